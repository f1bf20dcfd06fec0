package com.valvonor.bizhewan.ui.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.valvonor.bizhewan.R;

/**
 * The dialog that BaseDialogFragment.Builder builds and shows, in the app's common no-title style.
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }
}
