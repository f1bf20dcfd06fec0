/*
 * Shows one person's profile, handed over as a serialized FriendBean in the launching intent, and
 * lets the user send them a friend request. goAddFriendActivity stores the bean under
 * "friendBean", and onCreate reads it back before initView fills the avatar, nickname and action
 * button from it. The button looks active only when the status is 1. A tap calls addFriend through
 * MyFriendRepository, and on success both the bean and the button switch to the pending state, so
 * later taps are ignored.
 */
package com.valvonor.bizhewan.ui.mine.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.friend.FriendBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.friend.repository.MyFriendRepository;
import com.valvonor.bizhewan.ui.widget.roundedimageview.RoundedImageView;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.GlideUtil;

public class AddFriendActivity extends BaseActivity {

    private RoundedImageView iv_header;
    private TextView tv_name;
    private TextView tv_add_or_wait_btn;

    /**
     * Comes from the intent extra and may be null. In that case initView leaves the header, name
     * and button as the layout defines them and attaches no click handler.
     */
    private FriendBean friendBean;

    /**
     * The extra key must match the one onCreate reads. The bean travels as a Serializable extra
     * and arrives in the new activity as a separate instance.
     */
    public static void goAddFriendActivity(Context context, FriendBean bean) {
        Intent intent = new Intent();
        intent.putExtra("friendBean", bean);
        intent.setClass(context, AddFriendActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        // Read before initView, because initView decides everything it shows from this bean.
        friendBean = (FriendBean) getIntent().getSerializableExtra("friendBean");
        initView();
        loadData();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        iv_header = findViewById(R.id.iv_header);
        tv_name = findViewById(R.id.tv_name);
        tv_add_or_wait_btn = findViewById(R.id.tv_add_or_wait_btn);
        if (friendBean != null) {
            tv_add_or_wait_btn.setVisibility(View.VISIBLE);
            GlideUtil.loadCircleImg(AddFriendActivity.this, friendBean.getAvatar(), iv_header,
                    null, R.drawable.def_image);
            tv_name.setText(friendBean.getNickname());
            tv_add_or_wait_btn.setText(friendBean.getStatus_text());
            // Status 1 is the only value that gets the enabled look. Every other value, including
            // the 0 set after a request succeeds, gets the grey disabled look.
            if (friendBean.getStatus() == 1) {
                tv_add_or_wait_btn.setClickable(true);
                tv_add_or_wait_btn.setTextColor(getResources().getColor(R.color.white));
                tv_add_or_wait_btn.setBackgroundResource(R.drawable.add_friend_btn_enable_bg);
            } else {
                tv_add_or_wait_btn.setClickable(false);
                tv_add_or_wait_btn.setTextColor(getResources().getColor(R.color.text_gray_8e));
                tv_add_or_wait_btn.setBackgroundResource(R.drawable.add_friend_btn_disable_bg);
            }
            // Setting a click listener makes an Android view clickable again, which undoes the
            // setClickable(false) above. The status check inside the handler is what actually
            // blocks taps when the status is not 1.
            tv_add_or_wait_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is skipped when DoubleClickCheck reports a fast repeat, so one quick
                    // double tap does not send two requests.
                    if (friendBean.getStatus() == 1 && !DoubleClickCheck.isFastDoubleClick()) {
                        addFriend(friendBean.getFriend_id());
                    }
                }
            });
        }
    }

    private void loadData() {

    }

    /**
     * On success, status is set to 0 so the handler's status check rejects further taps, and the
     * button gets the same disabled styling initView uses for non-1 statuses. On failure nothing
     * changes, so the button stays active and the user can retry.
     */
    private void addFriend(String friendId) {
        MyFriendRepository.getInstance().addFriend(friendId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (friendBean != null) {
                    friendBean.setStatus(0);
                    friendBean.setStatus_text("等待验证");
                }
                tv_add_or_wait_btn.setText("等待验证");
                tv_add_or_wait_btn.setClickable(false);
                tv_add_or_wait_btn.setTextColor(getResources().getColor(R.color.text_gray_8e));
                tv_add_or_wait_btn.setBackgroundResource(R.drawable.add_friend_btn_disable_bg);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
