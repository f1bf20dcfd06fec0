/*
 * Shows the detail screen for one post. It loads the post by its id and fills the header with the
 * author, the content, the praise count and the comment count. The comment fragments sit in a tab
 * pager, and the current fragment is reloaded whenever the tab or the sort order changes. A bottom
 * input bar moves between the string states "default", "text_picture" and "emoji"; each change is
 * mirrored into ll_top_container, and keyboard callbacks, outside touches and sending all drive
 * these changes. Chosen photos live in mListPhoto, ahead of a trailing plus tile, and large ones
 * are compressed into temp files before being uploaded with the text. Recently used emoji are
 * stored in preferences as JSON, and onDestroy releases the handler, videos, header view, keyboard
 * helper and app bar listener that setup registered.
 */
package com.valvonor.bizhewan.ui.game.zone;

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
import com.valvonor.bizhewan.model.game.post.PostAuthorBean;
import com.valvonor.bizhewan.model.game.post.PostBean;
import com.valvonor.bizhewan.model.game.post.PostCommentBean;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.model.talk.EmojiBean;
import com.valvonor.bizhewan.model.talk.EmojiData;
import com.valvonor.bizhewan.model.talk.PraiseResBean;
import com.valvonor.bizhewan.model.transaction.ShareInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.game.zone.adapter.PostPagerAdapter;
import com.valvonor.bizhewan.ui.game.zone.repository.GamePostRepository;
import com.valvonor.bizhewan.ui.game.zone.widget.PostDetailHeaderView;
import com.valvonor.bizhewan.ui.talk.CommentViewOutTouchCallback;
import com.valvonor.bizhewan.ui.talk.RecyclerViewScrollCallback;
import com.valvonor.bizhewan.ui.talk.adapter.EmojiGridAdapter;
import com.valvonor.bizhewan.ui.talk.adapter.SelectPhotoAdapter;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.user.homepage.UserHomePageActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.CustomViewPager;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.comment.CommentLinearLayout;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.ui.widget.tablayout.SlidingTabLayout;
import com.valvonor.bizhewan.ui.widget.tablayout.listener.OnTabSelectListener;
import com.valvonor.bizhewan.utils.BitmapUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.EmojiRegexUtil;
import com.valvonor.bizhewan.utils.FileUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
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
 * The two scroll callbacks are left empty here. The outside-touch callback is registered on
 * ll_top_container, and the keyboard show and hide callbacks come from the SoftKeyboardHelper
 * built in initView with this activity as its listener.
 */
public class PostDetailActivity extends BaseActivity implements RecyclerViewScrollCallback, CommentViewOutTouchCallback,
        SoftKeyboardHelper.ShowKeyboardListener {

    public static final String TAG = "PostDetailActivity";

    private CoordinatorLayout coordinator_layout;
    private CommentLinearLayout ll_top_container;
    private AppBarLayout app_bar_layout;

    private TextView tv_game_name;
    private TextView tv_talk_title;
    private ImageView iv_header;
    private ImageView iv_header_vip_tag;
    private ImageView iv_header_admin_tag;
    private TextView tv_nickname;
    private TextView tv_play_duration;
    private PostDetailHeaderView postDetailHeaderView;
    private TextView tv_date;
    private TextView tv_praise_num;

    private SlidingTabLayout tab_layout;
    private CustomViewPager view_pager;
    private PostPagerAdapter postPagerAdapter;

    private TextView tv_ascend_sort;
    private TextView tv_descend_sort;
    private ImageView iv_share_btn;

    private RelativeLayout root_container;
    private RelativeLayout bottom_container;
    //底部输入部分开始
    private RelativeLayout rl_input_bar;

    private ImageView iv_left_expression_btn;//未输入状态下显示表情图标
    private EditText et_comment_input;
    private ImageView iv_right_expression_or_keyboard_btn;//点击后会显示键盘图标
    private ImageView iv_send_btn;//发送按钮

    //以下显示表情或选择图片
    private RelativeLayout rl_input_extend_container;
    private RecyclerView recyclerViewPhoto;//选择图片
    private RelativeLayout rl_expression;//选择表情

    private TextView tv_recently_use_label;//最近使用标签
    private RecyclerView tv_recently_expression;
    private RecyclerView rv_all_expression;
    private ImageView iv_expression_delete;//删除表情
    //底部输入部分结束

    private LoadingProgressDialog loadingProgressDialog;
    private LoadingProgressDialog sendCommentProgressDialog;

    //键盘监听
    private SoftKeyboardHelper softKeyboardHelper;
    /**
     * Updated on every text change, so that switching back to the text_picture view can restore
     * the text and place the cursor at its end.
     */
    private String inputContentCache = "";//缓存输入框内容
    /**
     * Every write to this field is followed by ll_top_container.setCurrCommentInputState, so the
     * container always sees the same state as the activity.
     */
    private String currCommentInputState = "default";//评论输入框状态（图片+文字、表情、默认状态）
    /**
     * Set when the plus tile opens the picker, because that also hides the keyboard.
     * onHideKeyboard clears it and keeps the text_picture state for that one hide.
     */
    private boolean haveClickSelectPic = false;//是否点击了选择图片

    //选择图片
    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();
    private SelectPhotoAdapter adapterPhoto;

    /**
     * Passed to ImageSelector.start and matched again in onActivityResult to recognise the
     * picker's result.
     */
    private int REQUEST_CODE = 11;//获取图片返回参数
    /**
     * With 9 here, getMaxSelectCount returns 9 minus the chosen photos, and onActivityResult puts
     * the plus tile back only while the list has fewer than 9 entries.
     */
    private final int MAX_PHOTO = 9;//最大选择图片数

    /**
     * Read in onCreate before initView, because the pager adapter, the share, praise and comment
     * requests, and the detail request all take it.
     */
    private String post_id;

    //保存appbar滑动监听，便于销毁时移除
    private AppBarLayout.OnOffsetChangedListener appBarOffsetChangedListener;

    /**
     * One Gson instance parses the built-in emoji JSON and reads and writes the recent-emoji list
     * kept in preferences.
     */
    private Gson gson = new Gson();

    //emoji相关
    private EmojiGridAdapter mEmojiGridAdapter;
    private EmojiGridAdapter recentlyEmojiGridAdapter;
    /**
     * Newest first, and capped at seven entries by saveRecentlyEmojiData. It is filled once from
     * preferences during initView.
     */
    private List<EmojiBean> recentlyEmojiList = new ArrayList<>();//最近使用小表情列表缓存

    /**
     * Fragments read this through getCurrSort while reloading. The sort buttons set it before they
     * trigger a reload, so the reload uses the new order.
     */
    private String currSort = "asc";//asc 升序，desc降序

    /**
     * When true, the app bar is collapsed shortly after the post has loaded, which brings the
     * comment list into view.
     */
    private boolean needShowComment;//是否需要直接显示评论区

    /**
     * Starts the screen with only the post id, so needShowComment falls back to false in onCreate.
     */
    public static void goPostDetailActivity(Context context, String postId) {
        Intent intent = new Intent();
        intent.putExtra("post_id", postId);
        intent.setClass(context, PostDetailActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same as the single-id version, but also passes the flag that makes the screen jump to the
     * comments after loading.
     */
    public static void goPostDetailActivity(Context context, String postId, boolean needShowComment) {
        Intent intent = new Intent();
        intent.putExtra("post_id", postId);
        intent.putExtra("needShowComment", needShowComment);
        intent.setClass(context, PostDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);
        // The extras are read before initView because the pager adapter is built with post_id.
        // loadData runs last because its callbacks write to views that initView looks up.
        post_id = getIntent().getStringExtra("post_id");
        needShowComment = getIntent().getBooleanExtra("needShowComment", false);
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

        // This dialog appears only when the detail request takes longer than one second; loadData
        // controls that.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setCanceledOnTouchOutside(false);

        sendCommentProgressDialog = new LoadingProgressDialog(this);
        sendCommentProgressDialog.setLoadStr("发送中");
        sendCommentProgressDialog.setCanceledOnTouchOutside(false);

        tv_game_name = findViewById(R.id.tv_game_name);
        iv_share_btn = findViewById(R.id.iv_share_btn);
        tv_game_name.setVisibility(View.GONE);

        root_container = findViewById(R.id.root_container);
        // Stays invisible until getPostDetail answers, on success or failure, so a half-filled
        // screen is never shown.
        root_container.setVisibility(View.INVISIBLE);
        ll_top_container = findViewById(R.id.ll_top_container);
        coordinator_layout = findViewById(R.id.coordinator_layout);
        app_bar_layout = findViewById(R.id.app_bar_layout);

        tv_talk_title = findViewById(R.id.tv_talk_title);
        iv_header = findViewById(R.id.iv_header);
        tv_nickname = findViewById(R.id.tv_nickname);
        iv_header_vip_tag = findViewById(R.id.iv_header_vip_tag);
        iv_header_admin_tag = findViewById(R.id.iv_header_admin_tag);
        tv_play_duration = findViewById(R.id.tv_play_duration);
        postDetailHeaderView = findViewById(R.id.post_header_view);
        tv_date = findViewById(R.id.tv_date);
        tv_praise_num = findViewById(R.id.tv_praise_num);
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

        //键盘关闭打开的监听器
        softKeyboardHelper = new SoftKeyboardHelper(root_container, this);

        // Applies the styling for the initial "asc" sort before any data arrives; the post's own
        // sort order may change it later.
        setSortBtnView();

        // Swiping between pages is switched off, so pages change only through the tab layout
        // below.
        view_pager.setScroll(false);
        postPagerAdapter = new PostPagerAdapter(getSupportFragmentManager(), post_id);
        view_pager.setAdapter(postPagerAdapter);
        tab_layout.setViewPager(view_pager);

        // Picking a tab reloads the fragment that is now current, so each page fetches again
        // instead of keeping the data it had.
        tab_layout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                PostCommentFragment fragment = getCurrFragment();
                // reloadData is called only while the fragment is attached to this activity;
                // otherwise only an error is logged.
                if (fragment.isAdded()) {
                    fragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach PostDetailActivity!!!");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // currSort is written before reloadData because the fragment reads it back through
        // getCurrSort. For example, tapping descend then ascend ends with "asc", the ascend button
        // styled, and one reload per tap.
        tv_ascend_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currSort = "asc";
                setSortBtnView();
                PostCommentFragment fragment = getCurrFragment();
                if (fragment.isAdded()) {
                    fragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach PostDetailActivity!!!");
                }
            }
        });
        // Mirrors the ascend handler with "desc"; the data is reloaded even if "desc" was already
        // selected.
        tv_descend_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currSort = "desc";
                setSortBtnView();
                PostCommentFragment fragment = getCurrFragment();
                if (fragment.isAdded()) {
                    fragment.reloadData();
                } else {
                    LogUtils.e("allCommentFragment must attach PostDetailActivity!!!");
                }
            }
        });

        currCommentInputState = "default";//底部边缘粘住键盘，并且背景透明
        ll_top_container.setCurrCommentInputState(currCommentInputState);
        setDefCommentInputView();

        // The photo row starts with only the plus tile (flag 1, empty path), so an add button
        // shows before anything is picked.
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto = new SelectPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new SelectPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onClickPhoto(int position, SelectPhotoBean bean) {
            }

            @Override
            public void onAddNew(int position) {
                // Only the plus tile opens the picker; taps on photo entries are ignored here.
                if (mListPhoto.get(position).getFlag() == 1) {
                    // The flag is set before the keyboard is hidden, so the onHideKeyboard call
                    // that follows keeps the text_picture state instead of falling back to
                    // default.
                    haveClickSelectPic = true;
                    Utils.hideInputManager(PostDetailActivity.this);
                    // This catches the case where every slot is already used; for example, 9
                    // chosen photos leave 0 slots.
                    if (getMaxSelectCount() < 1) {
                        Toast.makeText(PostDetailActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> chooseImageList = new ArrayList<>();
                        for (int i = 0; i < mListPhoto.size(); i++) {
                            if (mListPhoto.get(i).getFlag() == 2) {
                                chooseImageList.add(mListPhoto.get(i).getPath());
                            }
                        }
                        // Opens a multi-select picker without the camera, capped at the remaining
                        // slots; with 3 photos chosen the cap is 6. The picked paths come back
                        // through onActivityResult under REQUEST_CODE.
                        ImageSelector.builder()
                                .useCamera(false)
                                .setSingle(false)
                                .setMaxSelectCount(getMaxSelectCount())
                                .setSelected(null)
                                .canPreview(true)
                                .start(PostDetailActivity.this, REQUEST_CODE);

                    }
                }
            }

            @Override
            public void onDelete(int position) {
                // Only photo entries can be deleted. After a removal, the plus tile is appended
                // unless the last entry is already the plus tile. For example, 9 photos with no
                // plus tile become 8 photos plus a plus tile, while [photo, plus] becomes just
                // [plus].
                if (mListPhoto.get(position).getFlag() == 2) {
                    mListPhoto.remove(position);
                    if (mListPhoto.get(mListPhoto.size() - 1).getFlag() != 1) {
                        mListPhoto.add(new SelectPhotoBean(1, ""));
                    }
                    adapterPhoto.notifyDataSetChanged();
                }
            }
        });
        recyclerViewPhoto.setAdapter(adapterPhoto);
        // Chosen photos and the plus tile are laid out in one horizontal row, with a 6dp spacing
        // decoration.
        LinearLayoutWrapManager linearLayoutManager = new LinearLayoutWrapManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerViewPhoto.setLayoutManager(linearLayoutManager);
        recyclerViewPhoto.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(6), 2));
        recyclerViewPhoto.setNestedScrollingEnabled(false);

        // An empty click listener makes the bottom container clickable, so taps on its blank areas
        // are consumed there instead of reaching the views behind it.
        bottom_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // In the default state the left emoji icon opens the text_picture state with the keyboard,
        // not the emoji panel.
        iv_left_expression_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickToShowCommentInputViewPicState();
            }
        });
        // This button toggles between two states: text_picture goes to emoji and hides the
        // keyboard, and emoji goes back to text_picture and shows the keyboard. In the default
        // state the button is hidden.
        iv_right_expression_or_keyboard_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currCommentInputState.equals("text_picture")) {
                    currCommentInputState = "emoji";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    setCommentInputExpressionView();
                    //隐藏键盘
                    Utils.hideInputManager(PostDetailActivity.this);
                } else if (currCommentInputState.equals("emoji")) {
                    clickToShowCommentInputViewPicState();
                }
            }
        });
        et_comment_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Besides caching the text, this switches the send icon to enabled when the text is
            // non-empty and to disabled when it is empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String editStr = s.toString();
                inputContentCache = editStr;
                boolean isCanSend = editStr != null && editStr.length() > 0;
                if (isCanSend) {
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_enable);
                } else {
                    iv_send_btn.setImageResource(R.drawable.ic_input_send_disable);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_comment_input.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch-down moves to text_picture and shows the keyboard. Returning false
                // lets the EditText still handle the touch itself, such as placing the cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//点击了就弹出键盘
                    clickToShowCommentInputViewPicState();
                }
                return false;
            }
        });
        iv_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the default state the send button only opens the input. In other states it
                // sends the text if it is non-empty, so photos cannot be sent without text.
                // DoubleClickCheck drops rapid repeat taps so one comment is not sent twice.
                if (currCommentInputState.equals("default")) {
                    clickToShowCommentInputViewPicState();
                } else {
                    //发送评论
                    String text = et_comment_input.getText().toString();
                    if (text == null || text.length() <= 0) {
                        ToastUtil.show("请输入内容！");
                    } else {
                        if (!DoubleClickCheck.isFastDoubleClick()) {
                            addComment(text);
                        }
                    }
                }
            }
        });
        iv_expression_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes backwards from the cursor, not from the end of the text; when the text
                // is empty or the cursor sits at position 0, nothing happens.
                int selectionStart = et_comment_input.getSelectionStart();
                String inputText = et_comment_input.getText().toString();
                if (inputText != null && inputText.length() > 0) {//有文字
                    if (selectionStart > 0) {
                        String subStr = inputText.substring(0, selectionStart);
                        // With fewer than two characters before the cursor, only one character is
                        // removed.
                        if (subStr.length() < 2) {
                            et_comment_input.getText().delete(selectionStart - 1, selectionStart);
                        } else {
                            // The two UTF-16 units just before the cursor are checked together. If
                            // EmojiRegexUtil.checkEmoji accepts them, both are removed as one
                            // emoji; otherwise only the last one goes. For example, with "abc" and
                            // the cursor at 3, "bc" is checked and only "c" is removed.
                            String substring = subStr.substring(subStr.length() - 2, subStr.length());
                            boolean b = EmojiRegexUtil.checkEmoji(substring);
                            if (b) {
                                et_comment_input.getText().delete(selectionStart - 2, selectionStart);
                            } else {
                                et_comment_input.getText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }
                }
            }
        });
        // The stored list is loaded first, so the label and the recent row are hidden when nothing
        // has been saved yet.
        loadRecentlyEmojiData();
        if (recentlyEmojiList != null && recentlyEmojiList.size() > 0) {
            tv_recently_use_label.setVisibility(View.VISIBLE);
            tv_recently_expression.setVisibility(View.VISIBLE);
        } else {
            tv_recently_use_label.setVisibility(View.GONE);
            tv_recently_expression.setVisibility(View.GONE);
        }

        // Both emoji grids send a tap to setSelectEmojiToInput, which inserts the emoji and also
        // moves it to the front of the recent list.
        recentlyEmojiGridAdapter = new EmojiGridAdapter();
        recentlyEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        // Seven columns match the seven-entry cap on recent emoji, so the recent row fills at most
        // one line.
        tv_recently_expression.setLayoutManager(new GridLayoutManager(this, 7));//7列
        tv_recently_expression.setNestedScrollingEnabled(false);//禁用item本身的滑动效果
        tv_recently_expression.setAdapter(recentlyEmojiGridAdapter);
        recentlyEmojiGridAdapter.setData(recentlyEmojiList);

        // The built-in emoji set is given as inline JSON and parsed into EmojiData. Each entry
        // carries a code and a show string, and the show string is the text that gets inserted
        // into the input.
        String emojiDataStr = "{\"emojiData\":[{\"code\":128513,\"show\":\"\uD83D\uDE01\"},{\"code\":128514,\"show\":\"\uD83D\uDE02\"},{\"code\":128515,\"show\":\"\uD83D\uDE03\"},{\"code\":128516,\"show\":\"\uD83D\uDE04\"},{\"code\":128517,\"show\":\"\uD83D\uDE05\"},{\"code\":128518,\"show\":\"\uD83D\uDE06\"},{\"code\":128519,\"show\":\"\uD83D\uDE07\"},{\"code\":128520,\"show\":\"\uD83D\uDE08\"},{\"code\":128521,\"show\":\"\uD83D\uDE09\"},{\"code\":128522,\"show\":\"\uD83D\uDE0A\"},{\"code\":128523,\"show\":\"\uD83D\uDE0B\"},{\"code\":128524,\"show\":\"\uD83D\uDE0C\"},{\"code\":128525,\"show\":\"\uD83D\uDE0D\"},{\"code\":128526,\"show\":\"\uD83D\uDE0E\"},{\"code\":128527,\"show\":\"\uD83D\uDE0F\"},{\"code\":128528,\"show\":\"\uD83D\uDE10\"},{\"code\":128529,\"show\":\"\uD83D\uDE11\"},{\"code\":128530,\"show\":\"\uD83D\uDE12\"},{\"code\":128531,\"show\":\"\uD83D\uDE13\"},{\"code\":128532,\"show\":\"\uD83D\uDE14\"},{\"code\":128533,\"show\":\"\uD83D\uDE15\"},{\"code\":128534,\"show\":\"\uD83D\uDE16\"},{\"code\":128535,\"show\":\"\uD83D\uDE17\"},{\"code\":128536,\"show\":\"\uD83D\uDE18\"},{\"code\":128537,\"show\":\"\uD83D\uDE19\"},{\"code\":128538,\"show\":\"\uD83D\uDE1A\"}]}";
        EmojiData emojiData = gson.fromJson(emojiDataStr, EmojiData.class);
        List<EmojiBean> emojiBeans = emojiData.getEmojiData();

        mEmojiGridAdapter = new EmojiGridAdapter();
        mEmojiGridAdapter.setSelectEmojiCallback(new EmojiGridAdapter.SelectEmojiCallback() {
            @Override
            public void onSelectEmoji(EmojiBean emojiBean) {
                setSelectEmojiToInput(emojiBean);
            }
        });
        rv_all_expression.setLayoutManager(new GridLayoutManager(this, 7));//7列
        rv_all_expression.setNestedScrollingEnabled(false);//禁用item本身的滑动效果
        rv_all_expression.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 12dp below every emoji cell to space out the rows of the full grid.
                outRect.bottom = DisplayUtils.dp2px(12);
            }
        });
        rv_all_expression.setAdapter(mEmojiGridAdapter);
        mEmojiGridAdapter.setData(emojiBeans);

        // The listener is kept in a field so onDestroy can remove exactly the instance added here.
        setAppBarOffsetChangedListener();

        // Touches outside the comment area reach onCommentViewOutTouch, which returns the input
        // bar to the default state.
        ll_top_container.setCommentViewOutTouchCallback(this);

        iv_share_btn.setOnClickListener(view -> {
            // Sharing needs a logged-in user; otherwise the login screen opens. Share data is
            // fetched for this post and shown in a ShareDialog, and a failed request shows
            // nothing.
            if (UserManager.getInstance().isNotLogin()) {
                LoginActivity.goLoginActivity(mActivity);
            } else {
                GamePostRepository.getInstance().getPostShareData(post_id, new ResultCallback<ShareInfoBean>() {
                    @Override
                    public void onSuccess(ShareInfoBean response) {
                        new ShareDialog(mActivity)
                                .setTitle(response.getShare_title())
                                .setDescribe(response.getShare_desc())
                                .setImgUrl(response.getShare_img())
                                .setUrl(response.getShare_url())
                                .show();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {

                    }
                });
            }
        });
    }

    /**
     * Created when the activity is constructed, so its callbacks run on that thread's looper. It
     * posts the delayed loading dialog and the delayed app bar collapse, and both are cancelled in
     * onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * Cleared by both callbacks of the detail request, so a dialog already posted but not yet
     * shown will not appear once the answer has arrived.
     */
    private boolean canShowLoadingProgress = true;

    /**
     * The loading dialog is shown only if the request outlasts one second. A 300ms answer clears
     * the flag first, so the posted runnable finds it false and does nothing; a 2s answer shows
     * the dialog at 1s and dismisses it on arrival.
     */
    private void loadData() {
        canShowLoadingProgress = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canShowLoadingProgress) {
                    loadingProgressDialog.show();
                }
            }
        }, 1000);
        GamePostRepository.getInstance().getPostDetail(post_id, new ResultCallback<PostBean>() {
            @Override
            public void onSuccess(PostBean response) {
                canShowLoadingProgress = false;
                loadingProgressDialog.dismiss();
                root_container.setVisibility(View.VISIBLE);
                if (response != null) {
                    // The game name is shown only when it is non-empty. Tapping it opens the game
                    // detail screen for the post's gid.
                    if (response.getGamename() != null && response.getGamename().length() > 0) {
                        tv_game_name.setVisibility(View.VISIBLE);
                        tv_game_name.setText(response.getGamename());
                    } else {
                        tv_game_name.setVisibility(View.GONE);
                    }
                    tv_game_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GameDetailActivity.goGameDetails(PostDetailActivity.this, response.getGid());
                        }
                    });
                    tv_talk_title.setText(response.getTitle());

                    PostAuthorBean authorInfo = response.getAuthor_info();
                    if (authorInfo != null) {
                        GlideUtil.loadCircleImg(PostDetailActivity.this, authorInfo.getAvatar_url(), iv_header, null, R.drawable.def_image);
                        // Tapping the avatar opens the home page of the post's uid.
                        iv_header.setOnClickListener(view -> UserHomePageActivity.startActivity(view.getContext(), response.getUid()));
                        tv_nickname.setText(authorInfo.getNickname());
                        // When the author is both admin and VIP, only the admin tag is shown.
                        // Otherwise each tag follows its own flag: admin 0 with VIP 1 shows the
                        // VIP tag only, and 0 with 0 hides both.
                        if (authorInfo.getIs_admin() == 1 && authorInfo.getIs_vip() == 1) {
                            iv_header_admin_tag.setVisibility(View.VISIBLE);
                            iv_header_vip_tag.setVisibility(View.GONE);
                        } else {
                            if (authorInfo.getIs_admin() == 1) {
                                iv_header_admin_tag.setVisibility(View.VISIBLE);
                            } else {
                                iv_header_admin_tag.setVisibility(View.GONE);
                            }
                            if (authorInfo.getIs_vip() == 1) {
                                iv_header_vip_tag.setVisibility(View.VISIBLE);
                            } else {
                                iv_header_vip_tag.setVisibility(View.GONE);
                            }
                        }
                        String onlineTimeText = authorInfo.getOnline_time_text();
                        tv_play_duration.setText(onlineTimeText);
                        // The play-duration line is hidden when its text is null or empty.
                        if (onlineTimeText != null && onlineTimeText.length() > 0) {
                            tv_play_duration.setVisibility(View.VISIBLE);
                        } else {
                            tv_play_duration.setVisibility(View.GONE);
                        }
                    }
                    postDetailHeaderView.setData(response.getContent(), response.getContent_pics());
                    tv_date.setText(response.getCreate_time());
                    tv_praise_num.setText(response.getUp_num() + "");
                    // A had_up value of 1 means the current user has already praised the post,
                    // which selects the checked icon and the blue text; any other value selects
                    // the unchecked style.
                    if (response.getHad_up() == 1) {
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
                        tv_praise_num.setTextColor(getResources().getColor(R.color.blue_common));
                    } else {
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
                        tv_praise_num.setTextColor(getResources().getColor(R.color.text_gray_b2));
                    }

                    // The first tab's title becomes "评论 N" with N shrunk by setTextRelativeSize.
                    // addComment later parses this same text to raise the count.
                    tab_layout.getTitleView(0).setText(setTextRelativeSize("评论 " + response.getComment_num()));
                    tv_praise_num.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!DoubleClickCheck.isFastDoubleClick()) {
                                // praisePost receives this response object and updates its up_num,
                                // so each tap builds on the count shown after the previous tap.
                                praisePost(response);
                            }
                        }
                    });
                    // The post's own sort is applied by clicking the matching button, which sets
                    // currSort, restyles the buttons and reloads the current fragment. Any other
                    // value leaves "asc" in place and triggers no reload from here.
                    if ("asc".equals(response.getComment_sort())){
                        tv_ascend_sort.performClick();
                    }else if ("desc".equals(response.getComment_sort())){
                        tv_descend_sort.performClick();
                    }
                }
                // This runs whenever the flag is set, even if the response was null. It collapses
                // the app bar 150ms after the header has been filled.
                if (needShowComment) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            app_bar_layout.setExpanded(false);
                        }
                    }, 150);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure the container is still revealed and the dialog dismissed; no retry is
                // made.
                canShowLoadingProgress = false;
                loadingProgressDialog.dismiss();
                root_container.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * The request is sent with type "post", a null second argument and this post's id. A status of
     * 1 means the post is now praised, so the count rises by one; any other status lowers it by
     * one, clamped at zero. For example, up_num 0 with status 0 gives -1, which becomes 0.
     */
    private void praisePost(final PostBean post) {
        GamePostRepository.getInstance().praisePostComment("post", null, post_id, new ResultCallback<PraiseResBean>() {
            @Override
            public void onSuccess(PraiseResBean response) {
                if (response != null) {
                    int num = 0;
                    if (response.getStatus() == 1) {
                        num = post.getUp_num() + 1;
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_checked, 0, 0, 0);
                        tv_praise_num.setTextColor(getResources().getColor(R.color.blue_common));
                    } else {
                        num = post.getUp_num() - 1;
                        tv_praise_num.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_praise_unchecked, 0, 0, 0);
                        tv_praise_num.setTextColor(getResources().getColor(R.color.text_gray_b2));
                    }
                    if (num < 0) {
                        num = 0;
                    }
                    // The new count is written back into the post so the next toggle starts from
                    // it rather than from the originally loaded value.
                    post.setUp_num(num);
                    tv_praise_num.setText(num + "");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    private void addComment(String text) {
        sendCommentProgressDialog.show();
        // Photos come first in mListPhoto and the plus tile is last, so indexes 0 to photoCount-1
        // are exactly the chosen photos. files and keys are parallel arrays of that length.
        final int photoCount = getPhotoCount();
        final File[] files = new File[photoCount];
        String[] keys = new String[photoCount];
        for (int i = 0; i < photoCount; i++) {
            File file = new File(mListPhoto.get(i).getPath());
            // The threshold is 1.5 * 1024 * 1024 = 1,572,864 bytes. A 2MB file is decoded, passed
            // through BitmapUtils.getZoomImage with 1536.0 and saved as a JPEG in the temp path; a
            // 1MB file is sent as it is. If saving throws an IOException, the original file is
            // used instead.
            if (file.length() > 1.5 * 1024 * 1024) {//大于1.5M的图片先压缩
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                try {
                    // The name includes the current time and the loop index, so several images
                    // compressed in one send get distinct file names.
                    String tempFileName = "BZW-IMAGE-TEMP" + System.currentTimeMillis() + "-" + i + ".jpg";
                    File newFile = new File(FileUtils.getTempPath(), tempFileName);
                    saveBitmapToFile(bitmap, newFile);
                    files[i] = newFile;
                } catch (IOException e) {
                    e.printStackTrace();
                    files[i] = file;
                }
            } else {
                files[i] = file;
            }
            // Every file is sent under the same key, "images[]".
            keys[i] = "images[]";
        }

        GamePostRepository.getInstance().addComment(post_id, "", text, files, keys, new ResultCallback<PostCommentBean>() {
            @Override
            public void onSuccess(PostCommentBean response) {
                // The file array is handed to FileUtils.deleteTempFiles in both callbacks, only
                // after the upload has finished with it.
                FileUtils.deleteTempFiles(files);
                sendCommentProgressDialog.dismiss();
                if (response != null) {
                    PostCommentFragment fragment = getCurrFragment();
                    // The new comment goes to the top of the current fragment; if there is no
                    // current comment fragment, this step is skipped.
                    if (fragment != null) {
                        fragment.addCommentToFirst(response);
                    }
                    // Raises the tab count by parsing the title text. For example, "评论 12" becomes
                    // "12" and then 13. A parse error is caught and the title stays unchanged.
                    try {
                        if (tab_layout.getTitleView(0) != null) {
                            String commentCountStr = tab_layout.getTitleView(0).getText().toString().trim();
                            if (commentCountStr != null && commentCountStr.contains("评论 ")) {
                                commentCountStr = commentCountStr.replace("评论 ", "");
                            }
                            int commentCount = 0;
                            if (commentCountStr != null && commentCountStr.length() > 0) {
                                commentCount = Integer.parseInt(commentCountStr);
                            }
                            tab_layout.getTitleView(0).setText(setTextRelativeSize("评论 " + (commentCount + 1)));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The server decides whether a toast follows a comment and supplies its text.
                    if (1 == response.getShow_toast()) {
                        ToastUtil.show(response.getToast_text());
                    }
                    // Clearing the text also fires onTextChanged, which empties inputContentCache,
                    // so the next text_picture view does not bring the sent text back.
                    et_comment_input.setText("");

                    // After sending, the photo list goes back to a single plus tile.
                    mListPhoto.clear();
                    mListPhoto.add(new SelectPhotoBean(1, ""));
                    adapterPhoto.notifyDataSetChanged();

                    // Puts the bar back to the default state and hides the keyboard after a
                    // successful send.
                    currCommentInputState = "default";
                    ll_top_container.setCurrCommentInputState(currCommentInputState);
                    Utils.hideInputManager(PostDetailActivity.this);
                    setDefCommentInputView();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                FileUtils.deleteTempFiles(files);
                sendCommentProgressDialog.dismiss();
            }
        });
    }

    /**
     * A null or empty stored string leaves the list as it is. A parse result of null also changes
     * nothing; otherwise the list is replaced with the stored entries.
     */
    private void loadRecentlyEmojiData() {
        String recentlyEmojiStr = CommonPreferences.getInstance().getRecentlyEmoji();
        if (recentlyEmojiStr != null && recentlyEmojiStr.length() > 0) {
            List<EmojiBean> emojiBeans = gson.fromJson(recentlyEmojiStr, new TypeToken<List<EmojiBean>>() {
            }.getType());
            if (emojiBeans != null) {
                recentlyEmojiList.clear();
                recentlyEmojiList.addAll(emojiBeans);
            }
        }
    }

    /**
     * Entries are matched on their show string. Any copy of the chosen emoji is removed, the emoji
     * is put in front, and the list is cut to seven and saved. For example, [A,B,C,D,E,F,G] plus D
     * gives [D,A,B,C,E,F,G], while plus H gives [H,A,B,C,D,E,F].
     */
    private void saveRecentlyEmojiData(EmojiBean emojiBean) {
        Iterator<EmojiBean> iterator = recentlyEmojiList.iterator();
        while (iterator.hasNext()) {
            EmojiBean emoji = iterator.next();
            if (emojiBean.getShow().equals(emoji.getShow())) {
                iterator.remove();
            }
        }
        recentlyEmojiList.add(0, emojiBean);
        if (recentlyEmojiList.size() > 7) {//最多保留7个最近使用的表情
            recentlyEmojiList = recentlyEmojiList.subList(0, 7);
        }
        String recentlyEmojiListStr = gson.toJson(recentlyEmojiList);
        CommonPreferences.getInstance().putRecentlyEmoji(recentlyEmojiListStr);
    }

    private void setSelectEmojiToInput(EmojiBean emojiBean) {
        int index = et_comment_input.getSelectionStart();//获取光标所在位置
        Editable editable = et_comment_input.getEditableText();//获取EditText的文字
        // An index of -1 or one at the end of the text appends; any other index inserts at the
        // cursor. For example, "hello" with the cursor at 2 becomes "he", the emoji, then "llo",
        // while a cursor at 5 appends.
        if (index < 0 || index >= editable.length()) {
            editable.append(emojiBean.getShow());
        } else {
            editable.insert(index, emojiBean.getShow());
        }

        //保存最近使用的表情
        saveRecentlyEmojiData(emojiBean);
    }

    private void setAppBarOffsetChangedListener() {
        appBarOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            int lastOffset = 0;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.i("appBarLayout:" + verticalOffset);
                Math.abs(verticalOffset - lastOffset);
                lastOffset = verticalOffset;
            }
        };
        app_bar_layout.addOnOffsetChangedListener(appBarOffsetChangedListener);
    }

    /**
     * Both scroll callbacks from the comment list are accepted but do nothing here.
     */
    @Override
    public void onCommentScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onCommentScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    /**
     * Returns null when the current tab index is not below the adapter count or the page is not a
     * PostCommentFragment. getItem is called up to three times for one lookup.
     */
    private PostCommentFragment getCurrFragment() {
        int currentTab = tab_layout.getCurrentTab();
        if (currentTab < postPagerAdapter.getCount() && postPagerAdapter.getItem(currentTab) != null
                && postPagerAdapter.getItem(currentTab) instanceof PostCommentFragment) {
            return (PostCommentFragment) postPagerAdapter.getItem(currentTab);
        }
        return null;
    }

    private void setSortBtnView() {
        // Any value other than "asc" is styled as descending. The selected button gets the rounded
        // white background and the common text colour, and the other loses its background and
        // turns gray.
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
     * Public so comment fragments can read the order to request, "asc" or "desc".
     */
    public String getCurrSort() {
        return currSort;
    }

    /**
     * Sets the send icon to enabled regardless of the current text; the text watcher only updates
     * it on the next text change.
     */
    private void setDefCommentInputView() {
        //背景透明，输入框为一行，输入框提示文字为“请输入回复内容”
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
     * Focus is requested before the keyboard is shown, so the keyboard has the comment input to
     * attach to.
     */
    private void clickToShowCommentInputViewPicState() {//点击后切换到“文字、图片”状态，并且显示键盘
        //背景为白色带圆角效果，输入框为多行
        et_comment_input.setFocusable(true);
        et_comment_input.setFocusableInTouchMode(true);
        et_comment_input.requestFocus();

        currCommentInputState = "text_picture";
        ll_top_container.setCurrCommentInputState(currCommentInputState);
        //显示键盘
        Utils.showInputManager(this);

        setCommentInputWithSelectPicView();
    }

    private void setCommentInputWithSelectPicView() {
        //显示图片选择按钮和表情切换按钮，带一个图片的加号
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

        // The cached text is restored with the cursor at its end. An empty cache leaves whatever
        // the field currently holds.
        if (inputContentCache != null && inputContentCache.length() > 0) {
            et_comment_input.setText(inputContentCache);
            et_comment_input.setSelection(inputContentCache.length());
        }
    }

    /**
     * Unlike the photo view, this view does not restore the cached text, and it shows the keyboard
     * icon so the next tap returns to text_picture.
     */
    private void setCommentInputExpressionView() {
        //显示表情列表和键盘切换按钮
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
        // Only REQUEST_CODE is handled, and a null data intent leaves the list unchanged.
        // Otherwise the trailing plus tile is removed before the picked paths are appended as
        // flag-2 entries.
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                //本来已经有加号了，先删除
                if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                    mListPhoto.remove(mListPhoto.size() - 1);
                }
                for (String path : selectPhotos) {
                    mListPhoto.add(new SelectPhotoBean(2, path));
                }
                // The plus tile returns only while fewer than MAX_PHOTO entries exist. For example,
                // 3 photos plus 6 picked gives 9 entries and no plus tile.
                if (mListPhoto.size() < MAX_PHOTO) {
                    mListPhoto.add(new SelectPhotoBean(1, ""));//加号
                }
                adapterPhoto.notifyDataSetChanged();
            }
        }
    }

    /**
     * The bitmap is written as a JPEG at quality 100. Any exception while writing is rethrown as
     * an IOException after the stream is closed. On success the stream is flushed and then closed.
     * A null file returns without writing anything.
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
                throw new IOException("compress failed in saveBitmapToFile");
            }
        } catch (Exception e) {
            if (stream != null) {
                stream.close();
            }
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        if (stream != null) {
            try {
                stream.flush();
            } finally {
                stream.close();
            }
        }
    }

    private int getMaxSelectCount() {
        // For example, 4 chosen photos leave 9 - 4 = 5 more that the picker may select.
        return MAX_PHOTO - getPhotoCount();
    }

    //已选择的图片数（不含加号）
    private int getPhotoCount() {
        int count = 0;
        // Only flag-2 entries are counted, so the plus tile never counts toward the limit.
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onShowKeyboard(int keyboardHeight) {
        // After a 10ms delay, the bottom container slides up by the keyboard height over 100ms so
        // the input bar sits on top of the keyboard.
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

    @Override
    public void onHideKeyboard() {
        // Any running slide is cancelled and the container snaps back to its resting position
        // before the state is decided.
        et_comment_input.clearFocus();
        bottom_container.animate().cancel();
        bottom_container.setTranslationY(0);
        // A keyboard hide caused by opening the picker keeps text_picture once, and the flag is
        // cleared so the next hide follows the normal path.
        if (currCommentInputState.equals("text_picture") && haveClickSelectPic) {//点击了选择图片会关闭键盘，此时保持当前状态
            if (haveClickSelectPic) {
                haveClickSelectPic = false;
            }
            return;
        }
        // Every other hide returns the bar to default, except in the emoji state, where the panel
        // stays open without a keyboard.
        if (!currCommentInputState.equals("emoji")) {//表情状态下保持不变
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            setDefCommentInputView();
        }
    }

    @Override
    public void onCommentViewOutTouch(MotionEvent ev) {
        // Only the touch-down matters: it returns the bar to default and hides the keyboard,
        // whatever state it was in.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            currCommentInputState = "default";
            ll_top_container.setCurrCommentInputState(currCommentInputState);
            Utils.hideInputManager(this);
            setDefCommentInputView();
        }
    }


    /**
     * 将第三个字符起的文字缩小显示
     */
    private SpannableString setTextRelativeSize(String content) {
        // The span covers index 2 to the end, so in "评论 12" the first two characters stay full
        // size while the space and "12" are drawn at 0.65 scale. The content must be at least two
        // characters long for this span.
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(0.65f), 2, content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//缩小评论数的字体
        return spannableString;
    }

    @Override
    public void onBackPressed() {
        //优先交给视频播放器处理返回
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to Jzvd so video playback follows the activity's
        // lifecycle.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending callback keeps the delayed loading dialog and the app bar
        // collapse from running after destruction. The videos, the header view, the keyboard
        // helper and the app bar listener registered in initView are then released in turn.
        mHandler.removeCallbacksAndMessages(null);
        Jzvd.releaseAllVideos();
        if (postDetailHeaderView != null) {
            postDetailHeaderView.destroy();
        }
        softKeyboardHelper.clear();
        app_bar_layout.removeOnOffsetChangedListener(appBarOffsetChangedListener);
    }
}
