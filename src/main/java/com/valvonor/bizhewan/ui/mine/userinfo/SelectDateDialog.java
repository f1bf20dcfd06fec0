/*
 * Wraps a pickerview TimePickerView in a no-title Dialog. onCreate builds the picker with a custom
 * layout whose finish button pushes the chosen value to the picker's select listener and closes
 * it, and show() opens the dialog and then the picker. The picker exists only after onCreate, so
 * it must be opened through this class's show().
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.valvonor.bizhewan.R;

import java.util.Calendar;
import java.util.Date;

public class SelectDateDialog extends Dialog {
    private TimePickerView pvCustomTime;
    private ModifyGenderCallback modifyGenderCallback;

    public void setModifyGenderCallback(ModifyGenderCallback modifyGenderCallback) {
        this.modifyGenderCallback = modifyGenderCallback;
    }

    public SelectDateDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public SelectDateDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected SelectDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_date);
        //时间选择器 ，自定义布局
        Calendar selectedDate = Calendar.getInstance();
        // The picker opens on the current moment and is limited to the span from startDate to
        // endDate; Calendar months are zero-based.
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        pvCustomTime = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        TextView tv_finish = v.findViewById(R.id.tv_finish);
                        tv_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData hands the current wheel value to the
                                // OnTimeSelectListener given to the builder, and only then does
                                // dismiss close the picker.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentTextSize(18)
                .setType(new boolean[]{false, false, false, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();

    }

    @Override
    public void show() {
        // Dialog.show runs onCreate on the first call, which is what creates pvCustomTime, so
        // super.show must come first or the picker would still be null.
        super.show();
        pvCustomTime.show();
    }

    /**
     * Same shape as SelectGenderDialog.ModifyGenderCallback but a separate type; the setter stores
     * an instance in modifyGenderCallback.
     */
    public interface ModifyGenderCallback {
        void modifyGenderSucc(int gender);
    }
}
