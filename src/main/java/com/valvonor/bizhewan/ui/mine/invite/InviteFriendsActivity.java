/*
 * Invite-friends screen that shows referral counts and earnings and offers rules, face-to-face
 * poster, link copy and share actions. onCreate sets up the bars and views, then loadData asks
 * InviteRepository for the invite info. onRestart repeats loadData, so returning from another
 * screen shows fresh figures. Every action that needs server data gets its click listener inside
 * onSuccess. Until the first response arrives, the only views this class wires are the back button
 * and the invitee list link. Sharing goes through a tips dialog first, and activity results are
 * forwarded to the share SDK in onActivityResult.
 */
package com.valvonor.bizhewan.ui.mine.invite;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.InviteInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.invite.repository.InviteRepository;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.text.DecimalFormat;

public class InviteFriendsActivity extends BaseActivity {

    private TextView tv_invite_instruction,tv_invite_count,tv_profit,tv_first_invite_num,tv_first_invite_profit,
            tv_second_invite_num,tv_second_invite_profit,tv_tips_one,tv_invite_list,tv_share_btn,tv_invite_face,tv_invite_link;

    /**
     * Created once in initView and reused for every rules tap.
     */
    private InviteRulesDialog inviteRulesDialog;
    /**
     * Always two decimals: 1.5 becomes "1.50" and 3 becomes "3.00".
     */
    private DecimalFormat decimalFormat=new DecimalFormat("0.00");
    public static void goInviteFriendsActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, InviteFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.colorNavigationBar).init();
        setContentView(R.layout.activity_invite_friends);
        initView();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData();
    }

    /**
     * Left empty; the status and navigation bars are set with ImmersionBar in onCreate before
     * setContentView.
     */
    @Override
    protected void initImmersionBar() {
    }

    private void initView() {
        inviteRulesDialog = new InviteRulesDialog(this);
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_invite_instruction=findViewById(R.id.tv_invite_instruction);
        tv_invite_count=findViewById(R.id.tv_invite_count);
        tv_profit=findViewById(R.id.tv_profit);
        tv_first_invite_num=findViewById(R.id.tv_first_invite_num);
        tv_first_invite_profit=findViewById(R.id.tv_first_invite_profit);
        tv_second_invite_num=findViewById(R.id.tv_second_invite_num);
        tv_second_invite_profit=findViewById(R.id.tv_second_invite_profit);
        tv_tips_one=findViewById(R.id.tv_tips_one);
        tv_invite_list=findViewById(R.id.tv_invite_list);
        tv_share_btn=findViewById(R.id.tv_share_btn);
        tv_invite_face=findViewById(R.id.tv_invite_face);
        tv_invite_link=findViewById(R.id.tv_invite_link);


        tv_invite_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InviteUserActivity.goInviteUserActivity(InviteFriendsActivity.this);
            }
        });

    }

    /**
     * Each call sends a new request. On success it rewrites all figures and replaces the click
     * listeners with ones bound to the latest response.
     */
    private void loadData() {
        InviteRepository.getInstance().getInviteInfo( new ResultCallback<InviteInfoBean>() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(InviteInfoBean response) {
                // Total invitees is the sum of both levels, so 3 first-level and 2 second-level
                // invitees show "5".
                tv_invite_count.setText((response.getFirst_invite_user_num() + response.getSecond_invite_user_num()) + "");
                // Both incomes are added before formatting, so 12.5 and 0.3 show as 12.80 inside
                // the label text.
                tv_profit.setText("累计获得收益" + decimalFormat.format(response.getFirst_invite_income() + response.getSecond_invite_income()) + "元");
                tv_first_invite_num.setText(response.getFirst_invite_user_num() + "");
                tv_first_invite_profit.setText("获得收益" + decimalFormat.format(response.getFirst_invite_income()) + "元");
                tv_second_invite_num.setText(response.getSecond_invite_user_num() + "");
                tv_second_invite_profit.setText("获得收益" + decimalFormat.format(response.getSecond_invite_income()) + "元");
                // The activity end time and both income rates are inserted exactly as the server
                // sends them, without formatting.
                tv_tips_one.setText("本次活动时间至" + response.getTime() + "，活动期间一级收益为" + response.getFirst_invite_income_rate()+"，二级收益为" + response.getSecond_invite_income_rate());

                tv_invite_instruction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picture URL is set just before show. InviteRulesDialog loads it in
                        // onCreate, so the first show decides the image for this reused dialog
                        // instance.
                        inviteRulesDialog.setPicUrl(response.getRules_pic());
                        inviteRulesDialog.show();
                    }
                });

                tv_invite_face.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FaceToFaceActivity.goFaceToFaceActivity(InviteFriendsActivity.this,response.getInvite_bg(),response.getInvite_url());
                    }
                });

                tv_invite_link.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Puts the invite URL on the system clipboard and confirms with a toast.
                        ClipboardManager cm = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setText(response.getInvite_url());
                        ToastUtil.show("复制成功！");
                    }
                });

                tv_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new tips dialog is built on each tap. Its OK button opens ShareDialog
                        // with the title, description, image and invite URL from the response;
                        // cancel does nothing.
                        ShareTipsDialog tipsDialog=new ShareTipsDialog(InviteFriendsActivity.this);
                        tipsDialog.setClickBtnCallback(new ShareTipsDialog.ClickBtnCallback() {
                            @Override
                            public void onOkClick() {
                                new ShareDialog(InviteFriendsActivity.this).setTitle(response.getShare_title())
                                        .setDescribe(response.getShare_desc())
                                        .setImgUrl(response.getShare_img())
                                        .setUrl(response.getInvite_url()).show();
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                        tipsDialog.show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI so the share SDK can complete flows that come back from
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
