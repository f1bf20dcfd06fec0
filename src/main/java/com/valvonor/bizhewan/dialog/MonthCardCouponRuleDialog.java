/*
 * Builds a fragment dialog that shows the month card coupon rule layout; its close icon dismisses
 * it and nothing else is wired.
 */
package com.valvonor.bizhewan.dialog;

import androidx.fragment.app.FragmentActivity;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialog;
import com.valvonor.bizhewan.ui.widget.dialog.BaseDialogFragment;

public class MonthCardCouponRuleDialog extends BaseDialogFragment.Builder<BaseDialogFragment.Builder> {

    public MonthCardCouponRuleDialog(FragmentActivity activity) {
        super(activity);
        setContentView(R.layout.dialog_month_card_rule_layout_layout);
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    /**
     * Delegates unchanged to the builder's show so callers get the BaseDialog back.
     */
    @Override
    public BaseDialog show() {
        return super.show();
    }
}
