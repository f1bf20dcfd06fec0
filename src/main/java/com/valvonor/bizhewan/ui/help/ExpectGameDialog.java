/*
 * Dialog that offers three ways forward: tapping a tag from setTags passes that tag to the
 * OnTagClick listener, typing a game name and pressing the search button opens GameSearchActivity
 * with that keyword, and the just-see button calls the NeedCheckNextCallback. onCreate builds the
 * tag views from mTags once, while both listeners are read only when a click happens. The search
 * and just-see buttons also upload a click event through EventStatisticsHelp, and each of the
 * three actions closes the dialog except a search with an empty keyword.
 */
package com.valvonor.bizhewan.ui.help;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.kotiln.model.rank.SubTabBean;
import com.valvonor.bizhewan.ui.home.GameSearchActivity;
import com.valvonor.bizhewan.ui.widget.FlowTagLayout;
import com.valvonor.bizhewan.utils.EventStatisticsHelp;
import com.valvonor.bizhewan.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpectGameDialog extends Dialog {
    private TextView titleTv;
    private EditText et_input_game;

    private TextView tv_help_search_btn,tv_just_see;
    /**
     * Optional; when null, the just-see button only uploads its event and closes the dialog.
     */
    private NeedCheckNextCallback callback;
    public void setCallback(NeedCheckNextCallback callback) {
        this.callback = callback;
    }

    /**
     * Every constructor passes the common_no_title_dialog style to Dialog.
     */
    public ExpectGameDialog(@NonNull Context context) {
        super(context, R.style.common_no_title_dialog);
    }

    public ExpectGameDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.common_no_title_dialog);
    }

    protected ExpectGameDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.common_no_title_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_expext_game);
        titleTv = findViewById(R.id.tv_title);
        et_input_game = findViewById(R.id.et_input_game);
        tv_help_search_btn = findViewById(R.id.tv_help_search_btn);
        tv_just_see = findViewById(R.id.tv_just_see);
        FlowTagLayout tagLayout = findViewById(R.id.dialog_flowTag);
        // Removes any views the layout put in the tag area, then adds one view per non-null bean;
        // a null or empty mTags leaves the area empty.
        tagLayout.removeAllViews();
        if (mTags!=null&&mTags.size()>0){
            for (int i = 0; i < mTags.size(); i++) {
                SubTabBean bean = mTags.get(i);
                // Null entries are skipped, so the tag area can hold fewer views than
                // mTags.size().
                if (bean!=null){
                    // Inflated against tagLayout with attachToRoot false so the item gets layout
                    // params from that parent, and it is added explicitly on the next lines.
                    View item = LayoutInflater.from(getContext()).inflate(R.layout.expect_dialog_rank_tag_item,tagLayout,false);

                    TextView nameTv = item.findViewById(R.id.tag_text);
                    nameTv.setText(bean.getName());
                    tagLayout.addView(item);
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mOnTagClick != null) {
                                mOnTagClick.onClick(bean);
                            }
                            // The dialog closes on a tag tap whether or not a listener has been
                            // set.
                            dismiss();
                        }
                    });
                }
           }
       }

        tv_help_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input made only of spaces counts as empty and shows the toast
                // instead of opening the search.
                String keyWord = et_input_game.getText().toString().trim();
                if (keyWord!=null&&keyWord.length()>0){
                    GameSearchActivity.goGameSearch(getContext(),"1",keyWord);
                    dismiss();
                }else{
                    ToastUtil.show("请输入游戏名字");
                }
                // The event is uploaded on both branches, carrying an empty keyword when the input
                // was blank.
                Map<String,Object> map = new HashMap<>();
                map.put("keyword",keyWord);
                EventStatisticsHelp.upLoadEvent(getContext() , "click",
                        "MainActivity", "click_guide_search" , map);

            }
        });
        tv_just_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback!=null) {
                    callback.onNext();
                }
                HashMap<String, Object> map = new HashMap<>();
                EventStatisticsHelp.upLoadEvent(getContext() , "click",
                        "MainActivity", "click_just_see" , map);

                dismiss();
            }
        });
        // Gives the text field focus as soon as the dialog is built.
        et_input_game.requestFocus();
    }
    /**
     * Read only in onCreate, so it must be set before the dialog is first shown; later calls don't
     * rebuild the tags.
     */
    private List<SubTabBean> mTags;
    public void setTags(List<SubTabBean> tags) {
        this.mTags = tags;
    }
    /**
     * Checked when a tag is clicked, so it can be set before or after the dialog is shown.
     */
    private OnTagClick mOnTagClick;
    public void setOnTagClickListener (OnTagClick onTagClick){
        this.mOnTagClick = onTagClick;
    }
    public interface OnTagClick {
        void onClick(SubTabBean tab);
    }
    public interface NeedCheckNextCallback{
        void  onNext();
    }

}
