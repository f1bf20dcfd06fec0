/*
 * Inflates layout_user_privacy into this layout as a consent row with an agreement check box and
 * two link views. Tapping the row toggles the box. The notice and license views each open the
 * in-app web page for the user agreement or the privacy policy, with a matching title. Callers
 * read the consent with isChecked and preset it with setChecked.
 */
package com.valvonor.bizhewan.kotiln.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

public class UserPrivacyView extends LinearLayout {


    public UserPrivacyView(Context context) {
        super(context);
        initView(context);
    }

    public UserPrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Assigned by initView, which every constructor calls, so it is set once construction
     * finishes.
     */
    private CheckBox checkBox;

    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this layout and the
        // returned view is this layout itself.
        View view = layoutInflater.inflate(R.layout.layout_user_privacy, this, true);
        checkBox = view.findViewById(R.id.cb_agree);
        View tvNotice = view.findViewById(R.id.tv_notice);
        View tvLicense = view.findViewById(R.id.tv_license);

        // Only taps that no child consumes reach this listener, so the two link views open their
        // pages without toggling the box.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        tvNotice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewSampleActivity.goWebViewSample(context, "https://www.vendor.example/html/app/protocol.html", "用户协议");
            }
        });
        tvLicense.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewSampleActivity.goWebViewSample(context, "https://www.vendor.example/html/app/user_privacy.html", "隐私政策");
            }
        });
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked) {
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }
}
