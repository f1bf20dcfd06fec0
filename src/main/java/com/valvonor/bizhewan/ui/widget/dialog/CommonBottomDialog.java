/*
 * Builds a menu dialog, pinned to the bottom and full width, whose rows are chosen by a type
 * string given at construction. Text setters only store strings that onCreate copies into the
 * rows, so they must be called before the dialog is first shown. Listener, colour and addMenu
 * calls touch the views directly, so they need onCreate to have run, for example after show();
 * otherwise they hit null fields. Setters return the dialog so calls can be chained.
 */
package com.valvonor.bizhewan.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.Utils;

public class CommonBottomDialog extends Dialog {

    /**
     * Only these three type values change the layout; any other string hides the second and third
     * rows and restyles nothing.
     */
    public static final String TYPE_TWO = "type_two";
    public static final String TYPE_THREE = "type_three";
    public static final String TYPE_FOUR = "type_four";
    private TextView mMenu1;
    private TextView mMenu2;
    private TextView mMenu3;
    private TextView mMenuCancel;

    private String menu1Text;
    private String menu2Text;
    private String menu3Text;
    private String menu4Text;

    private String type;
    private Activity mActivity;

    public CommonBottomDialog(Activity activity, String type) {
        super(activity, R.style.transparent_setting_dialog);
        this.mActivity = activity;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_bottom);
        mMenu1 = findViewById(R.id.dialog_menu_tv1);
        mMenu2 = findViewById(R.id.dialog_menu_tv2);
        mMenu3 = findViewById(R.id.dialog_menu_tv3);
        mMenuCancel = findViewById(R.id.dialog_menu_cancel);

        // A row keeps its layout text when Utils.isNull reports the stored string as unset.
        if (!Utils.isNull(menu1Text)) mMenu1.setText(menu1Text);
        if (!Utils.isNull(menu2Text)) mMenu2.setText(menu2Text);
        if (!Utils.isNull(menu3Text)) mMenu3.setText(menu3Text);
        if (!Utils.isNull(menu4Text)) mMenuCancel.setText(menu4Text);
        // TYPE_TWO only swaps the first row's background to the round style; the branches below
        // then hide the second and third rows.
        if (TYPE_TWO.equals(type)) mMenu1.setBackgroundResource(R.drawable.common_item_round_press_style);
        if (TYPE_THREE.equals(type)) {
            mMenu2.setVisibility(View.VISIBLE);
            mMenu2.setBackgroundResource(R.drawable.common_item_bottom_press_style);
        } else {
            mMenu2.setVisibility(View.GONE);
        }
        // This check runs after the TYPE_THREE branch, whose else has just hidden the second row
        // for TYPE_FOUR; showing it again here depends on that order.
        if (TYPE_FOUR.equals(type)) {
            mMenu2.setVisibility(View.VISIBLE);
            mMenu3.setVisibility(View.VISIBLE);
        } else {
            mMenu3.setVisibility(View.GONE);
        }
        // Applying the gravity and the MATCH_PARENT width to the window attributes pins the dialog
        // to the screen bottom across its full width, with its height following the content.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
    }

    public CommonBottomDialog setMenu1Text(String menu1Text) {
        this.menu1Text = menu1Text;
        return this;
    }

    public CommonBottomDialog setMenu2Text(String menu2Text) {
        this.menu2Text = menu2Text;
        return this;
    }


    public CommonBottomDialog setMenu3Text(String menu3Text) {
        this.menu3Text = menu3Text;
        return this;
    }

    public CommonBottomDialog setMenuCancelText(String menu4Text) {
        this.menu4Text = menu4Text;
        return this;
    }

    public CommonBottomDialog setMenu1Listener(View.OnClickListener listener) {
        mMenu1.setOnClickListener(listener);
        return this;
    }

    public CommonBottomDialog setMenu2Listener(View.OnClickListener listener) {
        mMenu2.setOnClickListener(listener);
        return this;
    }

    public CommonBottomDialog setMenu3Listener(View.OnClickListener listener) {
        mMenu3.setOnClickListener(listener);
        return this;
    }

    public CommonBottomDialog setMenuCancelListener(View.OnClickListener listener) {
        mMenuCancel.setOnClickListener(listener);
        return this;
    }

    public void setMenu1TextColor(int color) {
        // color is a colour resource id resolved through the activity's resources, not a packed
        // colour value.
        mMenu1.setTextColor(mActivity.getResources().getColor(color));
    }

    public void setMenu2TextColor(int color) {
        mMenu2.setTextColor(mActivity.getResources().getColor(color));
    }

    public void setMenu3TextColor(int color) {
        mMenu3.setTextColor(mActivity.getResources().getColor(color));
    }

    public void setMenu4TextColor(int color) {
        mMenuCancel.setTextColor(mActivity.getResources().getColor(color));
    }

    public TextView addMenu() {
        // Each call inflates one more row and appends it at the end of menu_top_layout, so calling
        // it twice adds two rows. The caller sets text and a listener on the returned view.
        LinearLayout linearLayout = findViewById(R.id.menu_top_layout);
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_dialog_center, linearLayout, false);
        linearLayout.addView(tv);
        return tv;
    }

}
