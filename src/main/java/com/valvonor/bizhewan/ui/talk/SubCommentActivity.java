/*
 * Shows one comment and its replies. The user can page through the replies, praise the comment,
 * and post a reply made of text and emoji. onCreate reads the issue id and the parent comment from
 * the intent, fills the header from that comment, builds the input bar, and then requests page 1
 * of replies from TalkRepository. Scrolling to the bottom asks for the next page. A string state
 * ("default", "text" or "emoji") decides how the input bar looks, and reply_comment_id with
 * reply_user_nick decides which comment a sent reply targets. Keyboard, outside-touch and send
 * callbacks set both back to the parent comment. Recently used emoji persist as JSON in
 * CommonPreferences.
 */
package com.valvonor.bizhewan.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.talk.EmojiBean;
import com.valvonor.bizhewan.model.talk.EmojiData;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.talk.adapter.CommentPicAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.EmojiGridAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.SubCommentAdapter;
import com.valvonor.bizhewan.ui.talk.repository.TalkRepository;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.comment.CommentLinearLayout;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.EmojiRegexUtil;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.SoftKeyboardHelper;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.scwang.smart.refresh.classics.ClassicsAbstract;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
* 描述：评论详情
*/
public class SubCommentActivity extends BaseActivity implements CommentViewOutTouchCallback, SoftKeyboardHelper.ShowKeyboardListener {

    public static final String TAG = "SubCommentActivity";

    private RelativeLayout rl_top;
    private RelativeLayout root_container;
    private CommentLinearLayout ll_top_container;
    private ImageView iv_header;
    private TextView tv_nickname;
    private ImageView iv_header_vip_tag;
    private RelativeLayout rl_parent_comment_container;
    private LinearLayout ll_show_comment;
    private TextView tv_comment_content;
    private RelativeLayout rl_pic_container;
    private CornersGifView iv_horizontal_pic;
    private CornersGifView iv_vertical_pic;
    private RecyclerView recycler_pic;
    private TextView tv_floor;
    private TextView tv_date_time;
    private TextView tv_praise_num;
    private LinearLayout ll_not_show_comment;
    private TextView tv_comment_hide;
    private TextView tv_floor_hide_comment;
    private TextView tv_date_time_hide_comment;
    private TextView tv_reply_num;
    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private ImageView iv_loading;
    private RelativeLayout bottom_container;
    private ImageView iv_left_expression_btn;
    private EditText et_comment_input;
    private ImageView iv_right_expression_or_keyboard_btn;
    private ImageView iv_send_btn;

    /**
     * Created with the looper of the thread that builds the activity, which is the main thread. It
     * runs the delayed loading spinner, the delayed adapter refreshes after load-more, and the
     * bitmap handoff from Glide. onDestroy drops every callback still queued.
     */
    private Handler mHandler = new Handler();

    /**
     * Reports keyboard show and hide to onShowKeyboard and onHideKeyboard. It is released in
     * onDestroy.
     */
    private SoftKeyboardHelper softKeyboardHelper;

    private SubCommentAdapter mSubCommentAdapter;

    /**
     * Sent with every new reply and never changed after onCreate.
     */
    private String issue_id;
    /**
     * Starts as the parent comment's id. A tap on a reply in the list retargets it, and every
     * return to the default state resets it to the parent.
     */
    private String reply_comment_id; //要回复的评论id
    private String reply_user_nick; //要回复的用户昵称
    /**
     * Kept in step with the EditText by the TextWatcher. setCommentInputTextView restores the text
     * from here, so clearing the field after a successful send also empties this cache.
     */
    private String inputContentCache = ""; //评论输入框文本数据的缓存

    /**
     * Holds only "default" (collapsed single-line bar), "text" (keyboard up) or "emoji" (emoji
     * panel open, keyboard hidden). Each change is also pushed to ll_top_container.
     */
    private String currCommentInputState = "default"; //默认的评论状态
    /**
     * Shared by paging and by new replies. Page 1 clears it, later pages append to it, and a sent
     * reply is inserted at index 0. The adapter is always handed this same list.
     */
    List<TalkCommentBean> subCommentList = new ArrayList<>();
    /**
     * Must be non-null from onCreate on. Most handlers read its id and nickname without checking
     * for null.
     */
    private TalkCommentBean commentParent;

    private Gson gson =new Gson();

    private EmojiGridAdapter mEmojiGridAdapter;

    private RelativeLayout rl_input_extend_container;
    private RelativeLayout rl_expression;
    private TextView tv_recently_use_label;
    private RecyclerView tv_recently_expression;
    private RecyclerView rv_all_expression;
    private ImageView iv_expression_delete;
    private EmojiGridAdapter recentlyEmojiGridAdapter;
    /**
     * Newest first and capped at 7 entries by saveRecentlyEmojiData.
     */
    private List<EmojiBean> recentlyEmojiList = new ArrayList<>();

    /**
     * 1-based page of replies. Load-more increments it before the request, and a failed request
     * steps it back so the same page is retried.
     */
    private int page = 1;
    private SmartRefreshLayout refresh_Layout;
    private TextView mTitleTextClassicsFooter;//上拉加载布局的文本控件

    /**
     * Goes false as soon as the first load finishes or fails. This stops the delayed spinner from
     * appearing after data is already on screen.
     */
    private boolean canShowLoadingAnim = true; //是否允许显示loading动画

    private LoadingProgressDialog sendCommentProgressDialog;

    /**
     * commentParent travels as a Serializable extra and onCreate dereferences it right away.
     * Callers must therefore pass a non-null comment.
     */
    public static void goSubCommentActivity(Context context, String issue_id, TalkCommentBean commentParent) {
        Intent intent = new Intent();
        intent.putExtra("issue_id",issue_id);
        intent.putExtra("commentParent",commentParent);
        intent.setClass(context,SubCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(SubCommentActivity.this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_sub_comment);
        // The extras must be read before initView and initCommentInputView, because both read
        // commentParent and the reply target.
        issue_id = getIntent().getStringExtra("issue_id");
        commentParent = (TalkCommentBean) getIntent().getSerializableExtra("commentParent");
        reply_comment_id = commentParent.getComment_id();
        reply_user_nick = commentParent.getFrom_nickname();
        initView();
        initCommentInputView();
        // The spinner is shown only if loading takes longer than one second. Both callbacks of
        // loadSubCommentData remove this runnable, so a fast response never shows it.
        loadingAnimRunnable = new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingAnim){
                    iv_loading.setVisibility(View.VISIBLE);
                    startRotateAnimation(iv_loading);
                }
            }
        };
        mHandler.postDelayed(loadingAnimRunnable,1000L);
        // Page 1 at this point, so the list is cleared and the header's reply count is refreshed
        // from the response.
        loadSubCommentData();
    }

    private void initView() {
        // One dialog is reused for every send. Touches outside it do not cancel it, so it closes
        // only from the callbacks in addComment.
        sendCommentProgressDialog = new LoadingProgressDialog(this);
        sendCommentProgressDialog.setLoadStr("发送中");
        sendCommentProgressDialog.setCanceledOnTouchOutside(false);
        rl_top = findViewById(R.id.rl_top);
        ImageView img_close_back = findViewById(R.id.img_close_back);
        img_close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root_container = findViewById(R.id.root_container);
        ll_top_container = findViewById(R.id.ll_top_container);
        iv_header = findViewById(R.id.iv_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        iv_header_vip_tag = findViewById(R.id.iv_header_vip_tag);
        rl_parent_comment_container = findViewById(R.id.rl_parent_comment_container);
        ll_show_comment = findViewById(R.id.ll_show_comment);
        tv_comment_content = findViewById(R.id.tv_comment_content);
        rl_pic_container = findViewById(R.id.rl_pic_container);
        iv_horizontal_pic = findViewById(R.id.iv_horizontal_pic);
        iv_vertical_pic = findViewById(R.id.iv_vertical_pic);
        recycler_pic = findViewById(R.id.recycler_pic);
        tv_floor = findViewById(R.id.tv_floor);
        tv_date_time = findViewById(R.id.tv_date_time);
        tv_praise_num = findViewById(R.id.tv_praise_num);
        ll_not_show_comment = findViewById(R.id.ll_not_show_comment);
        tv_comment_hide = findViewById(R.id.tv_comment_hide);
        tv_floor_hide_comment = findViewById(R.id.tv_floor_hide_comment);
        tv_date_time_hide_comment = findViewById(R.id.tv_date_time_hide_comment);
        tv_reply_num = findViewById(R.id.tv_reply_num);
        recycler_view = findViewById(R.id.recycler_view);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        tv_no_data = findViewById(R.id.tv_no_data);
        iv_loading = findViewById(R.id.iv_loading);
        bottom_container = findViewById(R.id.bottom_container);
        iv_left_expression_btn = findViewById(R.id.iv_left_expression_btn);
        et_comment_input = findViewById(R.id.et_comment_input);
        iv_right_expression_or_keyboard_btn = findViewById(R.id.iv_right_expression_or_keyboard_btn);
        iv_send_btn = findViewById(R.id.iv_send_btn);
        rl_input_extend_container = findViewById(R.id.rl_input_extend_container);
        rl_expression = findViewById(R.id.rl_expression);
        tv_recently_use_label = findViewById(R.id.tv_recently_use_label);
        tv_recently_expression = findViewById(R.id.tv_recently_expression);
        rv_all_expression = findViewById(R.id.rv_all_expression);
        iv_expression_delete = findViewById(R.id.iv_expression_delete);
        // Watches root_container and reports keyboard changes back to this activity.
        softKeyboardHelper = new SoftKeyboardHelper(root_container, this);

        // A tap on the top area collapses the input bar, hides the keyboard, and closes the
        // screen.
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currCommentInputState = "default";
                ll_top_container.setCurrCommentInputState(currCommentInputState);
                Utils.hideInputManager(SubCommentActivity.this);
                setDefCommentInputView();
                finish();
            }
        });
        // initView runs after onCreate has already dereferenced commentParent, so at this point
        // the check only guards the header fill.
        if (null != commentParent){
            setParentCommentViewData();
        }
        mSubCommentAdapter = new SubCommentAdapter();
        // A tap on a reply makes it the reply target and opens the text input, so the next send
        // answers that reply instead of the parent.
        mSubCommentAdapter.setSelectCommentCallback(new SubCommentAdapter.SelectCommentCallback() {
            @Override
            public void onSelectComment(String commentId,String userNick) {
                reply_comment_id = commentId;
                reply_user_nick = userNick;
                clickToShowCommentInputViewTextState();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(16),1));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(mSubCommentAdapter);
        // 设置没有更多数据时的提示语
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        // The footer's title view is held so load-more can hide it briefly while new rows are
        // added, then show it again.
        mTitleTextClassicsFooter = classicsFooter.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        // Pull-to-refresh is off. Only loading more at the bottom is enabled, and it starts
        // automatically when the list end is reached.
        refresh_Layout.setEnableRefresh(false);
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (mTitleTextClassicsFooter !=  null){
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                page++;
                loadSubCommentData();
            }
        });
    }

    /**
     * Starts in the default state and wires the buttons, the text watcher and both emoji grids. It
     * also registers this activity for touches outside the comment view.
     */
    private void initCommentInputView() {
        currCommentInputState = "default";
        ll_top_container.setCurrCommentInputState(currCommentInputState);
        setDefCommentInputView();
        iv_left_expression_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button always answers the parent comment, even if a reply was selected
                // earlier.
                reply_comment_id = commentParent.getComment_id();
                reply_user_nick = commentParent.getFrom_nickname();
                clickToShowCommentInputViewTextState();
            }
        });
        iv_right_expression_or_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right button toggles between the states. From "text" it opens the emoji
                // panel and hides the keyboard. From "emoji" it goes back to text with the
                // keyboard. In "default" the button is hidden, so it does nothing.
                if (currCommentInputState.equals("text")){
                    currCommentInputState = "emoji";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    setCommentInputExpressionView();
                    Utils.hideInputManager(SubCommentActivity.this);
                }else if (currCommentInputState.equals("emoji")){
                    clickToShowCommentInputViewTextState();
                }
            }
        });

        et_comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each edit updates the cache and the send icon: enabled when the text is
                // non-empty, disabled when it is empty.
                String content = s.toString();
                inputContentCache = content;
                if (content != null & content.length() > 0){
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_enable);
                }else {
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener does nothing, but setting it makes the bar clickable, so it consumes taps
        // that would otherwise fall through to the views underneath.
        bottom_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et_comment_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch down the bar switches to the text state. Returning false lets the
                // EditText still handle the touch, for example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    clickToShowCommentInputViewTextState();
                }
                return false;
            }
        });
        iv_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the default state the send button only opens the input with the parent as
                // target. It sends only in the text or emoji state, when the text is non-empty and
                // the tap is not a fast repeat.
                if (currCommentInputState.equals("default")){
                    reply_comment_id = commentParent.getComment_id();
                    reply_user_nick = commentParent.getFrom_nickname();
                    clickToShowCommentInputViewTextState();
                }else {
                    String content = et_comment_input.getText().toString();
                    if (content == null || content.length() <= 0){
                        ToastUtil.show("请输入内容！");
                        return;
                    }
                    if (DoubleClickCheck.isFastDoubleClick()){
                        return;
                    }
                    addComment(content);
                }

            }
        });
        // Deletes backward from the cursor. If the two UTF-16 units before the cursor form an
        // emoji, both are removed; otherwise one unit is removed. For example, with "ab" and the
        // cursor at 2, the pair "ab" is not an emoji, so only "b" is deleted. With the cursor at 0
        // nothing happens.
        iv_expression_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectionStart = et_comment_input.getSelectionStart();
                String content = et_comment_input.getText().toString();
                if (content != null && content.length() > 0 && selectionStart > 0){
                    String substring = content.substring(0, selectionStart);
                    // The substring length equals selectionStart, so this covers a cursor at
                    // position 1, where there is no room for a two-unit check.
                    if (substring.length() < 2){
                        et_comment_input.getText().delete(selectionStart-1,selectionStart);
                        return;
                    }
                    String currEmoji = substring.substring(selectionStart - 2, selectionStart);
                    if (EmojiRegexUtil.checkEmoji(currEmoji)){
                        et_comment_input.getText().delete(selectionStart-2,selectionStart);
                    }else {
                        et_comment_input.getText().delete(selectionStart-1,selectionStart);
                    }
                }
            }
        });
        // The recent-emoji row is shown or hidden once, here, depending on whether preferences
        // held any entries.
        loadRecentlyEmojiData();
        if (recentlyEmojiList != null && recentlyEmojiList.size() > 0){
            tv_recently_use_label.setVisibility(View.VISIBLE);
            tv_recently_expression.setVisibility(View.VISIBLE);
        }else {
            tv_recently_use_label.setVisibility(View.GONE);
            tv_recently_expression.setVisibility(View.GONE);
        }
        recentlyEmojiGridAdapter = new EmojiGridAdapter();
        recentlyEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        // Seven columns, matching the cap of seven recent emoji, so the recent list fits in one
        // row.
        tv_recently_expression.setLayoutManager(new GridLayoutManager(this,7));
        tv_recently_expression.setNestedScrollingEnabled(false);
        tv_recently_expression.setAdapter(recentlyEmojiGridAdapter);
        recentlyEmojiGridAdapter.setData(recentlyEmojiList);


        // A built-in JSON list of emoji entries, each with a numeric code and a display string.
        // Gson maps it into EmojiData for the full emoji grid.
        String defData = "{\"emojiData\":[{\"code\":128513,\"show\":\"\uD83D\uDE01\"},{\"code\":128514,\"show\":\"\uD83D\uDE02\"},{\"code\":128515,\"show\":\"\uD83D\uDE03\"},{\"code\":128516,\"show\":\"\uD83D\uDE04\"},{\"code\":128517,\"show\":\"\uD83D\uDE05\"},{\"code\":128518,\"show\":\"\uD83D\uDE06\"},{\"code\":128519,\"show\":\"\uD83D\uDE07\"},{\"code\":128520,\"show\":\"\uD83D\uDE08\"},{\"code\":128521,\"show\":\"\uD83D\uDE09\"},{\"code\":128522,\"show\":\"\uD83D\uDE0A\"},{\"code\":128523,\"show\":\"\uD83D\uDE0B\"},{\"code\":128524,\"show\":\"\uD83D\uDE0C\"},{\"code\":128525,\"show\":\"\uD83D\uDE0D\"},{\"code\":128526,\"show\":\"\uD83D\uDE0E\"},{\"code\":128527,\"show\":\"\uD83D\uDE0F\"},{\"code\":128528,\"show\":\"\uD83D\uDE10\"},{\"code\":128529,\"show\":\"\uD83D\uDE11\"},{\"code\":128530,\"show\":\"\uD83D\uDE12\"},{\"code\":128531,\"show\":\"\uD83D\uDE13\"},{\"code\":128532,\"show\":\"\uD83D\uDE14\"},{\"code\":128533,\"show\":\"\uD83D\uDE15\"},{\"code\":128534,\"show\":\"\uD83D\uDE16\"},{\"code\":128535,\"show\":\"\uD83D\uDE17\"},{\"code\":128536,\"show\":\"\uD83D\uDE18\"},{\"code\":128537,\"show\":\"\uD83D\uDE19\"},{\"code\":128538,\"show\":\"\uD83D\uDE1A\"}]}";
        EmojiData emojiData = gson.fromJson(defData, EmojiData.class);
        List<EmojiBean> emojiDataList = emojiData.getEmojiData();
        mEmojiGridAdapter = new EmojiGridAdapter();
        mEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        rv_all_expression.setLayoutManager(new GridLayoutManager(this,7));
        rv_all_expression.setNestedScrollingEnabled(false);
        // Adds 12dp below every cell of the full emoji grid.
        rv_all_expression.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DisplayUtils.dp2px(12);
            }
        });
        rv_all_expression.setAdapter(mEmojiGridAdapter);
        mEmojiGridAdapter.setData(emojiDataList);
        // After this, ACTION_DOWN events outside the comment view reach onCommentViewOutTouch,
        // which collapses the bar.
        ll_top_container.setCommentViewOutTouchCallback(this);
    }

    //读取最近使用的表情
    private void loadRecentlyEmojiData(){
        // An empty or missing preference leaves the list as it is. A parsed null also leaves it
        // unchanged, and otherwise the list is replaced in full.
        String recentlyEmoji = CommonPreferences.getInstance().getRecentlyEmoji();
        if (null != recentlyEmoji && recentlyEmoji.length() > 0){
            List<EmojiBean> recentlyEmojis = gson.fromJson(recentlyEmoji,new TypeToken<List<EmojiBean>>(){}.getType());
            if (null != recentlyEmojis){
                recentlyEmojiList.clear();
                recentlyEmojiList.addAll(recentlyEmojis);
            }
        }
    }

    /**
     * Moves the chosen emoji to the front. All earlier entries with the same display string are
     * dropped first, so there are no duplicates. For example, [A, B, C] with B chosen becomes [B,
     * A, C]. The trimmed list is then saved as JSON.
     */
    private void saveRecentlyEmojiData(EmojiBean emojiBean){
        Iterator<EmojiBean> iterator = recentlyEmojiList.iterator();
        while(iterator.hasNext()){
            EmojiBean save_emojiBean = iterator.next();
            if (emojiBean.getShow().equals(save_emojiBean.getShow())){
                iterator.remove();
            }
        }
        recentlyEmojiList.add(0,emojiBean);
        // Keeps only the seven newest entries. With eight entries after the insert, the last one
        // is dropped.
        if (recentlyEmojiList.size() > 7){
            recentlyEmojiList = recentlyEmojiList.subList(0,7);
        }
        String recentlyEmoji = gson.toJson(recentlyEmojiList);
        CommonPreferences.getInstance().putRecentlyEmoji(recentlyEmoji);
    }

    /**
     * Inserts the emoji's display string at the cursor, then records it as recently used.
     */
    private void setSelectEmojiToInput(EmojiBean emojiBean){
        //得到光标的位置
        int index = et_comment_input.getSelectionStart();
        //在光标处插入表情
        Editable editable = et_comment_input.getEditableText();
        // An index at or past the end takes the append branch. With the cursor at the end, that
        // gives the same result as inserting.
        if (index >= 0 && index < editable.length()){
            editable.insert(index,emojiBean.getShow());
        }else {
            editable.append(emojiBean.getShow());
        }
        saveRecentlyEmojiData(emojiBean);
    }

    /**
     * The collapsed look: single line, hint colour, only the left button, and the emoji panel
     * hidden. The send icon is forced to enabled because in this state a tap opens the input
     * rather than sending.
     */
    private void setDefCommentInputView(){
        et_comment_input.setSingleLine(true);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_transparent_bg));
        et_comment_input.setTextColor(getResources().getColor(R.color.text_hint));
        et_comment_input.setHint("请输入回复内容");
        iv_left_expression_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.GONE);
        iv_send_btn.setImageResource(R.drawable.ic_input_send_enable);
        rl_input_extend_container.setVisibility(View.GONE);
        rl_expression.setVisibility(View.GONE);
    }


    /**
     * Enters the text state. Focus is requested before the keyboard is asked for, so the keyboard
     * attaches to this EditText. The views are then restyled for typing.
     */
    private void clickToShowCommentInputViewTextState(){
        et_comment_input.setFocusable(true);
        et_comment_input.setFocusableInTouchMode(true);
        et_comment_input.requestFocus();
        currCommentInputState = "text";
        ll_top_container.setCurrCommentInputState(currCommentInputState);
        Utils.showInputManager(this);
        setCommentInputTextView();
    }

    private void setCommentInputTextView(){
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_expression_input_checked);
        rl_input_extend_container.setVisibility(View.GONE);
        rl_expression.setVisibility(View.GONE);
        // Allows up to three visible lines while typing, unlike the single line of the default
        // look.
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));
        // Puts back any text typed before the bar collapsed, with the cursor at its end.
        if (inputContentCache != null && inputContentCache.length() > 0){
            et_comment_input.setText(inputContentCache);
            et_comment_input.setSelection(inputContentCache.length());
        }
        // With no nickname the hint keeps its earlier text. With a nickname, the hint shows which
        // user will be answered.
        if (reply_user_nick != null && reply_user_nick.length() > 0){
            et_comment_input.setHint("回复："+reply_user_nick);
        }
    }

    /**
     * Like the text view, but the right button becomes a keyboard icon and the emoji panel is
     * shown. The cached text is not restored here, because the EditText still holds it.
     */
    private void setCommentInputExpressionView(){
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_keyboard_btn);
        rl_input_extend_container.setVisibility(View.VISIBLE);
        rl_expression.setVisibility(View.VISIBLE);
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));
        if (reply_user_nick != null && reply_user_nick.length() > 0){
            et_comment_input.setHint("回复："+reply_user_nick);
        }
    }


    /**
     * Posts the reply to the current reply target with no extra attachment arguments. The progress
     * dialog closes on both success and failure. On failure nothing else changes, so the text
     * stays in the field for another try.
     */
    private void addComment(String currComment){
        sendCommentProgressDialog.show();
        TalkRepository.getInstance().addComment(issue_id, reply_comment_id, currComment, null, null, new ResultCallback<TalkCommentBean>() {

            @Override
            public void onSuccess(TalkCommentBean talkCommentBean) {
                sendCommentProgressDialog.dismiss();
                if (talkCommentBean != null){
                    // The new reply goes to the top of the shared list, and the list scrolls to
                    // it. The reply count is raised locally by one instead of being fetched again.
                    subCommentList.add(0,talkCommentBean);
                    mSubCommentAdapter.setData(subCommentList);
                    tv_no_data.setVisibility(View.GONE);
                    recycler_view.scrollToPosition(0);
                    commentParent.setCommentin_count(commentParent.getCommentin_count() + 1);
                    tv_reply_num.setText(""+commentParent.getCommentin_count());
                    // The server can ask for a toast with show_toast == 1, and its text comes in
                    // the same response.
                    if (1 ==  talkCommentBean.getShow_toast()){
                        ToastUtil.show(talkCommentBean.getToast_text());
                    }
                    // After sending, the target goes back to the parent comment. Clearing the
                    // field also clears inputContentCache through the TextWatcher, so the next
                    // text state starts empty.
                    reply_comment_id = commentParent.getComment_id();
                    reply_user_nick = commentParent.getFrom_nickname();
                    et_comment_input.setText("");
                    currCommentInputState = "default";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    Utils.hideInputManager(SubCommentActivity.this);
                    setDefCommentInputView();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                sendCommentProgressDialog.dismiss();
            }
        });
    }

    /**
     * Fetches one page of replies to the parent comment into subCommentList. Page 1 replaces the
     * list; later pages append to it.
     */
    private void loadSubCommentData(){
        if (page == 1){
            subCommentList.clear();
        }
        TalkRepository.getInstance().getSubComment(commentParent.getComment_id(), page, new ResultCallback<TalkCommentBean>() {

            @Override
            public void onSuccess(TalkCommentBean talkCommentBean) {
                // Both finish calls run whatever the outcome, so the footer never stays in its
                // loading state.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (loadingAnimRunnable != null){
                    mHandler.removeCallbacks(loadingAnimRunnable);
                }
                // The first response, good or empty, ends any chance of the delayed spinner. An
                // already running spin is stopped and hidden.
                canShowLoadingAnim = false;
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                if (null != talkCommentBean){
                    // Only page 1 refreshes the reply count from the server, which overwrites any
                    // locally incremented value.
                    if (page == 1 && commentParent != null){
                        commentParent.setCommentin_count(talkCommentBean.getCommentin_count());
                        tv_reply_num.setText(""+commentParent.getCommentin_count());
                    }
                    // An empty or missing page marks the end with setNoMoreData, so auto load-more
                    // stops. The empty hint appears only when page 1 itself is empty.
                    if (talkCommentBean.getCommentin_list() != null && talkCommentBean.getCommentin_list().size() > 0){
                        tv_no_data.setVisibility(View.GONE);
                        subCommentList.addAll(talkCommentBean.getCommentin_list());
                    }else {
                        if (page == 1){
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        refresh_Layout.setNoMoreData(true);
                    }
                }else {
                    if (page == 1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    refresh_Layout.setNoMoreData(true);
                }
                // Page 1 is handed to the adapter right away. Later pages update it 200ms later
                // with the footer title hidden, and the title is shown again at 600ms.
                if (page == 1){
                    mSubCommentAdapter.setData(subCommentList);
                }else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter !=  null){
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            mSubCommentAdapter.setData(subCommentList);
                        }
                    },200L);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter !=  null){
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    },600L);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (loadingAnimRunnable != null){
                    mHandler.removeCallbacks(loadingAnimRunnable);
                }
                canShowLoadingAnim = false;
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Fills the header from commentParent. This covers avatar (a tap opens the author's home
     * page), nickname, VIP tag, visible or hidden content, pictures, floor, date, praise state and
     * reply count. A tap on the header answers the parent.
     */
    private void setParentCommentViewData(){
        GlideUtil.loadCircleImg(this,commentParent.getAvatar_url(),iv_header,null,R.drawable.def_image);
        iv_header.setOnClickListener(v -> {
            UserHomePageActivity.startActivity(v.getContext(),""+commentParent.getFrom_uid());
        });
        tv_nickname.setText(commentParent.getFrom_nickname());
        if (commentParent.getIs_vip() == 1){
            iv_header_vip_tag.setVisibility(View.VISIBLE);
        }else {
            iv_header_vip_tag.setVisibility(View.GONE);
        }
        // Only show_comment == 1 shows the content. Any other value shows the hidden-comment block
        // with its own text, floor and date.
        if (1 == commentParent.getShow_comment()){
            ll_show_comment.setVisibility(View.VISIBLE);
            ll_not_show_comment.setVisibility(View.GONE);
        }else {
            ll_show_comment.setVisibility(View.GONE);
            ll_not_show_comment.setVisibility(View.VISIBLE);
        }
        tv_comment_hide.setText(commentParent.getNot_show_comment_text());
        tv_comment_content.setText(commentParent.getContent_text());
        List<String> listPic = commentParent.getContent_pics();
        if (listPic != null && listPic.size() > 0){
            rl_pic_container.setVisibility(View.VISIBLE);
            // A single picture is decoded to a bitmap first, so its shape can pick the horizontal
            // or the vertical view. Both views open the preview at index 0.
            if (listPic.size() == 1){
                recycler_pic.setVisibility(View.GONE);
                String pic_url = listPic.get(0);
                iv_horizontal_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(iv_horizontal_pic.getContext(),listPic,0);
                    }
                });
                iv_vertical_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(iv_vertical_pic.getContext(),listPic,0);
                    }
                });
                GlideUtil.getBitMap(rl_pic_container.getContext(), pic_url,DisplayUtils.dp2px(10) , new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // If the bitmap fails to load, the horizontal view is made visible without
                        // a bitmap.
                        iv_horizontal_pic.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (null != resource && !resource.isRecycled()){
                            int width = resource.getWidth();
                            int height = resource.getHeight();
                            LogUtils.i("ping","width:"+width);
                            LogUtils.i("ping","height:"+height);
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a wider-than-tall image uses the horizontal view. A
                                    // square image, for example 500x500, goes to the vertical
                                    // view. The views are changed through mHandler on the main
                                    // thread.
                                    if (width > height){
                                        iv_horizontal_pic.setImageBitmap(resource);
                                        iv_horizontal_pic.setVisibility(View.VISIBLE);
                                        iv_vertical_pic.setVisibility(View.GONE);
                                    }else {
                                        iv_vertical_pic.setImageBitmap(resource);
                                        iv_horizontal_pic.setVisibility(View.GONE);
                                        iv_vertical_pic.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                });
            }else {
                iv_horizontal_pic.setVisibility(View.GONE);
                iv_vertical_pic.setVisibility(View.GONE);
                recycler_pic.setVisibility(View.VISIBLE);
                int spanCount;
                // Two pictures use two columns, three or more use three. At most the first three
                // are shown, while the full list goes to the adapter for preview. For example, 5
                // pictures give 3 columns and 3 shown.
                if (listPic.size() == 2){
                    spanCount = 2;
                }else {
                    spanCount = 3;
                }
                recycler_pic.setLayoutManager(new GridLayoutManager(recycler_pic.getContext(),spanCount));
                recycler_pic.setNestedScrollingEnabled(false);
                List<String> needPics;
                if (listPic.size() > 3){
                    needPics = listPic.subList(0,3);
                    LogUtils.i("talk 1 needPics:"+needPics.size());
                }else {
                    needPics = listPic;
                    LogUtils.i("talk 2 needPics:"+needPics.size());
                }
                // An existing CommentPicAdapter is reused. The divider decoration is added only
                // when the adapter is first created, so calling this again does not stack
                // decorations.
                if (recycler_pic.getAdapter() != null && recycler_pic.getAdapter() instanceof CommentPicAdapter){
                    ((CommentPicAdapter)recycler_pic.getAdapter()).setData(listPic,needPics);
                }else {
                    recycler_pic.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
                    CommentPicAdapter commentPicAdapter = new CommentPicAdapter();
                    recycler_pic.setAdapter(commentPicAdapter);
                    commentPicAdapter.setData(listPic,needPics);
                }
            }
        }else {
            rl_pic_container.setVisibility(View.GONE);
        }
        tv_floor.setText(commentParent.getFloor());
        tv_date_time.setText(commentParent.getCreate_time());
        tv_floor_hide_comment.setText(commentParent.getFloor());
        tv_date_time_hide_comment.setText(commentParent.getCreate_time());
        tv_praise_num.setText(""+commentParent.getUp_num());
        // had_up == 1 means the current user has already praised the comment, which shows the
        // checked icon in blue.
        if (1 == commentParent.getHad_up()){
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked,0,0,0);
            tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        }else {
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked,0,0,0);
            tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }
        tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOperation();
            }
        });
        tv_reply_num.setText(""+commentParent.getCommentin_count());
        rl_parent_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply_comment_id = commentParent.getComment_id();
                reply_user_nick = commentParent.getFrom_nickname();
                clickToShowCommentInputViewTextState();
            }
        });
    }

    /**
     * Toggles praise on the server and mirrors the returned status. Status 1 adds one to up_num
     * and shows the checked style; any other status subtracts one and shows the unchecked style.
     * On failure nothing changes.
     */
    private void praiseOperation() {
        TalkRepository.getInstance().praiseComment(commentParent.getComment_id(), new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean respData) {
                if (null != respData){
                    int status = respData.getStatus();
                    commentParent.setHad_up(status);
                    if (1 == status){
                        commentParent.setUp_num(commentParent.getUp_num() + 1);
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked,0,0,0);
                        tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
                    }else {
                        commentParent.setUp_num(commentParent.getUp_num() - 1);
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked,0,0,0);
                        tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
                    }
                    tv_praise_num.setText(""+commentParent.getUp_num());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Overridden and left empty. The status bar is set up in onCreate through ImmersionBar
     * instead.
     */
    @Override
    protected void initImmersionBar() {

    }

    /**
     * Assigned in onCreate before the first load and removed by both load callbacks and by
     * onDestroy.
     */
    private Runnable loadingAnimRunnable;


    /**
     * 启动旋转动画,用来显示正在加载
     *
     */
    private void startRotateAnimation(View view){
        //图片围绕自己的中心旋转
        //参数1：fromDegrees表示从哪个角度开始
        //参数2：toDegrees表示到哪个角度结束
        //参数3：pivotXType转动时参照的x轴坐标类型
        //参数4：pivotXValue转动时参照的x轴坐标位置
        //参数5：pivotYType转动时参照的y轴坐标类型
        //参数6：pivotYValue转动时参照的y轴坐标位置
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        //执行时长
        rotateAnimation.setDuration(700);
        /*补间动画执行的加速器，LinearInterpolator表示补间动画在时间上均匀改变*/
        rotateAnimation.setInterpolator(new LinearInterpolator());
        //动画播放的次数
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // Each turn takes 700ms at constant speed, starts again from 0 degrees, and repeats until
        // clearAnimation.
        rotateAnimation.setRepeatMode(Animation.RESTART);
        view.startAnimation(rotateAnimation);
    }

    @Override
    public void onCommentViewOutTouch(MotionEvent event) {
        // A touch down outside the comment view hides the keyboard and collapses the bar. The
        // typed text stays in inputContentCache.
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            Utils.hideInputManager(SubCommentActivity.this);
            setDefCommentInputView();
        }
    }

    /**
     * Moves the input bar up by the keyboard height with a short 100ms animation. The 10ms post
     * runs it after the current layout pass.
     */
    @Override
    public void onShowKeyboard(int keyboardHeight) {
        bottom_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                //评论输入框向上平移
                bottom_container
                        .animate()
                        .translationY(-keyboardHeight)
                        .setDuration(100)
                        .start();
            }
        },10L);
    }

    /**
     * Resets the bar to its place. If the keyboard closed because the emoji panel opened, the
     * state stays "emoji" so the panel remains. Otherwise the bar collapses, and in the default
     * state the reply target goes back to the parent comment.
     */
    @Override
    public void onHideKeyboard() {
        et_comment_input.clearFocus();
        //取消之前的评论输入框平移动画
        bottom_container.animate().cancel();
        bottom_container.setTranslationY(0);
        if (!currCommentInputState.equals("emoji")){
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            setDefCommentInputView();
        }
        if (currCommentInputState.equals("default")){
            reply_comment_id = commentParent.getComment_id();
            reply_user_nick = commentParent.getFrom_nickname();
        }
    }

    /**
     * Removes every queued Handler callback, including the spinner and the delayed adapter
     * updates, so none of them runs after destroy. The spinner animation is stopped as well.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        softKeyboardHelper.clear();
        mHandler.removeCallbacksAndMessages(null);
        if (iv_loading != null){
            iv_loading.clearAnimation();
        }
    }
}
