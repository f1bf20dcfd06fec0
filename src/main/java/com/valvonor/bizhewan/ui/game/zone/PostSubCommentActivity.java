/*
 * Shows one top-level comment of a post with its author header, text, pictures, like count and
 * reply count, pages in the replies below it, and lets the user send a reply from a bottom input
 * bar. onCreate reads the post id and parent comment from the intent, builds the views and input
 * bar, then loads page 1, while a delayed runnable shows a spinner only if that load is still
 * pending after a second. The bar moves among the string states "default", "text" and "emoji",
 * kept in currCommentInputState and copied to ll_top_container on each change. Taps on a reply,
 * the parent header or the bar set reply_comment_id and reply_user_nick before switching to
 * "text", and a successful send or a keyboard hide outside "emoji" points them back at the parent
 * comment. SoftKeyboardHelper callbacks slide the bottom bar above the keyboard and back down.
 */
package com.valvonor.bizhewan.ui.game.zone;

import android.content.Context;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.common.PicBean;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.talk.EmojiBean;
import com.valvonor.bizhewan.model.talk.EmojiData;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.game.zone.adapter.PostSubCommentAdapter;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.talk.CommentViewOutTouchCallback;
import com.valvonor.bizhewan.ui.talk.adapter.CommentPicAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.EmojiGridAdapter;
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
 * Acts as its own receiver for touches outside the input area (onCommentViewOutTouch) and for
 * keyboard show and hide events (onShowKeyboard, onHideKeyboard), so the input bar state is
 * changed from both the view callbacks and these events.
 */
public class PostSubCommentActivity extends BaseActivity implements CommentViewOutTouchCallback, SoftKeyboardHelper.ShowKeyboardListener {
    public static final String TAG = "PostSubCommentActivity";
    private RelativeLayout rl_top;

    private SmartRefreshLayout refresh_Layout;
    private TextView tv_no_data;
    private ImageView iv_loading;

    private RelativeLayout root_container;
    private SoftKeyboardHelper softKeyboardHelper;
    /**
     * Holds one of "default", "text" or "emoji" and is compared with equals in several places, so
     * a new state string has to be handled at each of those checks and also passed to
     * ll_top_container.
     */
    private String currCommentInputState = "default";
    /**
     * Rewritten on every text change of et_comment_input, and written back with the cursor at the
     * end whenever setCommentInputTextView runs with it non-empty.
     */
    private String inputContentCache = "";
    private LoadingProgressDialog sendCommentProgressDialog;

    private EditText et_comment_input;
    private RelativeLayout rl_expression;
    private PostSubCommentAdapter mSubCommentAdapter;

    private CommentLinearLayout ll_top_container;
    private CornersGifView iv_horizontal_pic;
    private CornersGifView iv_vertical_pic;
    private RecyclerView recycler_pic;

    private RelativeLayout rl_pic_container;

    private ImageView iv_header;
    private TextView tv_nickname;
    private TextView tv_author_tag;
    private TextView tv_play_duration;

    private ImageView iv_header_vip_tag;
    private ImageView iv_header_admin_tag;

    private LinearLayout ll_show_comment;
    private LinearLayout ll_not_show_comment;

    private TextView tv_comment_hide;
    private TextView tv_floor_hide_comment;
    private TextView tv_date_time_hide_comment;

    private TextView tv_comment_content;
    private TextView tv_floor;
    private TextView tv_date_time;
    private TextView tv_praise_num;
    private TextView tv_reply_num;
    private RecyclerView recycler_view;


    private RelativeLayout rl_parent_comment_container;

    /**
     * Deserialized from the intent extra; its reply count, like count and like flag are changed in
     * place as server results arrive, and the header views are refreshed from it.
     */
    private PostCommentBean commentParent;

    /**
     * Accumulates the replies of all pages loaded so far: cleared when page 1 is requested,
     * extended by each later page, and given a newly sent reply at index 0; the adapter receives
     * this same list through setData.
     */
    List<PostCommentBean> subCommentList = new ArrayList<>();

    /**
     * Created on the main thread during construction, so the spinner delay and the footer timings
     * run on the UI thread; onDestroy removes everything still queued on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Title view of the load-more footer, hidden and shown again around each later-page update so
     * the list change and footer text don't overlap.
     */
    private TextView mTitleTextClassicsFooter;

    private ImageView iv_left_expression_btn;
    private ImageView iv_right_expression_or_keyboard_btn;
    private ImageView iv_send_btn;
    private RelativeLayout rl_input_extend_container;
    private ImageView iv_expression_delete;               //框内删除

    private RelativeLayout bottom_container;

    private EmojiGridAdapter mEmojiGridAdapter;
    private EmojiGridAdapter recentlyEmojiGridAdapter;
    private Gson gson = new Gson();
    private List<EmojiBean> recentlyEmojiList = new ArrayList<>();
    private TextView tv_recently_use_label;
    private RecyclerView tv_recently_expression;
    private RecyclerView rv_all_expression;

    /**
     * Id of the comment a sent reply is attached to; starts as the parent comment and is switched
     * to a tapped reply by the adapter callback.
     */
    private String reply_comment_id;
    private String reply_user_nick;
    private String post_id;
    /**
     * One-based page of replies; incremented before a load-more request and decremented again if
     * that request fails.
     */
    private int page = 1;

    private Runnable loadingAnimRunnable;
    /**
     * Set to false once any load returns, so a spinner runnable that still runs after the result
     * can't show the spinner.
     */
    private boolean canShowLoadingAnim = true;

    /**
     * Starts this screen; commentParent is read back with getSerializableExtra, and onCreate
     * dereferences it at once, so a caller has to pass a non-null parent comment.
     */
    public static void goPostSubCommentActivity(Context context, String post_id, PostCommentBean commentParent) {
        Intent intent = new Intent();
        intent.putExtra("post_id", post_id);
        intent.putExtra("commentParent", commentParent);
        intent.setClass(context, PostSubCommentActivity.class);
        context.startActivity(intent);
    }

    /**
     * Left empty; the status and navigation bar look for this screen is set directly in onCreate
     * through ImmersionBar.
     */
    @Override
    protected void initImmersionBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Transparent status bar with dark icons, applied before the content view is set.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar)
                .init();
        setContentView(R.layout.activity_post_sub_comment);
        post_id = getIntent().getStringExtra("post_id");
        commentParent = (PostCommentBean) getIntent().getSerializableExtra("commentParent");
        // Until the user picks another target, a reply goes to the parent comment and the hint
        // uses its author's nickname.
        reply_comment_id = commentParent.getComment_id();
        reply_user_nick = commentParent.getFrom_nickname();

        initView();
        initCommentInputView();

        // Delays the spinner by 1000 ms so fast loads never flash it. Example: a result at 400 ms
        // removes this runnable and clears canShowLoadingAnim, so nothing is shown; a result at
        // 1500 ms finds the spinner running since 1000 ms and hides it.
        loadingAnimRunnable = new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingAnim) {
                    iv_loading.setVisibility(View.VISIBLE);
                    startRotateAnimation(iv_loading);
                }
            }
        };
        mHandler.postDelayed(loadingAnimRunnable, 1000);

        // page is still 1 here, so this clears subCommentList and takes the reply count from the
        // server.
        loadSubCommentData();
    }

    private void initView() {
        // Shown by addComment and dismissed in both of its callbacks; a touch outside doesn't
        // close it while the request runs.
        sendCommentProgressDialog = new LoadingProgressDialog(this);
        sendCommentProgressDialog.setLoadStr("发送中");
        sendCommentProgressDialog.setCanceledOnTouchOutside(false);

        rl_top = findViewById(R.id.rl_top);
        ImageView img_close_back = findViewById(R.id.img_close_back);
        img_close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        root_container = findViewById(R.id.root_container);
        ll_top_container = findViewById(R.id.ll_top_container);
        iv_header = findViewById(R.id.iv_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_author_tag = findViewById(R.id.tv_author_tag);
        tv_play_duration = findViewById(R.id.tv_play_duration);
        iv_header_vip_tag = findViewById(R.id.iv_header_vip_tag);
        iv_header_admin_tag = findViewById(R.id.iv_header_admin_tag);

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

        //底部输入整体区域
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

        // Watches root_container and reports keyboard height and hiding back to this activity
        // through onShowKeyboard and onHideKeyboard.
        softKeyboardHelper = new SoftKeyboardHelper(root_container, this);


        // Resets the input bar and hides the keyboard before finishing, so the state is back to
        // default on the way out.
        rl_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currCommentInputState = "default";
                ll_top_container.setCurrCommentInputState(currCommentInputState);
                Utils.hideInputManager(PostSubCommentActivity.this);
                setDefCommentInputView();
                finish();
            }
        });

        if (commentParent != null) {
            setParentCommentViewData();
        }

        mSubCommentAdapter = new PostSubCommentAdapter();
        // Choosing a reply in the list makes it the target of the next sent reply and opens the
        // text input with that reply's author in the hint.
        mSubCommentAdapter.setSelectCommentCallback(new PostSubCommentAdapter.SelectCommentCallback() {
            @Override
            public void onSelectComment(String comment_id, String reply_user_nick) {
                reply_comment_id = comment_id;
                PostSubCommentActivity.this.reply_user_nick = reply_user_nick;
                clickToShowCommentInputViewTextState();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Adds a 16 dp vertical gap between replies.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(16), LinearLayoutManager.VERTICAL));
        recycler_view.setLayoutManager(manager);
        recycler_view.setAdapter(mSubCommentAdapter);

        // Assigned through the class, so this static text is used by every ClassicsFooter built
        // afterwards, not only the one below.
        ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多了";
        ClassicsFooter footer = new ClassicsFooter(this);
        // Found by the library's title id so the footer text can be hidden and shown around page
        // updates in loadSubCommentData.
        mTitleTextClassicsFooter = footer.findViewById(ClassicsAbstract.ID_TEXT_TITLE);
        refresh_Layout.setRefreshFooter(footer);
        refresh_Layout.setEnableAutoLoadMore(true);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        // Pull-to-refresh is off; only load-more is used, and with auto load-more it fires when
        // the list is scrolled to the bottom.
        refresh_Layout.setEnableRefresh(false);

        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mTitleTextClassicsFooter != null) {
                    mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                }
                // Incremented before the request so loadSubCommentData asks for the next page; its
                // failure path decrements it back.
                page++;
                loadSubCommentData();
            }
        });

    }

    private void initCommentInputView() {
        // The bar starts in "default": single-line field, left button shown, panels hidden.
        currCommentInputState = "default";
        ll_top_container.setCurrCommentInputState(currCommentInputState);

        setDefCommentInputView();
        iv_left_expression_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left button always aims the reply at the parent comment, discarding any
                // reply picked earlier.
                reply_comment_id = commentParent.getComment_id();
                reply_user_nick = commentParent.getFrom_nickname();
                clickToShowCommentInputViewTextState();
            }
        });
        iv_right_expression_or_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between text and emoji; in "default" this button is GONE, so neither
                // branch is reached from there.
                if (currCommentInputState.equals("text")) {
                    currCommentInputState = "emoji";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    setCommentInputExpressionView();

                    // The state is set to "emoji" before the keyboard is hidden, so onHideKeyboard
                    // sees "emoji" and keeps the panel instead of resetting the bar to default.
                    Utils.hideInputManager(PostSubCommentActivity.this);
                } else {
                    if (currCommentInputState.equals("emoji")) {
                        clickToShowCommentInputViewTextState();
                    }
                }
            }
        });
        et_comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches the send icon between enabled and disabled images by whether the field
                // has any text, and stores the text in inputContentCache.
                String comment = s.toString();
                inputContentCache = comment;
                if (comment != null & comment.length() > 0) {
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_enable);
                } else {
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // An empty listener makes the bottom bar clickable, so taps on its blank area are consumed
        // there and don't reach the views beneath it.
        bottom_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        et_comment_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On ACTION_DOWN the bar switches to text state; returning false lets the EditText
                // still handle the touch, for example to place the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickToShowCommentInputViewTextState();
                }
                return false;
            }
        });

        iv_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In "default" the send button opens the text input aimed at the parent comment
                // instead of sending anything.
                if (currCommentInputState.equals("default")) {
                    reply_comment_id = commentParent.getComment_id();
                    reply_user_nick = commentParent.getFrom_nickname();
                    clickToShowCommentInputViewTextState();
                } else {
                    String comment_input = PostSubCommentActivity.this.et_comment_input.getText().toString();

                    if (comment_input != null && comment_input.length() > 0) {
                        // The fast double-click guard runs only after the text is known to be
                        // non-empty, so an empty tap shows the toast each time.
                        if (DoubleClickCheck.isFastDoubleClick()) {
                            return;
                        }
                        String innerContent = comment_input;

                        // The field text is sent unchanged, emoji included, to the comment
                        // currently in reply_comment_id.
                        addComment(innerContent);
                    } else {
                        ToastUtil.show("请输入内容！");
                    }
                }
            }
        });
        iv_expression_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes the character before the cursor, or two UTF-16 units when they form an
                // emoji per checkEmoji. Example: "ab" plus one two-unit emoji with the cursor at 4
                // checks substring(2, 4) and deletes both units; with the cursor at 1 only index 0
                // is removed; cursor 0 or empty text deletes nothing.
                int index = et_comment_input.getSelectionStart();
                String commentInput = et_comment_input.getText().toString();
                if (commentInput != null && commentInput.length() > 0 && index > 0) {
                    String subCommentInput = commentInput.substring(0, index);
                    if (subCommentInput.length() < 2) {
                        et_comment_input.getText().delete(index - 1, index);
                    } else {
                        // subCommentInput has exactly index characters, so index - 2 is its
                        // second-to-last position and never negative in this branch.
                        String endStr = subCommentInput.substring(index - 2, index);
                        if (EmojiRegexUtil.checkEmoji(endStr)) {
                            et_comment_input.getText().delete(index - 2, index);
                        } else {
                            et_comment_input.getText().delete(index - 1, index);
                        }
                    }
                }
            }
        });


        // The saved recent list is loaded before the visibility check, so the recent label and row
        // only appear when preferences held at least one entry.
        loadRecentlyEmojiData();
        if (recentlyEmojiList != null && recentlyEmojiList.size() > 0) {
            tv_recently_use_label.setVisibility(View.VISIBLE);
            tv_recently_expression.setVisibility(View.VISIBLE);
        } else {
            tv_recently_use_label.setVisibility(View.GONE);
            tv_recently_expression.setVisibility(View.GONE);
        }
        recentlyEmojiGridAdapter = new EmojiGridAdapter();
        recentlyEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean selectEmojiBean) {
                setSelectEmojiToInput(selectEmojiBean);
            }
        });
        // Seven columns match the seven-entry limit in saveRecentlyEmojiData, so the recent list
        // fills at most one grid row.
        int recent_span_count = 7;
        tv_recently_expression.setLayoutManager(new GridLayoutManager(this, recent_span_count));
        tv_recently_expression.setNestedScrollingEnabled(false);
        tv_recently_expression.setAdapter(recentlyEmojiGridAdapter);
        recentlyEmojiGridAdapter.setData(recentlyEmojiList);

        // Inline JSON parsed by Gson into EmojiData; each entry has a code and a show field, and
        // show is the text inserted into the input when the entry is tapped.
        String emojiJson = "{\"emojiData\":[{\"code\":128513,\"show\":\"\uD83D\uDE01\"},{\"code\":128514,\"show\":\"\uD83D\uDE02\"},{\"code\":128515,\"show\":\"\uD83D\uDE03\"},{\"code\":128516,\"show\":\"\uD83D\uDE04\"},{\"code\":128517,\"show\":\"\uD83D\uDE05\"},{\"code\":128518,\"show\":\"\uD83D\uDE06\"},{\"code\":128519,\"show\":\"\uD83D\uDE07\"},{\"code\":128520,\"show\":\"\uD83D\uDE08\"},{\"code\":128521,\"show\":\"\uD83D\uDE09\"},{\"code\":128522,\"show\":\"\uD83D\uDE0A\"},{\"code\":128523,\"show\":\"\uD83D\uDE0B\"},{\"code\":128524,\"show\":\"\uD83D\uDE0C\"},{\"code\":128525,\"show\":\"\uD83D\uDE0D\"},{\"code\":128526,\"show\":\"\uD83D\uDE0E\"},{\"code\":128527,\"show\":\"\uD83D\uDE0F\"},{\"code\":128528,\"show\":\"\uD83D\uDE10\"},{\"code\":128529,\"show\":\"\uD83D\uDE11\"},{\"code\":128530,\"show\":\"\uD83D\uDE12\"},{\"code\":128531,\"show\":\"\uD83D\uDE13\"},{\"code\":128532,\"show\":\"\uD83D\uDE14\"},{\"code\":128533,\"show\":\"\uD83D\uDE15\"},{\"code\":128534,\"show\":\"\uD83D\uDE16\"},{\"code\":128535,\"show\":\"\uD83D\uDE17\"},{\"code\":128536,\"show\":\"\uD83D\uDE18\"},{\"code\":128537,\"show\":\"\uD83D\uDE19\"},{\"code\":128538,\"show\":\"\uD83D\uDE1A\"}]}";
        EmojiData emojiData = gson.fromJson(emojiJson, EmojiData.class);
        List<EmojiBean> dataList = emojiData.getEmojiData();
        mEmojiGridAdapter = new EmojiGridAdapter();
        mEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean selectEmojiBean) {
                setSelectEmojiToInput(selectEmojiBean);
            }
        });
        int all_expression_column_count = 7;
        rv_all_expression.setLayoutManager(new GridLayoutManager(this, all_expression_column_count));
        rv_all_expression.setNestedScrollingEnabled(false);
        // Gives every emoji cell a 12 dp bottom gap.
        rv_all_expression.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.bottom = DisplayUtils.dp2px(12);
            }
        });
        rv_all_expression.setAdapter(mEmojiGridAdapter);
        mEmojiGridAdapter.setData(dataList);

        // From here ll_top_container reports touches outside the input to onCommentViewOutTouch.
        ll_top_container.setCommentViewOutTouchCallback(this);
    }

    /**
     * Reads the recent-emoji list saved as a JSON array in CommonPreferences; when nothing is
     * saved or it parses to null, recentlyEmojiList keeps its current contents.
     */
    private void loadRecentlyEmojiData() {
        String recentlyEmojiStr = CommonPreferences.getInstance().getRecentlyEmoji();
        if (recentlyEmojiStr != null && recentlyEmojiStr.length() > 0) {
            List<EmojiBean> recentlyEmojiBeanList = gson.fromJson(recentlyEmojiStr, new TypeToken<List<EmojiBean>>() {
            }.getType());
            if (recentlyEmojiBeanList != null) {
                recentlyEmojiList.clear();
                recentlyEmojiList.addAll(recentlyEmojiBeanList);
            }
        }
    }

    /**
     * Moves the chosen emoji to the front, removing any earlier entry with the same show text,
     * keeps at most seven, and writes the list to preferences. Example: full list A to G, choose C
     * gives C, A, B, D, E, F, G; choose a new H gives eight entries, trimmed to H, A to F.
     */
    private void saveRecentlyEmojiData(EmojiBean emojiBean) {
        //判断如果存在 就删除旧的
        Iterator<EmojiBean> iterator = recentlyEmojiList.iterator();
        while (iterator.hasNext()) {
            EmojiBean next = iterator.next();
            if (emojiBean.getShow().equals(next.getShow())) {
                iterator.remove();
            }
        }
        recentlyEmojiList.add(0, emojiBean);
        int item_size = 7;
        if (recentlyEmojiList.size() > item_size) {
            recentlyEmojiList = recentlyEmojiList.subList(0, item_size);
        }
        String recentlyEmojiStr = gson.toJson(recentlyEmojiList);
        CommonPreferences.getInstance().putRecentlyEmoji(recentlyEmojiStr);
    }

    //设置点击选择表情图后 在输入内容的光标下插入
    private void setSelectEmojiToInput(EmojiBean emojiBean) {
        // getSelectionStart is -1 with no selection and equals length with the cursor at the end;
        // both append, any other index inserts there. Example: "abc" with the cursor at 1 inserts
        // between "a" and "b".
        int index = et_comment_input.getSelectionStart();
        Editable editable = et_comment_input.getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(emojiBean.getShow());
        } else {
            editable.insert(index, emojiBean.getShow());
        }

        // Saved after insertion, so every pick from either grid updates the stored recent list.
        saveRecentlyEmojiData(emojiBean);
    }

    /**
     * Default look: single line, transparent background, hint-colored text, left button shown,
     * panels hidden; the send icon is forced to the enabled image because in this state the button
     * opens the input.
     */
    private void setDefCommentInputView() {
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
     * Focuses the field, records "text", opens the soft keyboard, then switches the bar to its
     * text look.
     */
    private void clickToShowCommentInputViewTextState() {
        et_comment_input.setFocusable(true);
        et_comment_input.setFocusableInTouchMode(true);
        et_comment_input.requestFocus();

        currCommentInputState = "text";
        ll_top_container.setCurrCommentInputState(currCommentInputState);

        Utils.showInputManager(PostSubCommentActivity.this);
        setCommentInputTextView();
    }

    /**
     * Text look: up to three lines, rounded background, normal text color, emoji panel hidden,
     * right button showing the emoji icon; cached text is put back with the cursor at the end.
     */
    private void setCommentInputTextView() {
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_expression_input_checked);
        rl_input_extend_container.setVisibility(View.GONE);
        rl_expression.setVisibility(View.GONE);
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));

        if (inputContentCache != null && inputContentCache.length() > 0) {
            et_comment_input.setText(inputContentCache);
            et_comment_input.setSelection(inputContentCache.length());
        }

        // The reply hint is only replaced when a nickname exists; otherwise the previous hint
        // stays.
        if (reply_user_nick != null && reply_user_nick.length() > 0) {
            et_comment_input.setHint("回复：" + reply_user_nick);
        }
    }

    /**
     * Emoji look: same multi-line field as the text look, but the extension container and emoji
     * panel are shown and the right button shows the keyboard icon; cached text isn't restored
     * here.
     */
    private void setCommentInputExpressionView() {
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_keyboard_btn);
        rl_input_extend_container.setVisibility(View.VISIBLE);
        rl_expression.setVisibility(View.VISIBLE);
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));

        if (reply_user_nick != null && reply_user_nick.length() > 0) {
            et_comment_input.setHint("回复：" + reply_user_nick);
        }
    }

    /**
     * Sends the reply for post_id to reply_comment_id, passing null for the two other arguments.
     * On a non-null result the reply is put first in the list and the input resets to default
     * aimed at the parent; a null result or a failure only dismisses the dialog and leaves the
     * typed text in place.
     */
    private void addComment(String comment_decode) {
        sendCommentProgressDialog.show();

        GamePostRepository.getInstance().addComment(post_id, reply_comment_id, comment_decode, null, null, new ResultCallback<PostCommentBean>() {
            @Override
            public void onSuccess(PostCommentBean data) {
                sendCommentProgressDialog.dismiss();
                if (data != null) {
                    subCommentList.add(0, data);
                    mSubCommentAdapter.setData(subCommentList);
                    tv_no_data.setVisibility(View.GONE);
                    recycler_view.scrollToPosition(0);

                    // Counts the new reply locally without reloading, for example 5 becomes 6 on
                    // the parent comment and in tv_reply_num.
                    commentParent.setCommentin_num(commentParent.getCommentin_num() + 1);
                    tv_reply_num.setText("" + commentParent.getCommentin_num());

                    // The server can ask for a message: it is shown only when show_toast is 1.
                    if (1 == data.getShow_toast()) {
                        ToastUtil.show(data.getToast_text());
                    }
                    reply_comment_id = commentParent.getComment_id();
                    reply_user_nick = commentParent.getFrom_nickname();
                    // Clearing the text fires onTextChanged, which empties the cache and sets the
                    // disabled send icon; setDefCommentInputView runs after it and sets the
                    // enabled icon again.
                    et_comment_input.setText("");
                    currCommentInputState = "default";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    Utils.hideInputManager(PostSubCommentActivity.this);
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
     * Loads one page of replies for the parent comment; page 1 clears the list first, so a first
     * load never stacks onto old data.
     */
    private void loadSubCommentData() {
        if (page == 1) {
            subCommentList.clear();
        }
        GamePostRepository.getInstance().getPostSubComment(commentParent.getComment_id(), page, new ResultCallback<PostCommentBean>() {
            @Override
            public void onSuccess(PostCommentBean data) {
                // Both finish calls are made because this callback serves the first load and every
                // load-more; spinner cleanup also happens on each result.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (loadingAnimRunnable != null) {
                    mHandler.removeCallbacks(loadingAnimRunnable);
                }
                canShowLoadingAnim = false;
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                if (data != null) {
                    // Only page 1 updates the reply count from the server, overwriting any local
                    // count.
                    if (page == 1 && commentParent != null) {
                        commentParent.setCommentin_num(data.getCommentin_num());
                        tv_reply_num.setText("" + commentParent.getCommentin_num());
                    }
                    List<PostCommentBean> data_list = data.getCommentin_list();
                    if (data_list != null && data_list.size() > 0) {
                        tv_no_data.setVisibility(View.GONE);
                        subCommentList.addAll(data_list);
                    } else {
                        // An empty or null page stops further load-more; the empty label appears
                        // only when page 1 itself has nothing.
                        if (page == 1) {
                            tv_no_data.setVisibility(View.VISIBLE);
                        }
                        refresh_Layout.setNoMoreData(true);
                    }
                } else {
                    if (page == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                    refresh_Layout.setNoMoreData(true);
                }
                // Page 1 goes to the adapter at once; later pages hide the footer title, update
                // the list after 200 ms, and show the title again at 600 ms, both delays counted
                // from this response.
                if (page == 1) {
                    mSubCommentAdapter.setData(subCommentList);
                } else {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.GONE);
                            }
                            mSubCommentAdapter.setData(subCommentList);
                        }
                    }, 200);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mTitleTextClassicsFooter != null) {
                                mTitleTextClassicsFooter.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 600);
                }

            }

            @Override
            public void onFailure(int code, String msg) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                if (loadingAnimRunnable != null) {
                    mHandler.removeCallbacks(loadingAnimRunnable);
                }
                canShowLoadingAnim = false;
                iv_loading.clearAnimation();
                iv_loading.setVisibility(View.GONE);
                // Undoes the increment from onLoadMore, so the next load-more asks for the same
                // page again. Example: page 3 fails, page returns to 2, next scroll requests 3. A
                // failed page 1 stays 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    //评论头部数据设置
    private void setParentCommentViewData() {
        // Fills the parent comment header from commentParent; it runs once from initView, and
        // later like changes update only the like views.
        GlideUtil.loadCircleImg(this, commentParent.getAvatar_url(), iv_header,null,R.drawable.def_image);
        // Tapping the avatar opens the author's home page by uid.
        iv_header.setOnClickListener(v -> {
            UserHomePageActivity.startActivity(v.getContext(), commentParent.getUid());
        });
        tv_nickname.setText(commentParent.getFrom_nickname());

        // When both flags are 1 only the admin badge shows; otherwise each badge follows its own
        // flag.
        if (commentParent.getIs_admin() == 1 && commentParent.getIs_vip() == 1) {
            iv_header_admin_tag.setVisibility(View.VISIBLE);
            iv_header_vip_tag.setVisibility(View.GONE);
        } else {
            if (commentParent.getIs_admin() == 1) {
                iv_header_admin_tag.setVisibility(View.VISIBLE);
            } else {
                iv_header_admin_tag.setVisibility(View.GONE);
            }
            if (commentParent.getIs_vip() == 1) {
                iv_header_vip_tag.setVisibility(View.VISIBLE);
            } else {
                iv_header_vip_tag.setVisibility(View.GONE);
            }
        }

        if (commentParent.getIs_author() == 1) {
            tv_author_tag.setVisibility(View.VISIBLE);
        } else {
            tv_author_tag.setVisibility(View.GONE);
        }
        // The online time text is set as is and the view is hidden when it is null or empty.
        String playDuration = commentParent.getOnline_time_text();
        tv_play_duration.setText(playDuration);
        if (playDuration != null && playDuration.length() > 0) {
            tv_play_duration.setVisibility(View.VISIBLE);
        } else {
            tv_play_duration.setVisibility(View.GONE);
        }

        // show_comment of 1 shows the content block; any other value shows the hidden-comment
        // block, and floor and time are filled in both blocks.
        if (commentParent.getShow_comment() == 1) {
            ll_show_comment.setVisibility(View.VISIBLE);
            ll_not_show_comment.setVisibility(View.GONE);
        } else {
            ll_show_comment.setVisibility(View.GONE);
            ll_not_show_comment.setVisibility(View.VISIBLE);
        }

        tv_comment_hide.setText(commentParent.getNot_show_comment_text());
        tv_comment_content.setText(commentParent.getContent_text());
        // Keeps only the URLs for display and preview; a null picture list yields no pictures and
        // hides the container.
        List<PicBean> pic = commentParent.getContent_pics();
        List<String> listPic = new ArrayList<>();
        if (pic != null) {
            for (int i = 0; i < pic.size(); i++) {
                listPic.add(pic.get(i).getPic_url());
            }
        }

        if (listPic.size() > 0) {
            rl_pic_container.setVisibility(View.VISIBLE);
            // With one picture, width greater than height uses the horizontal view, equal or
            // taller uses the vertical one; both views open the preview at index 0.
            if (listPic.size() == 1) {
                recycler_pic.setVisibility(View.GONE);
                String pic_url = listPic.get(0);
                iv_horizontal_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(iv_horizontal_pic.getContext(), listPic, 0);
                    }
                });
                iv_vertical_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasePhotoPreviewActivity.goBasePhotoPreviewActivity(iv_vertical_pic.getContext(), listPic, 0);
                    }
                });

                PicBean picBean = pic.get(0);
                if (picBean.getPic_width() > picBean.getPic_height()) {
                    iv_horizontal_pic.setVisibility(View.VISIBLE);
                    iv_vertical_pic.setVisibility(View.GONE);
                    GlideUtil.loadCornerImg(iv_horizontal_pic.getContext(), picBean.getPic_url(), DisplayUtils.dp2px(10), iv_horizontal_pic);
                } else {
                    iv_horizontal_pic.setVisibility(View.GONE);
                    iv_vertical_pic.setVisibility(View.VISIBLE);
                    GlideUtil.loadCornerImg(iv_vertical_pic.getContext(), picBean.getPic_url(), DisplayUtils.dp2px(10), iv_vertical_pic);
                }
            } else {
                iv_horizontal_pic.setVisibility(View.GONE);
                iv_vertical_pic.setVisibility(View.GONE);
                recycler_pic.setVisibility(View.VISIBLE);
                // Two pictures use two columns; three or more use three.
                int spanCount = 3;
                if (listPic.size() == 2) {
                    spanCount = 2;
                } else {
                    spanCount = 3;
                }
                recycler_pic.setLayoutManager(new GridLayoutManager(recycler_pic.getContext(), spanCount));
                recycler_pic.setNestedScrollingEnabled(false);
                List<String> needPics;
                // Only the first three pictures are shown, but the full list goes to the adapter
                // for preview. Example: five pictures give three cells and a five-image list.
                if (listPic.size() > 3) {
                    needPics = listPic.subList(0, 3);
                    LogUtils.i("talk 1 needPics:" + needPics.size());
                } else {
                    needPics = listPic;
                    LogUtils.i("talk 2 needPics:" + needPics.size());
                }
                // Reusing an existing adapter skips adding the divider again, so repeated calls
                // don't stack decorations; the 7 dp divider is only added with a new adapter.
                if (recycler_pic.getAdapter() != null && recycler_pic.getAdapter() instanceof CommentPicAdapter) {
                    CommentPicAdapter picAdapter = (CommentPicAdapter) recycler_pic.getAdapter();
                    picAdapter.setData(listPic, needPics);
                } else {
                    recycler_pic.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(7)));
                    CommentPicAdapter picAdapter = new CommentPicAdapter();
                    recycler_pic.setAdapter(picAdapter);
                    picAdapter.setData(listPic, needPics);
                }
            }
        } else {
            rl_pic_container.setVisibility(View.GONE);
        }

        tv_floor.setText(commentParent.getFloor());
        tv_date_time.setText(commentParent.getCreate_time());

        tv_floor_hide_comment.setText(commentParent.getFloor());
        tv_date_time_hide_comment.setText(commentParent.getCreate_time());

        // Like count and icon reflect had_up of 1 as liked, any other value as not liked.
        tv_praise_num.setText("" + commentParent.getUp_num());
        if (commentParent.getHad_up() == 1) {
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
            tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
        } else {
            tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
            tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
        }
        tv_praise_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praiseOperation();
            }
        });
        tv_reply_num.setText("" + commentParent.getCommentin_num());

        // Tapping the header aims the reply at the parent comment and opens the text input.
        rl_parent_comment_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击一级评论头部区域跟软键盘点击位置一致
                reply_comment_id = commentParent.getComment_id();
                reply_user_nick = commentParent.getFrom_nickname();
                clickToShowCommentInputViewTextState();
            }
        });
    }

    //点赞操作
    private void praiseOperation() {
        // Toggles the like on the parent comment; the returned status becomes had_up. Status 1
        // adds one; anything else subtracts one but not below zero, for example 1 becomes 0 and 0
        // stays 0. Failures leave the views as they were.
        GamePostRepository.getInstance().praisePostComment("comment",commentParent.getComment_id(), null, new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean data) {
                if (data != null) {
                    int status = data.getStatus();
                    commentParent.setHad_up(status);
                    if (status == 1) {
                        commentParent.setUp_num(commentParent.getUp_num() + 1);
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
                        tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.blue_common));
                    } else {
                        if (commentParent.getUp_num() - 1 <= 0) {
                            commentParent.setUp_num(0);
                        } else {
                            commentParent.setUp_num(commentParent.getUp_num() - 1);
                        }
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
                        tv_praise_num.setTextColor(tv_praise_num.getContext().getResources().getColor(R.color.text_gray_b2));
                    }
                    tv_praise_num.setText("" + commentParent.getUp_num());
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Spins the view about its center from 0 to 360 degrees every 700 ms at constant speed,
     * restarting forever until clearAnimation is called.
     */
    private void startRotateAnimation(View view) {
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(700);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        view.startAnimation(animation);
    }


    @Override
    public void onCommentViewOutTouch(MotionEvent event) {
        // Only ACTION_DOWN resets the bar, including from "emoji", so one tap outside closes the
        // keyboard and the emoji panel together.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //点在评论输入框外隐藏软键盘底部view
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            Utils.hideInputManager(PostSubCommentActivity.this);

            setDefCommentInputView();
        }


    }

    /**
     * Waits 10 ms, then slides the bottom bar up by the keyboard height over 100 ms. Example: a
     * height of 800 px moves the bar to translationY -800.
     */
    @Override
    public void onShowKeyboard(int keyboardHeight) {
        bottom_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottom_container.animate()
                        .translationY(-keyboardHeight)
                        .setDuration(100)
                        .start();
            }
        }, 10);
    }

    /**
     * Clears focus, stops any slide in progress and puts the bar back at translation 0.
     */
    @Override
    public void onHideKeyboard() {
        et_comment_input.clearFocus();
        bottom_container.animate().cancel();
        bottom_container.setTranslationY(0);

        // In "emoji" the keyboard was hidden on purpose to show the panel, so that state is kept;
        // any other state returns to default.
        if (!currCommentInputState.equals("emoji")) {
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            setDefCommentInputView();
        }

        // After a reset to default, the reply target goes back to the parent comment, so a reply
        // picked earlier doesn't carry over to the next send.
        if (currCommentInputState.equals("default")) {
            reply_comment_id = commentParent.getComment_id();
            reply_user_nick = commentParent.getFrom_nickname();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the keyboard helper, drops pending posts and stops the spinner when the screen
        // goes away.
        softKeyboardHelper.clear();
        mHandler.removeCallbacksAndMessages(null);

        if (iv_loading != null) {
            iv_loading.clearAnimation();
        }
    }
}
