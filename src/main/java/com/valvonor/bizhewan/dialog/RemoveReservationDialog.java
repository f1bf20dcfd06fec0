/*
 * A confirmation dialog for removing a reservation: cancel just closes it, and confirm calls the
 * registered listener's remove and then closes it. The listener must be set through setCallback
 * before the user taps confirm, because the click handler reads the field at that moment.
 */
package com.valvonor.bizhewan.dialog;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialog;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialogFragment;

public class RemoveReservationDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    public interface ReservationListener {
        void remove();
    }

    private RemoveReservationDialog.ReservationListener callback;

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public RemoveReservationDialog setCallback(RemoveReservationDialog.ReservationListener callback) {
        this.callback = callback;
        return this;
    }

    public RemoveReservationDialog(FragmentActivity activity, String id, String title) {
        super(activity);
        setContentView(R.layout.dialog_remove_reservation_layout);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            callback.remove();
            dismiss();
        });
        TextView tv_remove_tips = (TextView) findViewById(R.id.tv_remove_tips);
        // The title is placed inside the prompt text through String.format.
        tv_remove_tips.setText(String.format("确认删除《%s》的预约吗？", title));
    }

    @Override
    public BaseDialog show() {
        return super.show();
    }
}
