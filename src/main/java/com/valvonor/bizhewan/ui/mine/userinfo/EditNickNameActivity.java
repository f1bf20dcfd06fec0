/*
 * Lets the user edit the nickname, typed in or filled from a server-generated random one, and
 * saves it through UserRepository. On success the new name is written into UserManager and
 * returned to the caller as the "nick" extra with RESULT_OK before the screen closes. The optional
 * "user" extra only supplies the day-limit tip text.
 */
package com.valvonor.bizhewan.ui.mine.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.utils.ToastUtil;

public class EditNickNameActivity extends BaseActivity {

    private User user;
    private ImageView iv_refresh_nick;
    private EditText ed_nick_name;
    private TextView tv_tips;
    private TextView tv_save;

    /**
     * No "user" extra is attached here, so onCreate's user is null on this route and the tip text
     * stays at its layout default.
     */
    public static void goEditNickNameActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, EditNickNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_nick_name);
        user = (User) getIntent().getSerializableExtra("user");
        initView();
    }

    private void initView(){
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_save = findViewById(R.id.tv_save);
        ed_nick_name = findViewById(R.id.ed_nick_name);
        iv_refresh_nick = findViewById(R.id.iv_refresh_nick);
        tv_tips = findViewById(R.id.tv_tips);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes a name of only spaces count as empty, so it is rejected with a
                // toast.
                String nick = ed_nick_name.getText().toString().trim();
                if (nick == null || nick.length() <= 0) {
                    ToastUtil.show("请输入昵称！");
                    return;
                }
                saveNickName(nick);
            }
        });

        iv_refresh_nick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRandomNickname();
            }
        });

        if (user != null) {
            // A limit of zero keeps the layout's tip text.
            if (user.getModify_nickname_day_limit() != 0) {
                tv_tips.setText("昵称" + user.getModify_nickname_day_limit() + "天修改一次，请谨慎修改");
            }
        }



    }

    /**
     * nick is final so the callback can use it; UserManager is updated only after the server
     * accepts the change, so a failure leaves the cached name untouched.
     */
    private void saveNickName(final String nick){
        UserRepository.getInstance().saveNickname(nick, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserManager.getInstance().upDateNickname(nick);
                Intent i = new Intent();
                i.putExtra("nick", nick);
                setResult(RESULT_OK, i);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }

    /**
     * Puts a server-generated name into the field and moves the cursor to its end; nothing is
     * saved until the user taps save.
     */
    private void getRandomNickname() {
        UserRepository.getInstance().getRandomNickname(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    ed_nick_name.setText(result);
                    ed_nick_name.setSelection(result.length());
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {

            }
        });
    }
}
