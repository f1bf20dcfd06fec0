/*
 * Shows male and female options in a no-title dialog, highlights the current choice, and saves a
 * new choice as soon as it is tapped. A tap stores 1 or 2 in selectedGender, repaints both buttons
 * and sends the value through UserRepository.modifyBirthdayGender. The dialog closes when the
 * request ends, and the caller's callback hears of the new value only on success. setGender must
 * be called before the dialog is first shown, since onCreate paints the highlight from it.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;

public class SelectGenderDialog extends Dialog {
    private TextView tv_male;
    private TextView tv_female;
    private ModifyGenderCallback modifyGenderCallback;
    /**
     * 1 means male and 2 female; any other value highlights neither button.
     */
    private int selectedGender = 1;

    public void setModifyGenderCallback(ModifyGenderCallback modifyGenderCallback) {
        this.modifyGenderCallback = modifyGenderCallback;
    }

    public SelectGenderDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public SelectGenderDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected SelectGenderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setGender(int gender) {
        selectedGender = gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_gender);
        tv_male = findViewById(R.id.tv_male);
        tv_female = findViewById(R.id.tv_female);
        setGenderView();
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = 1;
                setGenderView();
                modifyGender();

            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGender = 2;
                setGenderView();
                modifyGender();
            }
        });
    }

    /**
     * For 1 or 2 exactly one button gets the selected background; e.g. setGender(0) before showing
     * leaves both normal until the user taps one.
     */
    private void setGenderView() {
        if (selectedGender == 2) {
            tv_male.setBackgroundResource(R.drawable.gender_btn_normal_bg);
            tv_female.setBackgroundResource(R.drawable.gender_btn_selected_bg);
        } else if (selectedGender == 1) {
            tv_male.setBackgroundResource(R.drawable.gender_btn_selected_bg);
            tv_female.setBackgroundResource(R.drawable.gender_btn_normal_bg);
        } else {
            tv_male.setBackgroundResource(R.drawable.gender_btn_normal_bg);
            tv_female.setBackgroundResource(R.drawable.gender_btn_normal_bg);
        }
    }

    private void modifyGender() {
        // Dismisses on both outcomes so a failed request does not leave the dialog open;
        // selectedGender is read again on success, so the callback gets the value of the latest
        // tap.
        UserRepository.getInstance().modifyBirthdayGender(selectedGender, null, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                dismiss();
                if (modifyGenderCallback != null) {
                    modifyGenderCallback.modifyGenderSucc(selectedGender);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismiss();
            }
        });
    }

    public interface ModifyGenderCallback {
        void modifyGenderSucc(int gender);
    }
}
