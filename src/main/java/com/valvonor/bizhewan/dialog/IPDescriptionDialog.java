/*
 * Builds a fragment dialog from the IP description layout, whose confirm button only closes it.
 */
package com.valvonor.bizhewan.dialog;

import androidx.fragment.app.FragmentActivity;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialog;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialogFragment;

public class IPDescriptionDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    public IPDescriptionDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_ip_description_layout);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }

    /**
     * Delegates unchanged to the builder's show and returns the resulting dialog.
     */
    @Override
    public BaseDialog show() {
        return super.show();
    }
}
