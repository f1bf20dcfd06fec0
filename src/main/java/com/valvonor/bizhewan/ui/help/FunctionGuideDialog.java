/*
 * Full-screen, translucent guide dialog that shows feature hints one panel at a time. The search
 * panel's button hides the search and category panels and shows the try-play panel, the try-play
 * button then shows only the category panel, and the category button closes the dialog. Which
 * panel shows first comes from the dialog_function_guide layout. The code only switches between
 * panels and places the try-play panel below a height derived from the screen width.
 */
package com.valvonor.bizhewan.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DisplayUtils;

public class FunctionGuideDialog extends Dialog {

    private TextView tv_know_search_btn,tv_know_category_btn ,tv_know_try_play_btn;
    private LinearLayout ll_search_guide,ll_category_guide,ll_try_play_guide;
    public FunctionGuideDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public FunctionGuideDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected FunctionGuideDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_function_guide);
        // Replaces the window background with the translucent colour, and the next line stretches
        // the window to the whole screen so the overlay covers everything behind it.
        getWindow().setBackgroundDrawable(new ColorDrawable (getContext().getResources().getColor(R.color.dialog_translucent)));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        ll_search_guide = findViewById(R.id.ll_search_guide);
        tv_know_search_btn = findViewById(R.id.tv_know_search_btn);

        ll_category_guide = findViewById(R.id.ll_category_guide);
        tv_know_category_btn = findViewById(R.id.tv_know_category_btn);

        ll_try_play_guide = findViewById(R.id.ll_try_play_guide);
        tv_know_try_play_btn = findViewById(R.id.tv_know_try_play_btn);

        // Height derived from the screen width divided by 1.442 and truncated, e.g. a 1080 px wide
        // screen gives (int)(1080 / 1.442) = 748.
        int imgHeight = (int) (DisplayUtils.getScreenWidth()/1.442);
        // Falls back to 240 dp when the width yields zero or less.
        if (imgHeight<=0){
            imgHeight = DisplayUtils.dp2px(240)  ;
        }
        // The cast requires the panel's parent in the layout to be a RelativeLayout; any other
        // parent type throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_try_play_guide.getLayoutParams();
        // Puts the try-play panel 110 dp below the derived height, e.g. 748 px plus dp2px(110) on
        // the 1080 px screen.
        params.topMargin = imgHeight + DisplayUtils.dp2px(110);
        ll_try_play_guide.setLayoutParams(params);

        tv_know_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step one to step two: only the try-play panel stays visible.
                ll_search_guide.setVisibility(View.GONE);
                ll_category_guide.setVisibility(View.GONE);
                ll_try_play_guide.setVisibility(View.VISIBLE);

            }
        });

        tv_know_category_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category panel is the last step, so its button ends the guide.
                dismiss();
            }
        });

        tv_know_try_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Step two to step three: only the category panel stays visible.
                ll_search_guide.setVisibility(View.GONE);
                ll_category_guide.setVisibility(View.VISIBLE);
                ll_try_play_guide.setVisibility(View.GONE);

            }
        });
    }
}
