/*
 * Shows one discussion topic fetched by its issue_id: the title, a header view, the date and a
 * comment-count tab title, above tabbed comment fragments that reload when the tab or the sort
 * order changes. A bottom input bar moves among three states held in currCommentInputState and
 * mirrored into ll_top_container: "default" (one line), "text_picture" (keyboard plus photo strip)
 * and "emoji" (emoji grid). Keyboard show/hide callbacks from SoftKeyboardHelper and touches
 * outside the comment view push it back to default. Chosen photos live in mListPhoto; sending
 * turns them into file arrays, shrinking large files first, then prepends the new comment to the
 * current fragment and resets the bar. Recently used emoji persist as JSON in CommonPreferences,
 * most recent first, capped at seven.
 */
package com.valvonor.bizhewan.ui.talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.model.talk.EmojiBean;
import com.valvonor.bizhewan.model.talk.EmojiData;
import com.valvonor.bizhewan.model.talk.TalkCommentBean;
import com.valvonor.bizhewan.model.talk.TalkDetailBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.talk.adapter.EmojiGridAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.SelectPhotoAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.TalkPagerAdapter;
import com.valvonor.bizhewan.ui.talk.repository.TalkRepository;
import com.valvonor.bizhewan.ui.talk.widget.TalkHeaderView;
import com.valvonor.bizhewan.ui.widget.CustomViewPager;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.comment.CommentLinearLayout;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;
import com.valvonor.bizhewan.ui.widget.tablayout.listener.OnTabSelectListener;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.EmojiRegexUtil;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.LogUtils;
import com.valvonor.bizhewan.utils.SoftKeyboardHelper;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Besides hosting the page, the activity receives comment scroll callbacks (left empty),
 * outside-touch events from ll_top_container, and keyboard visibility events from
 * SoftKeyboardHelper.
 */
public class TalkActivity extends BaseActivity implements RecyclerViewScrollCallback, CommentViewOutTouchCallback, SoftKeyboardHelper.ShowKeyboardListener {

    public static final String TAG = "TalkActivity";
    private ImageView iv_left_expression_btn;
    private ImageView iv_right_expression_or_keyboard_btn;
    private ImageView iv_send_btn;

    private String issue_id;

    /**
     * Updated on every text change by the watcher, and written back into the field when the bar
     * expands to text_picture, so typed text survives the switch between bar layouts.
     */
    private String inputContentCache = "";
    private String currCommentInputState = "default"; // default:默认（只显示输入框的状态） emoji;表情键盘 text_picture：文本键盘+图片列表
    private RelativeLayout bottom_container;
    private RelativeLayout rl_input_bar;
    private EditText et_comment_input;
    private RelativeLayout rl_input_extend_container;
    private SelectPhotoAdapter adapterPhoto;
    /**
     * Set when the add-photo tile is tapped. Opening the picker hides the keyboard, and
     * onHideKeyboard reads this flag once to keep text_picture instead of collapsing to default.
     */
    private boolean haveClickSelectPic = false;
    /**
     * Entries with flag 2 hold a chosen image path; an entry with flag 1 and an empty path is the
     * add tile. Chosen photos sit at the front and the add tile, when present, is last; addComment
     * and getPhotoCount rely on that order.
     */
    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    /**
     * Passed to ImageSelector and matched again in onActivityResult to recognise the picker
     * result.
     */
    private int REQUEST_CODE = 11;
    private RecyclerView recyclerViewPhoto;
    /**
     * Limit on flag-2 entries. The add tile is dropped once this many photos are chosen.
     */
    private final int MAX_PHOTO = 9;
    private LoadingProgressDialog loadingProgressDialog;
    private LoadingProgressDialog sendCommentProgressDialog;
    private SoftKeyboardHelper softKeyboardHelper;
    private RelativeLayout root_container;
    private RelativeLayout rl_expression;
    private TextView tv_recently_use_label;
    private RecyclerView tv_recently_expression;
    private RecyclerView rv_all_expression;
    private ImageView iv_expression_delete;
    private EmojiGridAdapter recentlyEmojiGridAdapter;

    private Gson gson = new Gson();
    private List<EmojiBean> recentlyEmojiList = new ArrayList<>();
    private EmojiGridAdapter mEmojiGridAdapter;
    private TextView tv_ascend_sort;
    private TextView tv_descend_sort;
    /**
     * Read by other classes through getCurrSort. Changing it alone does nothing; the click
     * handlers also restyle the buttons and reload the current fragment.
     */
    private String currSort = "asc"; // asc,desc;
    private TextView tv_talk_title;
    private TextView tv_date;
    private TalkHeaderView talkHeaderView;
    private SlidingTabLayout tab_layout;
    private CustomViewPager view_pager;
    private TalkPagerAdapter talkPagerAdapter;
    private CoordinatorLayout coordinator_layout;
    private AppBarLayout app_bar_layout;
    private AppBarLayout.OnOffsetChangedListener appBarOffsetChangedListener;
    /**
     * Cleared as soon as the detail request finishes, so the delayed runnable in loadData does not
     * open the dialog after the data has arrived.
     */
    private boolean canShowLoadingProgress = true;
    private Handler mHandler = new Handler();
    private CommentLinearLayout ll_top_container;

    /**
     * Starts the activity with the topic id in the "issue_id" extra, which onCreate reads back.
     */
    public static void goTalkActivity(Context context, String issue_id) {
        Intent intent = new Intent();
        intent.putExtra("issue_id", issue_id);
        intent.setClass(context, TalkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        issue_id = getIntent().getStringExtra("issue_id");
        // initView must run first because loadData's callbacks use the dialogs, tab layout and
        // text views that initView creates.
        initView();
        loadData();
    }

    private void initView() {
        ImageView iv_right_back = (ImageView) findViewById(R.id.img_right_back);

        iv_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        sendCommentProgressDialog = new LoadingProgressDialog(this);
        sendCommentProgressDialog.setLoadStr("发送中");
        sendCommentProgressDialog.setCanceledOnTouchOutside(false);
        root_container = findViewById(R.id.root_container);
        // The content stays invisible until the detail request finishes, whether it succeeds or
        // fails.
        root_container.setVisibility(View.INVISIBLE);
        ll_top_container = findViewById(R.id.ll_top_container);
        coordinator_layout = findViewById(R.id.coordinator_layout);
        app_bar_layout = findViewById(R.id.app_bar_layout);
        tv_talk_title = findViewById(R.id.tv_talk_title);
        talkHeaderView = findViewById(R.id.talk_header_view);
        tv_date = findViewById(R.id.tv_date);
        tab_layout = findViewById(R.id.tab_layout);
        view_pager = findViewById(R.id.view_pager);
        tv_ascend_sort = findViewById(R.id.tv_ascend_sort);
        tv_descend_sort = findViewById(R.id.tv_descend_sort);
        bottom_container = findViewById(R.id.bottom_container);
        rl_input_bar = findViewById(R.id.rl_input_bar);
        iv_left_expression_btn = findViewById(R.id.iv_left_expression_btn);
        et_comment_input = findViewById(R.id.et_comment_input);
        iv_right_expression_or_keyboard_btn = findViewById(R.id.iv_right_expression_or_keyboard_btn);
        iv_send_btn = findViewById(R.id.iv_send_btn);
        rl_input_extend_container = findViewById(R.id.rl_input_extend_container);
        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        rl_expression = findViewById(R.id.rl_expression);
        tv_recently_use_label = findViewById(R.id.tv_recently_use_label);
        tv_recently_expression = findViewById(R.id.tv_recently_expression);
        rv_all_expression = findViewById(R.id.rv_all_expression);
        iv_expression_delete = findViewById(R.id.iv_expression_delete);

        // Watches root_container and reports keyboard changes to onShowKeyboard and
        // onHideKeyboard; it is released in onDestroy.
        softKeyboardHelper = new SoftKeyboardHelper(root_container, this);
        setSortBtnView();

        // Swiping between pages is turned off, so only the tabs switch pages.
        view_pager.setScroll(false);
        talkPagerAdapter = new TalkPagerAdapter(getSupportFragmentManager(), issue_id);
        view_pager.setAdapter(talkPagerAdapter);
        tab_layout.setViewPager(view_pager);
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching tabs reloads whichever fragment getCurrFragment resolves for the newly
                // current tab.
                TalkCommentFragment currFragment = getCurrFragment();
                if (currFragment.isAdded()) {
                    currFragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach TalkActivity!!!");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tv_ascend_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both sort buttons follow the same steps: store the order, restyle the pair, then
                // reload the visible fragment so it fetches in the new order.
                currSort = "asc";
                setSortBtnView();
                TalkCommentFragment currFragment = getCurrFragment();
                if (currFragment.isAdded()) {
                    currFragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach TalkActivity!!!");
                }
            }
        });
        tv_descend_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currSort = "desc";
                setSortBtnView();
                TalkCommentFragment currFragment = getCurrFragment();
                if (currFragment.isAdded()) {
                    currFragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach TalkActivity!!!");
                }
            }
        });

        //初始化输入框需要的变量
        currCommentInputState = "default";
        // The input bar starts collapsed, and the photo list is seeded with only the add tile.
        ll_top_container.setCurrCommentInputState("default");
        setDefCommentInputView();
        mListPhoto.add(new SelectPhotoBean(1, ""));

        adapterPhoto = new SelectPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new SelectPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onAddNew(int position) {
                // Only the add tile opens the picker. Tapping a chosen photo's add handler does
                // nothing.
                if (mListPhoto.get(position).getFlag() == 1) {
                    haveClickSelectPic = true;
                    Utils.hideInputManager(TalkActivity.this);
                    // Remaining slots, e.g. with 3 photos chosen, 9 - 3 = 6. At zero a toast is
                    // shown instead of opening the picker.
                    int maxCount = getMaxSelectCount();
                    if (maxCount < 1) {
                        Toast.makeText(TalkActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> mSelectPath = new ArrayList<>();
                        for (int i = 0; i < mListPhoto.size(); i++) {
                            if (mListPhoto.get(i).getFlag() == 2) {
                                mSelectPath.add(mListPhoto.get(i).getPath());
                            }
                        }
                        // Multi-select without the camera, capped at the remaining slots. The
                        // result comes back through onActivityResult with REQUEST_CODE.
                        ImageSelector.builder()
                                .useCamera(false) //设置是否使用拍照
                                .setSingle(false)  //设置是否单选
                                .setMaxSelectCount(getMaxSelectCount()) // 图片的最大选择数量
                                .setSelected(null)
                                .canPreview(true) //是否可以预览图片
                                .start(TalkActivity.this, REQUEST_CODE); // 打开相册
                    }
                }

            }

            @Override
            public void onDelete(int position) {
                // Removes a chosen photo. If the list was full (9 photos, no tile), the add tile
                // is appended again so the user can pick more; e.g. deleting one of 9 leaves 8
                // photos plus the tile.
                if (mListPhoto.get(position).getFlag() == 2) { // 点击删除
                    mListPhoto.remove(position);
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }

            @Override
            public void onClickPhoto(int position, SelectPhotoBean selectPhotoBean) {

            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        LinearLayoutWrapManager layoutManager = new LinearLayoutWrapManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPhoto.setLayoutManager(layoutManager);
        // Adds 6dp spacing between the horizontal photo thumbnails.
        recyclerViewPhoto.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(6), 2));
        recyclerViewPhoto.setNestedScrollingEnabled(false);

        // An empty listener still makes the container clickable, so taps on the bar are consumed
        // there and not passed to the views behind it.
        bottom_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iv_left_expression_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToShowCommentInputViewPicState();
            }
        });

        // The right button is only visible in the expanded states. From text_picture it opens the
        // emoji grid and hides the keyboard; from emoji it returns to text_picture and shows the
        // keyboard.
        iv_right_expression_or_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currCommentInputState.equals("text_picture")) {
                    currCommentInputState = "emoji";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    setCommentInputExpressionView();
                    Utils.hideInputManager(TalkActivity.this);
                } else if (currCommentInputState.equals("emoji")) {
                    clickToShowCommentInputViewPicState();
                }

            }
        });

        et_comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Caches the current text for setCommentInputWithSelectPicView and switches the
                // send icon between enabled and disabled depending on whether any text exists.
                String s1 = s.toString();
                inputContentCache = s1;
                if (s1 != null & s1.length() > 0) {
                    // 可发送
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_enable);
                } else {
                    //不可发送
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // A press on the field expands the bar to text_picture. Returning false lets the EditText
        // still handle the touch, e.g. to place the cursor.
        et_comment_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickToShowCommentInputViewPicState();
                }
                return false;
            }
        });
        iv_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the collapsed bar, send acts only as an expand trigger. Otherwise the text
                // must be non-empty; photos without text are not sent, and rapid repeat taps are
                // filtered by DoubleClickCheck.
                if (currCommentInputState.equals("default")) {
                    clickToShowCommentInputViewPicState();
                } else {
                    String s = et_comment_input.getText().toString();
                    if (s != null && s.length() > 0) {
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            addComment(s);
                        }
                    } else {
                        ToastUtil.show("请输入内容！");
                    }
                }
            }
        });
        // Backspace for the emoji panel: removes one char before the cursor, or two when the last
        // two chars before the cursor pass EmojiRegexUtil.checkEmoji. This keeps an emoji stored
        // as a surrogate pair from being cut in half; e.g. with the cursor at 5 and an emoji at
        // 3–4, delete(3, 5) runs.
        iv_expression_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 获取光标位置
                int cusorPosition = et_comment_input.getSelectionStart();
                String content = et_comment_input.getText().toString();
                if (content != null && content.length() > 0 && cusorPosition > 0) {
                    String lastInput = content.substring(0, cusorPosition);
                    // With only one char before the cursor, there is no pair to check, so a single
                    // char is removed.
                    if (lastInput.length() < 2) {
                        et_comment_input.getText().delete(cusorPosition - 1, cusorPosition);
                    } else {
                        //全角表情
                        String substring = lastInput.substring(lastInput.length() - 2, lastInput.length());
                        boolean isEmoji = EmojiRegexUtil.checkEmoji(substring);
                        if (isEmoji) {
                            et_comment_input.getText().delete(cusorPosition - 2, cusorPosition);
                        } else {
                            et_comment_input.getText().delete(cusorPosition - 1, cusorPosition);
                        }
                    }
                }
            }
        });

        // Recent emoji load before the adapter is built. The "recently used" label and grid are
        // hidden when nothing was stored.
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
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        // Seven columns, the same as the recent-emoji cap in saveRecentlyEmojiData, so all recent
        // entries fit one row.
        tv_recently_expression.setLayoutManager(new GridLayoutManager(this,7));
        tv_recently_expression.setNestedScrollingEnabled(false);
        tv_recently_expression.setAdapter(recentlyEmojiGridAdapter);
        recentlyEmojiGridAdapter.setData(recentlyEmojiList);

        // The full emoji set is an inline JSON list of code/show pairs, parsed by Gson into
        // EmojiData and shown in rv_all_expression.
        String json = "{\"emojiData\":[{\"code\":128513,\"show\":\"\uD83D\uDE01\"},{\"code\":128514,\"show\":\"\uD83D\uDE02\"},{\"code\":128515,\"show\":\"\uD83D\uDE03\"},{\"code\":128516,\"show\":\"\uD83D\uDE04\"},{\"code\":128517,\"show\":\"\uD83D\uDE05\"},{\"code\":128518,\"show\":\"\uD83D\uDE06\"},{\"code\":128519,\"show\":\"\uD83D\uDE07\"},{\"code\":128520,\"show\":\"\uD83D\uDE08\"},{\"code\":128521,\"show\":\"\uD83D\uDE09\"},{\"code\":128522,\"show\":\"\uD83D\uDE0A\"},{\"code\":128523,\"show\":\"\uD83D\uDE0B\"},{\"code\":128524,\"show\":\"\uD83D\uDE0C\"},{\"code\":128525,\"show\":\"\uD83D\uDE0D\"},{\"code\":128526,\"show\":\"\uD83D\uDE0E\"},{\"code\":128527,\"show\":\"\uD83D\uDE0F\"},{\"code\":128528,\"show\":\"\uD83D\uDE10\"},{\"code\":128529,\"show\":\"\uD83D\uDE11\"},{\"code\":128530,\"show\":\"\uD83D\uDE12\"},{\"code\":128531,\"show\":\"\uD83D\uDE13\"},{\"code\":128532,\"show\":\"\uD83D\uDE14\"},{\"code\":128533,\"show\":\"\uD83D\uDE15\"},{\"code\":128534,\"show\":\"\uD83D\uDE16\"},{\"code\":128535,\"show\":\"\uD83D\uDE17\"},{\"code\":128536,\"show\":\"\uD83D\uDE18\"},{\"code\":128537,\"show\":\"\uD83D\uDE19\"},{\"code\":128538,\"show\":\"\uD83D\uDE1A\"}]}";
        EmojiData emojiData = gson.fromJson(json, EmojiData.class);
        List<EmojiBean> allEmojiList = emojiData.getEmojiData();

        mEmojiGridAdapter = new EmojiGridAdapter();
        mEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        rv_all_expression.setLayoutManager(new GridLayoutManager(this, 7));
        rv_all_expression.setNestedScrollingEnabled(false);
        // Adds 12dp below each cell of the full emoji grid.
        rv_all_expression.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int offsetDp = 12;
                outRect.bottom = DisplayUtils.dp2px(offsetDp);
            }
        });
        rv_all_expression.setAdapter(mEmojiGridAdapter);
        mEmojiGridAdapter.setData(allEmojiList);
        setAppBarOffsetChangedListener();

        // Lets ll_top_container report touches outside the comment view to onCommentViewOutTouch.
        ll_top_container.setCommentViewOutTouchCallback(this);
    }

    private void loadData() {
        canShowLoadingProgress = true;
        // The loading dialog is delayed by one second, so a fast response never shows it. The
        // runnable checks the flag and isFinishing before showing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress && !isFinishing()) {
                    loadingProgressDialog.show();
                }
            }
        }, 1000);
        // Both outcomes clear the delay flag and reveal the content; only success fills in the
        // title, header, date and comment count.
        TalkRepository.getInstance().getTalkDetail(issue_id, new ResultCallback<TalkDetailBean>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                canShowLoadingProgress = false;
                if (!isFinishing()) {
                    loadingProgressDialog.dismiss();
                }
                root_container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(TalkDetailBean bean) {
                canShowLoadingProgress = false;
                loadingProgressDialog.dismiss();
                root_container.setVisibility(View.VISIBLE);
                if (bean != null) {
                    // Tab 0's title becomes the label plus the count, with the count drawn smaller
                    // by setTextRelativeSize. addComment later parses this text back.
                    SpannableString spanSt = setTextRelativeSize("评论 " + bean.getComment_count());
                    tab_layout.getTitleView(0).setText(spanSt);

                    tv_talk_title.setText(bean.getTitle());
                    talkHeaderView.setData(bean.getContent());
                    tv_date.setText(bean.getCreate_time());

                }
            }
        });
    }

    /**
     * Builds parallel images/keys arrays from the first getPhotoCount() entries of mListPhoto.
     * This is correct only because chosen photos always sit before the add tile. Each photo gets
     * the same key, "images[]". The send dialog stays up until the repository calls back.
     */
    private void addComment(String content) {
        sendCommentProgressDialog.show();
        int photoCount = getPhotoCount();
        File[] images = new File[photoCount];
        String[] keys = new String[photoCount];
        for (int i = 0; i < photoCount; i++) {
            File currFile = new File(mListPhoto.get(i).getPath());
            // Files over 1.5 MiB (1.5 × 1024 × 1024 = 1,572,864 bytes) are decoded and written to
            // a rescaled temp JPEG. Smaller files are sent as they are.
            if (currFile.length() > 1.5f * 1024 * 1024) {
                Bitmap bitmapFromPath = BitmapFactory.decodeFile(currFile.getAbsolutePath());
                try {
                    // Time plus loop index keeps names unique among photos resized in the same
                    // send.
                    String timeName = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                    File newFile = new File(FileUtils.getTempPath(), timeName);
                    saveBitmapToFile(bitmapFromPath, newFile);
                    images[i] = newFile;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                images[i] = currFile;
            }
            // images[i] is still null only when saveBitmapToFile threw, so the original file is
            // sent instead.
            if (images[i] == null) {
                images[i] = currFile;
            }
            keys[i] = "images[]";
        }
        TalkRepository.getInstance().addComment(issue_id, "", content, images, keys, new ResultCallback<TalkCommentBean>() {
            @Override
            public void onFailure(int code, String errorMsg) {
                sendCommentProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(TalkCommentBean bean) {
                sendCommentProgressDialog.dismiss();
                if (bean != null) {
                    // The new comment is prepended to the visible fragment, if getCurrFragment
                    // resolves one.
                    TalkCommentFragment currFragment = getCurrFragment();
                    if (currFragment != null) {
                        currFragment.addCommentToFirst(bean);
                    }

                    // The count is recovered from the tab title and incremented, e.g. the label
                    // with 12 becomes the label with 13. The try block covers parsing failures on
                    // unexpected title text, so the rest of the success path still runs.
                    try {
                        if (tab_layout.getTitleView(0) != null) {
                            String comment_count = tab_layout.getTitleView(0).getText().toString().trim();
                            if (comment_count != null && comment_count.contains("评论 ")) {
                                comment_count = comment_count.replace("评论 ", "");
                            }
                            int count = 0;
                            if (comment_count != null && comment_count.length() > 0) {
                                count = Integer.parseInt(comment_count);
                            }
                            SpannableString spanSt = setTextRelativeSize("评论 " + (count + 1));
                            tab_layout.getTitleView(0).setText(spanSt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int show_toast = bean.getShow_toast();
                    if (1 == show_toast) {
                        ToastUtil.show(bean.getToast_text());
                    }
                    // Resets the bar after a send: clears the text (the watcher then clears the
                    // cache), returns the photo list to the add tile alone, and collapses to
                    // default.
                    et_comment_input.setText("");
                    mListPhoto.clear();
                    mListPhoto.add(new SelectPhotoBean(1, ""));
                    adapterPhoto.notifyDataSetChanged();

                    currCommentInputState = "default";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    Utils.hideInputManager(TalkActivity.this);
                    setDefCommentInputView();

                }
            }
        });
    }
    /**
     * Replaces the in-memory recent list with the stored JSON list. If nothing is stored or
     * parsing yields null, the list is left unchanged.
     */
    private void loadRecentlyEmojiData() {
        String recentlyEmoji = CommonPreferences.getInstance().getRecentlyEmoji();
        if (recentlyEmoji != null && recentlyEmoji.length() > 0) {
            List<EmojiBean> list = gson.fromJson(recentlyEmoji, new TypeToken<List<EmojiBean>>(){}.getType());
            if (list != null) {
                recentlyEmojiList.clear();
                recentlyEmojiList.addAll(list);
            }
        }
    }

    /**
     * Move-to-front by the show string, then a cap of seven, then persistence. E.g. [A, B, C] with
     * B selected becomes [B, A, C]; if an insert makes eight, the oldest entry drops off.
     */
    private void saveRecentlyEmojiData(EmojiBean emojiBean) {
        Iterator<EmojiBean> iterator = recentlyEmojiList.iterator();
        while (iterator.hasNext()) {
            EmojiBean tempEmoji = iterator.next();
            if (emojiBean.getShow().equals(tempEmoji.getShow())) {
                iterator.remove();
            }
        }
        recentlyEmojiList.add(0, emojiBean);
        int maxRecentlyCount = 7;
        if (recentlyEmojiList.size() > maxRecentlyCount) {
            recentlyEmojiList = recentlyEmojiList.subList(0, maxRecentlyCount);
        }
        String recentlyEmojiStr = gson.toJson(recentlyEmojiList);
        CommonPreferences.getInstance().putRecentlyEmoji(recentlyEmojiStr);
    }

    /**
     * Inserts at the cursor. When there is no selection (-1) or the cursor is at the end, the text
     * is appended. Each pick also updates the recent list.
     */
    private void setSelectEmojiToInput(EmojiBean emojiBean) {
        int index = et_comment_input.getSelectionStart();
        Editable editable = et_comment_input.getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(emojiBean.getShow());
        } else {
            editable.insert(index, emojiBean.getShow());
        }
        saveRecentlyEmojiData(emojiBean);
    }

    private void setAppBarOffsetChangedListener() {
        // Logs each vertical offset of the app bar and keeps the previous one in lastOffset. The
        // listener is removed in onDestroy.
        appBarOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {

            int lastOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.i("appBarLayout:" + verticalOffset);
                int diff = Math.abs(verticalOffset - lastOffset);
                lastOffset = verticalOffset;
            }
        };
        app_bar_layout.addOnOffsetChangedListener(appBarOffsetChangedListener);
    }

    /**
     * Maps the tab layout's current index to the pager adapter's item. Returns null when the index
     * is out of range or the item is not a TalkCommentFragment.
     */
    private TalkCommentFragment getCurrFragment() {
        int currentTab = tab_layout.getCurrentTab();
        if (currentTab < talkPagerAdapter.getCount() && talkPagerAdapter.getItem(currentTab) != null) {
            if (talkPagerAdapter.getItem(currentTab) instanceof TalkCommentFragment) {
                return (TalkCommentFragment) talkPagerAdapter.getItem(currentTab);
            }
        }
        return null;
    }

    /**
     * Gives the selected sort button the rounded white background and normal text color; the other
     * button gets no background and gray text.
     */
    private void setSortBtnView() {
        if ("asc".equals(currSort)) {
            tv_ascend_sort.setBackgroundResource(R.drawable.white_common_corner_16_bg);
            tv_ascend_sort.setTextColor(getResources().getColor(R.color.text_common));
            tv_descend_sort.setBackgroundResource(0);
            tv_descend_sort.setTextColor(getResources().getColor(R.color.comment_sort_gray));
        } else {
            tv_ascend_sort.setBackgroundResource(0);
            tv_ascend_sort.setTextColor(getResources().getColor(R.color.comment_sort_gray));
            tv_descend_sort.setBackgroundResource(R.drawable.white_common_corner_16_bg);
            tv_descend_sort.setTextColor(getResources().getColor(R.color.text_common));
        }
    }

    /**
     * Public so other classes can read the order to fetch with.
     */
    public String getCurrSort() {
        return currSort;
    }

    /**
     * Collapsed look: single line, hint-colored text, only the left button, and the photo and
     * emoji panels hidden. The send icon is forced to the enabled image because in this state it
     * acts as the expand trigger.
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
        recyclerViewPhoto.setVisibility(View.GONE);
        rl_expression.setVisibility(View.GONE);
    }

    /**
     * Focuses the field and shows the keyboard before restyling. The state is set to text_picture
     * and pushed to ll_top_container first, so later keyboard and touch callbacks see the new
     * state.
     */
    private void clickToShowCommentInputViewPicState() {
        et_comment_input.setFocusable(true);
        et_comment_input.setFocusableInTouchMode(true);
        et_comment_input.requestFocus();
        currCommentInputState = "text_picture";
        ll_top_container.setCurrCommentInputState(currCommentInputState);
        Utils.showInputManager(this);
        setCommentInputWithSelectPicView();
    }

    private void setCommentInputWithSelectPicView() {
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_expression_input_checked);
        rl_input_extend_container.setVisibility(View.VISIBLE);
        recyclerViewPhoto.setVisibility(View.VISIBLE);
        rl_expression.setVisibility(View.GONE);
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));
        // Restores cached text and puts the cursor at its end.
        if (inputContentCache != null && inputContentCache.length() > 0) {
            et_comment_input.setText(inputContentCache);
            et_comment_input.setSelection(inputContentCache.length());
        }
    }

    /**
     * Like the photo layout, but the emoji grid replaces the photo strip and the right button
     * shows the keyboard icon to switch back. Cached text is not reloaded here.
     */
    private void setCommentInputExpressionView() {
        iv_left_expression_btn.setVisibility(View.GONE);
        iv_right_expression_or_keyboard_btn.setVisibility(View.VISIBLE);
        iv_right_expression_or_keyboard_btn.setImageResource(R.drawable.ic_keyboard_btn);
        rl_input_extend_container.setVisibility(View.VISIBLE);
        recyclerViewPhoto.setVisibility(View.GONE);
        rl_expression.setVisibility(View.VISIBLE);
        et_comment_input.setTextColor(getResources().getColor(R.color.text_common));
        et_comment_input.setSingleLine(false);
        et_comment_input.setMaxLines(3);
        et_comment_input.setBackground(getResources().getDrawable(R.drawable.comment_input_corner_bg));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent (e.g. the picker was cancelled) changes nothing. Otherwise the trailing
        // add tile is removed, picks are appended as flag-2 entries, and the tile is restored if
        // under 9. E.g. 3 photos + tile with 6 picked gives 9 photos and no tile.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String p : select) {
                mListPhoto.add(new SelectPhotoBean(2, p));
            }
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
    }

    /**
     * Rescales through BitmapUtils.getZoomImage with 1536.0, then writes a JPEG at quality 100. On
     * any failure it closes the stream, deletes the partial file and rethrows as IOException,
     * which addComment handles by sending the original file.
     */
    private void saveBitmapToFile(Bitmap bitmap, File file) throws IOException {
        Bitmap zoomImage = BitmapUtils.getZoomImage(bitmap, 1536.0);
        if (file == null) {
            Log.i("wishes", "file is null in saveBitmapToFile ");
            return;
        }
        BufferedOutputStream stream = null;
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));
            if (!zoomImage.compress(Bitmap.CompressFormat.JPEG, 100, stream)) {
                throw new IOException("compress failed");
            }
        } catch (Exception e) {
            if (stream != null) {
                stream.close();
            }
            file.delete();
            throw new IOException(e);
        }
        if (stream != null) {
            stream.flush();
            stream.close();
        }
    }

    /**
     * Remaining picker slots, e.g. 4 chosen photos leave 9 - 4 = 5.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    /**
     * Counts only flag-2 entries, so the add tile never counts toward the limit.
     */
    private int getPhotoCount() {
        int len = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                len++;
            }
        }
        return len;
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // After a 10ms post, raises the bottom bar by the keyboard height over 100ms so it sits
        // above the keyboard.
        bottom_container.postDelayed(new Runnable() {
            @Override
            public void run() {
                bottom_container.animate().translationY(-keyboardHeight).setDuration(100).start();
            }
        }, 10);
    }

    /**
     * Clears focus and drops the bar back to its resting position. Right after the add tile was
     * tapped in text_picture, the flag is consumed once and the state is kept. The emoji state is
     * also kept because that switch hides the keyboard on purpose. Any other state collapses to
     * default.
     */
    @Override
    public void onHideKeyboard() {
        et_comment_input.clearFocus();
        bottom_container.animate().cancel();
        bottom_container.setTranslationY(0);
        if (currCommentInputState.equals("text_picture")) {
            if (haveClickSelectPic) {
                if (haveClickSelectPic) {
                    haveClickSelectPic = false;
                }
                return;
            }
        }
        if (!currCommentInputState.equals("emoji")) {
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState("default");
            setDefCommentInputView();
        }
    }

    /**
     * Comment list scroll events need no handling here.
     */
    @Override
    public void onCommentScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onCommentScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * A press outside the comment view collapses the bar to default and hides the keyboard.
     */
    @Override
    public void onCommentViewOutTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState("default");
            Utils.hideInputManager(this);
            setDefCommentInputView();
        }
    }

    /**
     * Shrinks the text from index 2 to the end to 65% size. For the comment-count label, index 2
     * is the space after the two-character label, so the space and the number are drawn smaller.
     */
    private SpannableString setTextRelativeSize(String text) {
        SpannableString spanSt = new SpannableString(text);
        int start = 2;
        RelativeSizeSpan relativeSpan = new RelativeSizeSpan(0.65f);
        spanSt.setSpan(relativeSpan, start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spanSt;
    }

    @Override
    public void onBackPressed() {
        // When Jzvd reports it handled back, the activity is not closed.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses Jzvd video playback while the activity is in the background.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes Jzvd video playback when the activity returns to the foreground.
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the header view, the keyboard helper and the app bar listener that were set up
        // in initView.
        super.onDestroy();
        if (talkHeaderView != null) {
            talkHeaderView.destroy();
        }
        softKeyboardHelper.clear();
        app_bar_layout.removeOnOffsetChangedListener(appBarOffsetChangedListener);
    }
}
