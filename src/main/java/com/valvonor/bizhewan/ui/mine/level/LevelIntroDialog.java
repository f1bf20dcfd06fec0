/*
 * A dialog that shows a picture, a title and one line of text for each list entry, and closes with
 * its OK button. The setters only store values. onCreate reads them once, when the dialog is first
 * created, so set them before the first show(). A missing title, a zero drawable or a null list
 * leaves what the layout itself holds in that place.
 */
package com.valvonor.bizhewan.ui.mine.level;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.List;

/**
 * 等级特权说明弹窗：图标、标题，以及逐条列出的特权说明（每条一行文字），“知道了”关闭。
 * Set the title, picture and lines before show(); they are applied in onCreate.
 */
public class LevelIntroDialog extends Dialog {
    private String title;
    private int imgDrawable;
    private List<String> list;

    public LevelIntroDialog(Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgDrawable(int imgDrawable) {
        this.imgDrawable = imgDrawable;
    }

    public void setData(List<String> list) {
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_level_intro);
        TextView tv_title = findViewById(R.id.tv_title);
        ImageView iv_img = findViewById(R.id.iv_img);
        LinearLayout ll_content = findViewById(R.id.ll_content);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // A null or empty title keeps the title text from the layout.
        if (title != null && title.length() > 0) {
            tv_title.setText(title);
        }
        // Zero is never a valid resource ID, so it means no picture was set and the layout's own
        // image stays.
        if (imgDrawable != 0) {
            iv_img.setImageResource(imgDrawable);
        }
        // A null list keeps the layout's own content. An empty list clears it and adds nothing.
        if (list != null) {
            // Removes whatever the layout placed in the container, so only the given lines are
            // shown.
            ll_content.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                TextView tv_content = new TextView(getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A top margin of 5, converted by DisplayUtils.dp2px, spaces each line from the
                // one above, including the first line from the top of the container.
                layoutParams.setMargins(0, DisplayUtils.dp2px(5), 0, 0);
                tv_content.setLayoutParams(layoutParams);
                tv_content.setText(list.get(i));
                // Uses SP units, so the text follows the user's font-size setting.
                tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv_content.setTextColor(getContext().getResources().getColor(R.color.text_common));
                ll_content.addView(tv_content);
            }
        }
    }
}
