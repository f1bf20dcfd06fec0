/*
 * Shows a credit grade picture in a no-title dialog with a close button. setPicUrl builds the
 * image view and starts loading the picture. onCreate runs when the dialog is first shown and puts
 * that view into the layout, so setPicUrl has to be called before the first show for the picture
 * to appear.
 */
package com.valvonor.bizhewan.ui.mine.credit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.ui.widget.AspectRatioImageView;
import com.valvonor.bizhewan.utils.GlideUtil;

public class CreditGradeInfoDialog extends Dialog {
    private String picUrl;
    private RelativeLayout rl_img;
    private ImageView iv_rules_pic;
    private ImageView iv_close;
    private AspectRatioImageView gradeInfo;

    public CreditGradeInfoDialog(Context context) {
        // All three constructors apply the same common_no_title_dialog style.
        super(context, R.style.common_no_title_dialog);
    }

    public CreditGradeInfoDialog(Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected CreditGradeInfoDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(Context context, String picUrl) {
        this.picUrl = picUrl;
         // Only the first call builds the view and starts a load; later calls just update picUrl
         // and leave the shown picture as it was.
         if(gradeInfo==null){
             gradeInfo = new AspectRatioImageView(context);
             gradeInfo.setScaleType(ImageView.ScaleType.FIT_XY);
             // Fixed aspect ratio for the view, with FIT_XY stretching the image to fill it.
             gradeInfo.setRatio(1.2245f);
             // With a null URL the view is still created but stays empty.
             if (picUrl != null) {
                 // Both listener callbacks are empty, so a failed load leaves the view blank with
                 // no message.
                 GlideUtil.loadImgNoDef(getContext(), picUrl, gradeInfo, new GlideUtil.OnImageLoadListener() {
                     @Override
                     public void onLoadFailed() {

                     }

                     @Override
                     public void onResourceReady() {

                     }
                 });
             }
         }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_credit_grade_info);
        rl_img = findViewById(R.id.rl_img);
        iv_rules_pic = findViewById(R.id.iv_rules_pic);
        iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Null if setPicUrl has not run yet; the dialog then shows without the picture.
        if(gradeInfo!=null){
            rl_img.addView(gradeInfo);
        }
    }
}
