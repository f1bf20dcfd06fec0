/*
 * Shows a horizontal set of credit cards, one per list entry, each of which flips between a front
 * detail panel and a back title/description face. setData stores the score data and user, and
 * notifyDataSetChanged then re-runs onBindViewHolder for every card. Binding picks one of five
 * front panels by adapter position (0 daily activity, 1 account, 2 spending, 3 friends, 4 history)
 * and fills it from the matching part of the credit details. Each holder keeps its own front/back
 * flag, which its two flip buttons share. Tapping sign-in on card 0 either opens the known sign-in
 * page or first loads it through getCommonConfig.
 */
package com.valvonor.bizhewan.ui.mine.credit.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.CommonConfigBean;
import com.valvonor.bizhewan.model.user.CreditInfoBean;
import com.valvonor.bizhewan.model.user.CreditItemsBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository;
import com.valvonor.bizhewan.ui.mine.credit.view.RadarAnticlockwiseView;
import com.valvonor.bizhewan.ui.mine.friend.MyFriendActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.UserIdentifyActivity;
import com.valvonor.bizhewan.ui.mine.userinfo.UserInfoActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;
import com.valvonor.bizhewan.utils.AppConfig;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is drawn until setData supplies a non-null CreditInfoBean with non-null credit details.
 * Until then, onBindViewHolder returns before touching the views.
 */
public class CreditCardAdapter extends RecyclerView.Adapter<CreditCardAdapter.CreditCardHolder> {
    /**
     * Always renders exactly two decimal places, so 3 shows as "3.00" and 1234.5 as "1234.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Its size sets getItemCount. Binding chooses content by position rather than by the stored
     * values, so the list needs no more than five entries for every card to get a panel.
     */
    List<Integer> dataList = new ArrayList<>();
    /**
     * Stays null until the first setData with a non-null list; onBindViewHolder checks it first.
     */
    private CreditInfoBean creditInfo;
    /**
     * The user handed to UserInfoActivity when the nickname/avatar link is tapped.
     */
    private User user;

    /**
     * A null list is ignored completely, so creditInfo and user keep their previous values too.
     * Otherwise the list is replaced (clear, then addAll) and every card is rebound.
     */
    public void setData(List<Integer> list, CreditInfoBean creditInfo, User user){
        if(list != null){
            this.creditInfo = creditInfo;
            this.user = user;
            dataList.clear();
            dataList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public CreditCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the view layout params built for
        // the RecyclerView, so getLayoutParams below returns an object whose width can be changed
        // in place.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_credit_card_item, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Cards are narrower than the screen by dp2px(84). For example, with a 1080 px screen and
        // dp2px(84) returning 252, each card is 828 px wide.
        int itemWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(84);
        Log.d("krj", "itemWidth:" + itemWidth);
        layoutParams.width = itemWidth;
        return new CreditCardHolder(view);
    }

    @Override
    public void onBindViewHolder(CreditCardHolder holder, int position) {
        // Returning here leaves a recycled holder showing whatever it was last bound with.
        if(creditInfo == null) return;
        CreditItemsBean credit_details = creditInfo.getCredit_details();
        if(credit_details == null) return;
        int item = dataList.get(position);
        // The back title is read from RadarAnticlockwiseView.titles by position, so every position
        // must be a valid index into that array.
        holder.tv_back_title.setText(RadarAnticlockwiseView.titles[position]);

        //设置几个动画需要用到一些共享的变量
        final boolean[] mIsShowBack = holder.mIsShowBack;
        // The flag array belongs to the holder, so it survives rebinding and can be changed from
        // the anonymous listeners below. It is not reset here, so a reused holder starts from its
        // last recorded side. Both animator sets are inflated fresh on every bind and shared by
        // the two flip buttons. The out set makes the card unclickable when it starts, and the in
        // set makes it clickable again when it ends.
        final AnimatorSet mRightOutAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(holder.title_front.getContext(), R.animator.anim_right_out);
        final AnimatorSet mLeftInAnimatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(holder.title_front.getContext(), R.animator.anim_left_in);
        //翻转过程中禁用卡片点击，翻转完成后恢复
        mRightOutAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                holder.mCardMainContainer.setClickable(false);
            }
        });
        mLeftInAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                holder.mCardMainContainer.setClickable(true);
            }
        });
        //设置镜头距离
        final float scale = holder.title_front.getContext().getResources().getDisplayMetrics().density;
        // setCameraDistance takes pixels, so 16000 is scaled by density (32000 at density 2). This
        // keeps the perspective the same across screens and stops the rotating face from looking
        // stretched close to the viewer.
        holder.mCardFontContainer.setCameraDistance(16000 * scale);
        holder.mCardBackContainer.setCameraDistance(16000 * scale);

        // When the front is showing, the front rotates out while the back rotates in; otherwise
        // the targets are swapped. Both sets start together. The flag flips at once rather than
        // when the animation ends, so a tap made during the animation sees the new side.
        holder.iv_turn_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsShowBack[0]) {
                    mRightOutAnimatorSet.setTarget(holder.mCardFontContainer);
                    mLeftInAnimatorSet.setTarget(holder.mCardBackContainer);
                    mRightOutAnimatorSet.start();
                    mLeftInAnimatorSet.start();
                    mIsShowBack[0] = true;
                } else {
                    mRightOutAnimatorSet.setTarget(holder.mCardBackContainer);
                    mLeftInAnimatorSet.setTarget(holder.mCardFontContainer);
                    mRightOutAnimatorSet.start();
                    mLeftInAnimatorSet.start();
                    mIsShowBack[0] = false;
                }
            }
        });
        // Same logic as the front button. Whichever button is tapped, the flag alone decides the
        // direction.
        holder.iv_turn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mIsShowBack[0]) {
                    mRightOutAnimatorSet.setTarget(holder.mCardFontContainer);
                    mLeftInAnimatorSet.setTarget(holder.mCardBackContainer);
                    mRightOutAnimatorSet.start();
                    mLeftInAnimatorSet.start();
                    mIsShowBack[0] = true;
                } else {
                    mRightOutAnimatorSet.setTarget(holder.mCardBackContainer);
                    mLeftInAnimatorSet.setTarget(holder.mCardFontContainer);
                    mRightOutAnimatorSet.start();
                    mLeftInAnimatorSet.start();
                    mIsShowBack[0] = false;
                }
            }
        });

        // 显示卡片和文字信息
        if(position == 0){
            // Exactly one of the five front panels is made visible per position, so a recycled
            // holder never shows two panels at once.
            holder.ll_richang_front.setVisibility(View.VISIBLE);
            holder.ll_zhanghao_front.setVisibility(View.GONE);
            holder.ll_xiaofei_front.setVisibility(View.GONE);
            holder.ll_lishi_front.setVisibility(View.GONE);
            holder.ll_haoyou_front.setVisibility(View.GONE);
            //每日活跃
            if(credit_details.daily_active != null){
                // If daily_active is null, this block is skipped and the texts and sign-in button
                // keep the state from the holder's previous bind.
                holder.tv_back_desc.setText(credit_details.daily_active.getText());
                holder.tv_richang_title.setText(credit_details.daily_active.getSignin_text());
                // A value of 1 means the user has already signed in today, so the sign-in button
                // is hidden and its old click listener is left unused.
                if(credit_details.daily_active.getToday_has_signin() == 1){//已签到
                    holder.tv_richang_go_sign.setVisibility(View.GONE);
                }else{
                    holder.tv_richang_go_sign.setVisibility(View.VISIBLE);
                    holder.tv_richang_go_sign.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // SIGNIN_URL is a shared static. Once getCommonConfig has filled it
                            // with a non-empty value, taps open the page directly without another
                            // request.
                            if(AppConfig.SIGNIN_URL != null && AppConfig.SIGNIN_URL.length() > 0){
                                WebViewSampleActivity.goWebViewSampleFullscreen(holder.tv_richang_go_sign.getContext(), AppConfig.SIGNIN_URL, false, true, true, false);
                            }else {
                                // The fast-tap guard protects only the network path, so repeated
                                // taps do not start several config requests.
                                if (DoubleClickCheck.isFastDoubleClick2()) {
                                    return;
                                }
                                getCommonConfig(holder.tv_richang_go_sign.getContext());
                            }
                        }
                    });
                }
                // Appending "" turns the int into a String, so TextView.setText(CharSequence) is
                // called instead of setText(int), which would treat the number as a resource id.
                holder.tv_richang_day.setText(credit_details.daily_active.getActive_days() + "");
                holder.tv_richang_down.setText(credit_details.daily_active.getDownload_count() + "");
            }

        }else if(position == 1){
            holder.ll_richang_front.setVisibility(View.GONE);
            holder.ll_zhanghao_front.setVisibility(View.VISIBLE);
            holder.ll_xiaofei_front.setVisibility(View.GONE);
            holder.ll_lishi_front.setVisibility(View.GONE);
            holder.ll_haoyou_front.setVisibility(View.GONE);
            //账号安全
            if(credit_details.account_info != null){
                holder.tv_back_desc.setText(credit_details.account_info.getText());
                RealNameBean realName = credit_details.account_info.getRealname_info();
                if(realName != null){
                    //记录实名认证的结果到本地
                    String currentUserId = UserManager.getInstance().getCurrentUserId();
                    // Each bind of card 1 with real-name info writes the status and over-18 flag
                    // into preferences under the current user id, so other screens can read them
                    // without this response.
                    UserPreferences.getInstance().putUserIdentify(currentUserId, realName.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(currentUserId, realName.getIs_over_18());

                    // The status is compared as a string: "1" shows verified and "2" shows in
                    // progress, both in the neutral color. Any other value, including null, shows
                    // the orange prompt.
                    if("1".equals(realName.getStatus())){//0 是未认证； 1 已认证； 2 认证中
                        holder.tv_zhanghao_go_renzheng.setText("已认证");
                        holder.tv_zhanghao_go_renzheng.setTextColor(holder.tv_zhanghao_go_renzheng.getContext().getResources().getColor(R.color.explain_text_4c));
                    }else if("2".equals(realName.getStatus())){//0 是未认证； 1 已认证； 2 认证中
                        holder.tv_zhanghao_go_renzheng.setText("认证中");
                        holder.tv_zhanghao_go_renzheng.setTextColor(holder.tv_zhanghao_go_renzheng.getContext().getResources().getColor(R.color.explain_text_4c));
                    }else{
                        holder.tv_zhanghao_go_renzheng.setText("去认证");
                        holder.tv_zhanghao_go_renzheng.setTextColor(holder.tv_zhanghao_go_renzheng.getContext().getResources().getColor(R.color.explain_text_orange));
                    }

                    holder.tv_zhanghao_go_renzheng.setVisibility(View.VISIBLE);
                    holder.tv_zhanghao_yi_renzheng.setVisibility(View.GONE);
                    // The listener captures this bind's realName and opens the identity screen
                    // only when the status is neither "1" nor "2", so tapping a verified or
                    // in-progress label does nothing.
                    holder.tv_zhanghao_go_renzheng.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if(!("1".equals(realName.getStatus())) && !("2".equals(realName.getStatus()))){
                                UserIdentifyActivity.goUserIdentifyActivity(holder.tv_zhanghao_go_renzheng.getContext(), realName);
                            }
                        }
                    });
                }

                // A value of 1 means a nickname/avatar is set. Any other number shows the orange
                // prompt to set one.
                if(credit_details.account_info.getAvatar_nickname() == 1){// 1 已设置  0 未设置
                    holder.tv_zhanghao_renzheng_ziliao.setText("已完善");
                    holder.tv_zhanghao_renzheng_ziliao.setTextColor(holder.tv_zhanghao_go_renzheng.getContext().getResources().getColor(R.color.explain_text_4c));
                }else{
                    holder.tv_zhanghao_renzheng_ziliao.setText("去设置昵称/头像");
                    holder.tv_zhanghao_renzheng_ziliao.setTextColor(holder.tv_zhanghao_go_renzheng.getContext().getResources().getColor(R.color.explain_text_orange));
                }
                holder.tv_zhanghao_renzheng_ziliao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The flag is read from credit_details at tap time, so the listener
                        // follows the data object captured at bind.
                        if(credit_details.account_info.getAvatar_nickname() != 1){// 1 已设置  0 未设置
                            UserInfoActivity.goUserInfoActivity(holder.tv_zhanghao_go_renzheng.getContext(), user);
                        }
                    }
                });

                // The registration-days text is concatenated with "" so that a null value shows as
                // "null" instead of throwing.
                holder.tv_zhanghao_renzheng_shichang.setText(credit_details.account_info.getReg_days_text() + "");

            }
        }else if(position == 2){
            holder.ll_richang_front.setVisibility(View.GONE);
            holder.ll_zhanghao_front.setVisibility(View.GONE);
            holder.ll_xiaofei_front.setVisibility(View.VISIBLE);
            holder.ll_lishi_front.setVisibility(View.GONE);
            holder.ll_haoyou_front.setVisibility(View.GONE);
            //游戏消费
            if(credit_details.game_consume != null){
                holder.tv_back_desc.setText(credit_details.game_consume.getText());
                // Both amounts go through the shared two-decimal format, so 0 shows as "0.00".
                holder.tv_xiaofei_money.setText(decimalFormat.format(credit_details.game_consume.getPay_all_money()) + "");//两位小数点

                holder.tv_xiaofei_7_day_money.setText(decimalFormat.format(credit_details.game_consume.getPay_7days_money()) + "");//两位小数点
            }

        }else if(position == 3){
            // Position 3 shows the friends panel (ll_haoyou_front) and position 4 shows the
            // history panel, so this order must match the titles array.
            holder.ll_richang_front.setVisibility(View.GONE);
            holder.ll_zhanghao_front.setVisibility(View.GONE);
            holder.ll_xiaofei_front.setVisibility(View.GONE);
            holder.ll_lishi_front.setVisibility(View.GONE);
            holder.ll_haoyou_front.setVisibility(View.VISIBLE);
            //好友动态
            if(credit_details.friendship != null){
                holder.tv_back_desc.setText(credit_details.friendship.getText());
                holder.tv_haoyou_amount.setText(credit_details.friendship.getFriend_count() + "");
                // The button is always shown on this panel; tapping it opens the friend list with
                // the flag true.
                holder.tv_haoyou_go_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //跳转我的好友
                        MyFriendActivity.goMyFriendActivity(holder.tv_haoyou_go_add.getContext(), true);
                    }
                });
            }

        }else if(position == 4){
            // Card 4 shows the count of rule violations and the server's explanatory text.
            holder.ll_richang_front.setVisibility(View.GONE);
            holder.ll_zhanghao_front.setVisibility(View.GONE);
            holder.ll_xiaofei_front.setVisibility(View.GONE);
            holder.ll_lishi_front.setVisibility(View.VISIBLE);
            holder.ll_haoyou_front.setVisibility(View.GONE);
            //历史行为
            if(credit_details.history_action != null){
                holder.tv_back_desc.setText(credit_details.history_action.getText());
                holder.tv_lishi_weigui_amount.setText(credit_details.history_action.getIllegal_count() + "");
                holder.tv_lishi_tips.setText(credit_details.history_action.getContent());
            }
        }

    }

    @Override
    public int getItemCount() {
        // dataList is created at construction and never reassigned, so the null branch is only
        // defensive.
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Holds the views of one card. The lookups run once per inflated view, and binding only
     * changes their content.
     */
    public class CreditCardHolder extends RecyclerView.ViewHolder{

        RelativeLayout mCardMainContainer;
        RelativeLayout mCardFontContainer;
        RelativeLayout mCardBackContainer;
        /**
         * A one-element array, not a plain boolean, so final local references in bind-time
         * listeners can still change it. false means the front face is showing.
         */
        final boolean[] mIsShowBack = {false};

        //正面
        TextView title_front;//标题
        /**
         * The back face has its own title and description, which every card position fills.
         */
        TextView tv_back_title;//背面的标题
        TextView tv_back_desc;//背面的描述文字
        ImageView iv_turn_front;
        ImageView iv_turn_back;

        //日常活跃ll_richang_front
        LinearLayout ll_richang_front;
        TextView tv_richang_title;
        TextView tv_richang_go_sign;
        TextView tv_richang_day;
        TextView tv_richang_down;

        //账号安全ll_zhanghao_front
        LinearLayout ll_zhanghao_front;
        TextView tv_zhanghao_go_renzheng;
        TextView tv_zhanghao_yi_renzheng;
        TextView tv_zhanghao_renzheng_ziliao;
        TextView tv_zhanghao_renzheng_shichang;

        //游戏消费ll_xiaofei_front
        LinearLayout ll_xiaofei_front;
        TextView tv_xiaofei_money;
        TextView tv_xiaofei_7_day_money;

        //好友动态ll_haoyou_front
        LinearLayout ll_haoyou_front;
        TextView tv_haoyou_amount;
        TextView tv_haoyou_go_add;//去添加

        //历史记录ll_lishi_front
        LinearLayout ll_lishi_front;
        TextView tv_lishi_weigui_amount;
        TextView tv_lishi_tips;


        public CreditCardHolder(View view) {
            super(view);

            // The main container's clickability is switched by the flip animations. The front and
            // back containers are the animation targets, swapped by direction.
            mCardMainContainer = (RelativeLayout)view.findViewById(R.id.card_container);
            mCardFontContainer = (RelativeLayout)view.findViewById(R.id.card_font_container);
            mCardBackContainer = (RelativeLayout)view.findViewById(R.id.card_back_container);

            title_front = (TextView) view.findViewById(R.id.title_front);
            tv_back_title = (TextView) view.findViewById(R.id.tv_back_title);
            tv_back_desc = (TextView) view.findViewById(R.id.tv_back_desc);
            iv_turn_front = (ImageView) view.findViewById(R.id.iv_turn_front);
            iv_turn_back = (ImageView) view.findViewById(R.id.iv_turn_back);

            //日常活跃
            ll_richang_front = (LinearLayout)view.findViewById(R.id.ll_richang_front);
            tv_richang_title = (TextView)view.findViewById(R.id.tv_richang_title);
            tv_richang_go_sign = (TextView)view.findViewById(R.id.tv_richang_go_sign);
            tv_richang_day = (TextView)view.findViewById(R.id.tv_richang_day);
            tv_richang_down = (TextView)view.findViewById(R.id.tv_richang_down);

            //账号安全ll_zhanghao_front
            ll_zhanghao_front = (LinearLayout)view.findViewById(R.id.ll_zhanghao_front);
            tv_zhanghao_go_renzheng = (TextView)view.findViewById(R.id.tv_zhanghao_go_renzheng);
            tv_zhanghao_yi_renzheng = (TextView)view.findViewById(R.id.tv_zhanghao_yi_renzheng);
            tv_zhanghao_renzheng_ziliao = (TextView)view.findViewById(R.id.tv_zhanghao_renzheng_ziliao);
            tv_zhanghao_renzheng_shichang = (TextView)view.findViewById(R.id.tv_zhanghao_renzheng_shichang);

            //游戏消费ll_xiaofei_front
            ll_xiaofei_front = (LinearLayout)view.findViewById(R.id.ll_xiaofei_front);
            tv_xiaofei_money = (TextView)view.findViewById(R.id.tv_xiaofei_money);
            tv_xiaofei_7_day_money = (TextView)view.findViewById(R.id.tv_xiaofei_7_day_money);

            //好友动态ll_haoyou_front
            ll_haoyou_front = (LinearLayout)view.findViewById(R.id.ll_haoyou_front);
            tv_haoyou_amount = (TextView)view.findViewById(R.id.tv_haoyou_amount);
            tv_haoyou_go_add = (TextView)view.findViewById(R.id.tv_haoyou_go_add);

            //历史记录ll_lishi_front
            ll_lishi_front = (LinearLayout)view.findViewById(R.id.ll_lishi_front);
            tv_lishi_weigui_amount = (TextView)view.findViewById(R.id.tv_lishi_weigui_amount);
            tv_lishi_tips = (TextView)view.findViewById(R.id.tv_lishi_tips);
        }
    }

    /**
     * This fetches the common config, stores its URLs in the static AppConfig fields, and then
     * opens the sign-in page if it has one. If the data is null or the request fails, nothing is
     * opened and AppConfig is left as it was. After a success SIGNIN_URL is non-null, so if it is
     * non-empty, later taps open it without fetching again.
     */
    private void getCommonConfig(Context context) {
        // The callback runs after the request completes. The context passed in is kept until then
        // and used to start the web page.
        WelfareRepository.getInstance().getCommonConfig(new ResultCallback<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean data) {
                if(data != null){
                    AppConfig.RECYCLE_CHANGE_GAME_URL = data.getRecycle_url();
                    AppConfig.GIVE_648_GIFT_URL = data.getX648_gift_url();
                    AppConfig.CHANGE_GAME_WELFARE_URL = data.getMovegame_goods_list_url();
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL = data.getMovegame_goods_detail_url();
                    AppConfig.BUY_ROLE_WELFARE_URL = data.getBuy_game_user();
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = data.getSale_game_user();
                    AppConfig.TEAMCHAT_ROOM_URL = data.getTeamchat_room();
                    // The show-trade value is stored as its string form.
                    AppConfig.SHOW_TRADE = "" + data.getShow_trade();
                    // A null sign-in URL is stored as "", which keeps the length check below and
                    // the non-null test in the click handler valid. An empty value means later
                    // taps fetch the config again.
                    AppConfig.SIGNIN_URL = data.getSignin_url() != null ? data.getSignin_url() : "";
                    if(AppConfig.SIGNIN_URL.length() > 0)
                        WebViewSampleActivity.goWebViewSampleFullscreen(context, AppConfig.SIGNIN_URL, false, true, true, false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

    }
}
