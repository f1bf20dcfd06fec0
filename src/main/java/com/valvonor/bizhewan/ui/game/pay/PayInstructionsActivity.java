/*
 * Shows the recharge-instructions screen for one game package and leads the user from entering a
 * game account to the pay screen. onCreate reads the launch extras, initView builds the views and
 * listeners, and loadData fetches the package explanation that setViewData turns into the header,
 * the illustration list, the help and history controls and the stored package id and recharge
 * type. The next button branches on recharge_type: type 1 checks the account with checkAccount
 * before loadRechargeInfo, type 2 calls loadRechargeInfo at once, and type 3 first validates the
 * extra fields in checkShangHao; a found recharge record opens PayActivity. Picking another
 * package in SelectRecentGameActivity clears the inputs and reloads, and a PayFinishEvent with
 * isPay set closes the screen.
 */
package com.valvonor.bizhewan.ui.game.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.imageselector.utils.ImageSelector;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.PayFinishEvent;
import com.valvonor.bizhewan.model.game.ChannelApkExplainBean;
import com.valvonor.bizhewan.model.game.RecentGameBean;
import com.valvonor.bizhewan.model.mine.SelectPhotoBean;
import com.valvonor.bizhewan.model.pay.ChannelAccountCheckBean;
import com.valvonor.bizhewan.model.pay.ChannelAccountHelpBean;
import com.valvonor.bizhewan.model.pay.RechargeInfoBean;
import com.valvonor.bizhewan.model.user.RealNameBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.preferences.UserPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.game.pay.adapter.AccountHistoryAdapter;
import com.valvonor.bizhewan.ui.game.pay.adapter.AddGoodsPhotoAdapter;
import com.valvonor.bizhewan.ui.game.pay.adapter.RechargeIllustrationAdapter;
import com.valvonor.bizhewan.ui.game.pay.repository.GamePayRepository;
import com.valvonor.bizhewan.ui.mine.qiyukf.QiYuUserUtils;
import com.valvonor.bizhewan.ui.mine.recharge.MyRechargeRecordActivity;
import com.valvonor.bizhewan.ui.user.UserIdentifyDialog;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.user.repository.UserRepository;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.dialog.LoadingProgressDialog;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingMagnetView;
import com.valvonor.bizhewan.ui.widget.floatingview.FloatingView;
import com.valvonor.bizhewan.ui.widget.floatingview.MagnetViewListener;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.ToastUtil;
import com.valvonor.bizhewan.utils.Utils;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * State here is shared by the many async callbacks: package_id and recharge_type start from the
 * intent and are overwritten by setViewData, and mListPhoto backs the photo grid adapter.
 */
public class PayInstructionsActivity extends BaseActivity {
    //充值说明界面页面的来源
    private String fromPage = FROM_PAGE_QUICK_RECHARGE;//默认是快速充值
    public static final String FROM_PAGE_GAME_DETAILS = "game_details";
    public static final String FROM_PAGE_RECHARGE_RECORD = "recharge_record";
    public static final String FROM_PAGE_QUICK_RECHARGE = "quick_recharge";
    private int gameId;//游戏id
    /**
     * 0 means not yet known: the next button refuses to continue until an intent value or the
     * server value from setViewData is stored.
     */
    private int recharge_type;//1、系统发放；2、工作人员发放；3、工作人员充值
    /**
     * 0 when the intent carries none; loadData sends it with the explanation request and
     * setViewData then replaces it with the id from the response.
     */
    private int package_id;//包id
    private static final String INTENT_PACKAGE_ID = "intent_package_id";
    private static final String INTENT_ACCOUNT = "intent_account";
    private String account;
    private TextView tv_off_shelf;
    private TextView tv_no_data;//暂无游戏数据

    /**
     * Starts the screen with only a page and a game id, so package_id and recharge_type stay 0
     * until the explanation request answers.
     */
    public static void goPayInstructions(Context context, String fromPage, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("from_page", fromPage);
        intent.putExtra("gameId", gameId);
        intent.setClass(context, PayInstructionsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Also passes a package id and recharge type; the recharge type already decides in initView
     * whether the account-detail block is visible before any data arrives.
     */
    public static void goPayInstructions(Context context, String fromPage, int gameId, int package_id,
                                         int recharge_type) {
        Intent intent = new Intent();
        intent.putExtra("from_page", fromPage);
        intent.putExtra("gameId", gameId);
        intent.putExtra(INTENT_PACKAGE_ID, package_id);
        intent.putExtra("recharge_type", recharge_type);
        intent.setClass(context, PayInstructionsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Carries no game id, so gameId stays 0; initView copies the non-empty password, server, role
     * and remark extras into their inputs.
     */
    public static void goPayInstructions(Context context, String fromPage, int package_id,
                                         int recharge_type, String account, String
                                                 password, String server, String role, String remark) {
        Intent intent = new Intent();
        intent.putExtra("from_page", fromPage);
        intent.putExtra(INTENT_PACKAGE_ID, package_id);
        intent.putExtra("recharge_type", recharge_type);
        intent.putExtra(INTENT_ACCOUNT, account);
        intent.putExtra("password", password);
        intent.putExtra("server_name", server);
        intent.putExtra("role_name", role);
        intent.putExtra("remark", remark);
        intent.setClass(context, PayInstructionsActivity.class);
        context.startActivity(intent);
    }

    private TextView tv_lianxi_kefu;//联系客服
    private RelativeLayout rl_no_data;//内容区域没有内容时显示的布局
    private RelativeLayout rl_recharge_content;//主要区域(充值说明)布局
    private LinearLayout ll_bottom;//底部两按钮布局
    private TextView tv_record;//我的充值记录
    private CornersGifView iv_game;
    private TextView tv_game_name;
    private ImageView iv_platform_icon;
    private TextView tv_platform_name;
    private TextView tv_switch_game;
    private ImageView iv_input_account_help;//输入账号界面的help
    private ImageView iv_remark_help;//备注界面的help
    private ImageView iv_history;//输入账号历史纪录
    private TextView tv_top_title;//充值提示
    private LinearLayout ll_shanghao;//是否显示商号相关信息
    private EditText ed_account;//用户账号
    private EditText ed_password;//用户密码
    private EditText ed_server;//服务器
    private EditText ed_role;//角色名
    private EditText ed_remark;//备注
    private RecyclerView recyclerViewPhoto;//相关图片
    private AddGoodsPhotoAdapter adapterPhoto;
    private LinearLayout ll_illustration;//充值说明
    private RecyclerView rv_recharge_illustration;
    private TextView tv_channel_name;//充值文字说明：充值说明
    /**
     * Replaced on every history-icon tap by initAccountHistoryPopupWindow; the field lets the item
     * callback and the popup's own click listener dismiss the current instance.
     */
    private PopupWindow popupWindowAccountHistory;

    //输入账号历史跳出窗
    private void initAccountHistoryPopupWindow(List<String> historyList) {

        // A new popup is built each time from the given list; this method only creates it, and the
        // history-icon handler shows it below the account-help icon.
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_pay_instructions_account_history, null);
        RecyclerView rv_account_history = popupWindowView.findViewById(R.id.rv_account_history);
        TextView tv_no_account_data = popupWindowView.findViewById(R.id.tv_no_account_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Rows are separated by a 0.5dp line in the white_f5 colour.
        rv_account_history.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.5f), getResources().getColor
                (R.color.white_f5)));
        rv_account_history.setLayoutManager(layoutManager);
        AccountHistoryAdapter accountHistoryAdapter = new AccountHistoryAdapter();
        // Choosing an entry closes the popup, writes the account into the input and moves the
        // cursor to its end; the null check keeps length() from being called on a null entry.
        accountHistoryAdapter.setCallback(new AccountHistoryAdapter.SelectedHistoryAccountCallback() {
            @Override
            public void onSelected(String account) {
                if (popupWindowAccountHistory != null) {
                    popupWindowAccountHistory.dismiss();
                }
                ed_account.setText(account);
                if (account != null) {
                    ed_account.setSelection(account.length());
                }

            }
        });
        rv_account_history.setAdapter(accountHistoryAdapter);
        // A null or empty list leaves the adapter without data and shows the no-account text
        // instead of the list.
        if (historyList != null && historyList.size() > 0) {
            tv_no_account_data.setVisibility(View.GONE);
            accountHistoryAdapter.setData(historyList);
        } else {
            tv_no_account_data.setVisibility(View.VISIBLE);
        }
        // Fixed at 270dp wide while the height follows the content.
        popupWindowAccountHistory = new PopupWindow(popupWindowView,
                DisplayUtils.dp2px(270), ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, a focusable popup that is outside-touchable closes when
        // the user taps outside it.
        popupWindowAccountHistory.setBackgroundDrawable(new BitmapDrawable());
        popupWindowAccountHistory.setFocusable(true);
        popupWindowAccountHistory.setOutsideTouchable(true);
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowAccountHistory.dismiss();
            }
        });
        // Every dismissal, whether by choosing an entry, tapping the popup or tapping outside,
        // restores the down arrow and clears the flag that the history icon's handler reads.
        popupWindowAccountHistory.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_history.setImageResource(R.drawable.ic_black_down_arrow);
                isPopupWindowAccountHistoryShow = false;
            }
        });

    }

    private PopupWindow popupWindowChargeHelp;//充值说明help
    private int popupWidth, popupHeight;

    /**
     * The help text depends on recharge_type; for any value other than 1, 2 or 3 the text view
     * keeps whatever text its layout gives it.
     */
    private void initChargePopupWindowHelp() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_pay_instructions_charge_help, null);
        TextView tv_help_content = (TextView) popupWindowView.findViewById(R.id.tv_help_content);
        if (1 == recharge_type) {
            tv_help_content.setText("系统直接发放代金券的操作方式");
        } else if (2 == recharge_type) {
            tv_help_content.setText("工作人员发放代金券的操作方式");
        } else if (3 == recharge_type) {
            tv_help_content.setText("工作人员登录游戏账号直接购买游戏道具的操作方式");
        }
        // 创建一个PopupWindow  
        // 参数1：contentView 指定PopupWindow的内容  
        // 参数2：width 指定PopupWindow的width  
        // 参数3：height 指定PopupWindow的height
        popupWindowChargeHelp = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup
                        .LayoutParams.WRAP_CONTENT);
        popupWindowChargeHelp.setFocusable(true);
        popupWindowChargeHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowChargeHelp.setOutsideTouchable(true);
        // measure(0, 0) asks for the unspecified size on both axes, so popupWidth and popupHeight
        // hold the content's natural size before the popup is ever shown.
        popupWindowView.measure(0, 0);
        popupWidth = popupWindowView.getMeasuredWidth();
        popupHeight = popupWindowView.getMeasuredHeight();
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowChargeHelp.dismiss();
            }
        });
        popupWindowChargeHelp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    private PopupWindow popupWindowRemarkHelp;
    private int popupRemarkWidth, popupRemarkHeight;

    /**
     * Rebuilt on every tap of the remark help icon; the text gives examples of how to describe the
     * items to buy and says that with no remark the submitted order is spent in full.
     */
    private void initRemarkPopupWindowHelp() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_pay_instructions_remark_help, null);
        TextView tv_remark_help_content = (TextView) popupWindowView.findViewById(R.id.tv_remark_help_content);
        tv_remark_help_content.setText("请描述您需要购买的道具内容，比如：\n⊙10元每日礼包+50元月卡\n⊙1次648，1次30\n⊙商城第三个活动栏的666橙色套装\n如果无备注，将根据您提交的订单充分消费完。");
        // 创建一个PopupWindow  
        // 参数1：contentView 指定PopupWindow的内容  
        // 参数2：width 指定PopupWindow的width  
        // 参数3：height 指定PopupWindow的height  
        popupWindowRemarkHelp = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams
                .WRAP_CONTENT);
        popupWindowRemarkHelp.setFocusable(true);
        popupWindowRemarkHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowRemarkHelp.setOutsideTouchable(true);
        // Same unspecified measure as the charge help bubble, giving the natural content size
        // before showing.
        popupWindowView.measure(0, 0);
        popupRemarkWidth = popupWindowView.getMeasuredWidth();
        popupRemarkHeight = popupWindowView.getMeasuredHeight();
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowRemarkHelp.dismiss();
            }
        });
        popupWindowRemarkHelp.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    //没有说明的界面跳出窗口
    private void showPopupWindowNoInstruction(View view) {
        // A local popup shown at once: x is a fixed 50dp from the window's left and y is 15dp
        // below the tapped view's top on screen, e.g. a view at screen y 600px on a density-3
        // device gives y = 600 + 45 = 645px.
        View popupWindowView = getLayoutInflater().inflate(R.layout.pop_account_no_info, null);
        TextView tv_no_info_content = (TextView) popupWindowView.findViewById(R.id.tv_no_info_content);
        tv_no_info_content.setText("暂无说明");
        // 创建一个PopupWindow  
        // 参数1：contentView 指定PopupWindow的内容  
        // 参数2：width 指定PopupWindow的width  
        // 参数3：height 指定PopupWindow的height  
        PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        int[] location = new int[2];
        view.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        popupWindow.showAtLocation(view,
                Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(50), location[1] + DisplayUtils.dp2px(15));
    }

    /**
     * Set once a game is picked on the switch-game screen; loadData then skips the delayed loading
     * dialog and sends the flag with the explanation request.
     */
    private boolean haveSelectedGameApk = false;//没有选中其它包中的游戏
    /**
     * Set only when the picked package differs from the current one; loadHistoryRechargeAccount
     * reads it together with fromPage.
     */
    boolean apkIdChange = false;//是否切换过包
    private ApkDiscountTipsDialog apkDiscountTipsDialog;

    /**
     * These four start from the intent extras and are overwritten with the trimmed inputs whenever
     * checkShangHao runs.
     */
    private String password;//账密分离类型时需要的密码
    private String server;//账密分离类型时需要的服务器
    private String role;//账密分离类型时需要的角色
    private String remark;//账密分离类型时需要的备注
    private AccountHelpDialog accountHelpDialog;
    private AccountFailHelpDialog accountFailHelpDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_instructions);
        // Registered here and unregistered in onDestroy, so PayFinishEvent reaches this screen for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        String from_page = getIntent().getStringExtra("from_page");
        // A missing or empty from_page keeps the quick-recharge default.
        if (from_page != null && from_page.length() > 0) {
            fromPage = from_page;
        }
        // Missing int extras become 0, which for recharge_type makes the next button wait for the
        // server value.
        gameId = getIntent().getIntExtra("gameId", 0);
        recharge_type = getIntent().getIntExtra("recharge_type", 0);
        package_id = getIntent().getIntExtra(INTENT_PACKAGE_ID, 0);
        account = getIntent().getStringExtra(INTENT_ACCOUNT);
        password = getIntent().getStringExtra("password");
        server = getIntent().getStringExtra("server_name");
        role = getIntent().getStringExtra("role_name");
        remark = getIntent().getStringExtra("remark");
        // initView must run before loadData because the request callbacks write into the views
        // that initView looks up.
        initView();
        loadData();
        addFloatingView();
    }

    private LoadingProgressDialog loadingProgressDialog;
    /**
     * The grid shows at most four cells in all: the add cell is kept only while fewer than four
     * entries exist.
     */
    private final int MAX_PHOTO = 4;//最大选择图片数
    /**
     * Cleared and refilled from mListPhoto on each getPhotoCount call, holding just the flag-2
     * photo entries.
     */
    private List<SelectPhotoBean> mRealPhoto = new ArrayList<>();//真正的选中的图片
    /**
     * Image-picker request code; it differs from SELECT_GAME_REQUEST_CODE so onActivityResult can
     * tell the two results apart.
     */
    private final int REQUEST_CODE = 11;

    private void initView() {
        // One dialog serves both the initial loading state and the account check; only its text is
        // changed between uses, and an outside tap cannot cancel it.
        loadingProgressDialog = new LoadingProgressDialog(this);
        loadingProgressDialog.setLoadStr("账号检测中...");
        loadingProgressDialog.setCanceledOnTouchOutside(false);
        rl_recharge_content = findViewById(R.id.rl_recharge_content);
        ll_bottom = findViewById(R.id.ll_bottom);
        rl_no_data = findViewById(R.id.rl_no_data);
        tv_off_shelf = findViewById(R.id.tv_off_shelf);
        tv_no_data = findViewById(R.id.tv_no_data);
        tv_lianxi_kefu = findViewById(R.id.tv_lianxi_kefu);
        showContent(false);//先不显示主要区域，等请求返回数据成功后再显示

        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage();
            }
        });

        tv_record = findViewById(R.id.tv_record);
        iv_game = findViewById(R.id.iv_game);
        tv_game_name = findViewById(R.id.tv_game_name);
        iv_platform_icon = findViewById(R.id.iv_platform_icon);
        tv_platform_name = findViewById(R.id.tv_platform_name);
        tv_switch_game = findViewById(R.id.tv_switch_game);
        iv_input_account_help = findViewById(R.id.iv_input_account_help);
        iv_remark_help = findViewById(R.id.iv_remark_help);
        ImageView iv_pay_help = findViewById(R.id.iv_pay_help);
        // A fresh bubble on every tap, placed 43dp from the window's left and 20dp below the
        // icon's top edge on screen.
        iv_remark_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initRemarkPopupWindowHelp();
                int[] location = new int[2];
                v.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
                popupWindowRemarkHelp.showAtLocation(v,
                        Gravity.TOP | Gravity.LEFT, DisplayUtils.dp2px(43), location[1] + DisplayUtils
                                .dp2px(20));
            }
        });
        tv_top_title = findViewById(R.id.tv_top_title);
        ll_shanghao = findViewById(R.id.ll_shanghao);

        // Uses the recharge_type from the intent; only type 3 needs password, server, role and
        // remark, so the block is visible just for it, and with type 0 the layout's own visibility
        // stays until setViewData repeats the check.
        if (1 == recharge_type) {
            ll_shanghao.setVisibility(View.GONE);
        } else if (2 == recharge_type) {
            ll_shanghao.setVisibility(View.GONE);
        } else if (3 == recharge_type) {
            ll_shanghao.setVisibility(View.VISIBLE);
        }
        ed_account = findViewById(R.id.ed_account);
        ed_password = findViewById(R.id.ed_password);
        ed_server = findViewById(R.id.ed_server);
        ed_role = findViewById(R.id.ed_role);
        ed_remark = findViewById(R.id.ed_remark);
        recyclerViewPhoto = findViewById(R.id.recycler_photo);
        // The list keeps chosen photos with flag 2 followed by one add cell with flag 1 while room
        // remains; it starts with only the add cell.
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto = new AddGoodsPhotoAdapter(mListPhoto);
        adapterPhoto.setSelectPhotoCallback(new AddGoodsPhotoAdapter.SelectPhotoCallback() {
            @Override
            public void onAddNew(int position) {
                // Only the add cell opens the picker, which may return at most 4 minus the photos
                // already chosen, e.g. one chosen allows three more; a count below 1 shows a toast
                // instead.
                if (mListPhoto.get(position).getFlag() == 1) {//开始选择图片
                    if (getMaxSelectCount() < 1) {
                        Toast.makeText(PayInstructionsActivity.this, "已经超出最大选择图片数", Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> path = new ArrayList<>();
                        for (int i = 0; i < mListPhoto.size(); i++) {
                            if (mListPhoto.get(i).getFlag() == 2) {
                                path.add(mListPhoto.get(i).getPath());
                            }
                        }
                        // The picker runs without camera, allows several images and previews, and
                        // its result comes back to onActivityResult under REQUEST_CODE.
                        ImageSelector.builder().useCamera(false).setSingle(false).setMaxSelectCount(getMaxSelectCount()).setSelected(null).canPreview(true).start(PayInstructionsActivity.this, REQUEST_CODE);
                    }
                }
            }

            @Override
            public void onClickPhoto(int position, SelectPhotoBean bean) {
            }

            @Override
            public void onDelete(int position) {
                // Only photo cells are removed; afterwards an add cell is appended unless the list
                // already ends with one, e.g. four photos and no add cell become three photos plus
                // an add cell.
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
        // Four columns, matching MAX_PHOTO, so a full grid is a single row.
        recyclerViewPhoto.setLayoutManager(new GridLayoutManager(this, 4));
        // Only non-empty extras are written, leaving empty inputs for values the caller did not
        // pass.
        if (password != null && password.length() > 0) {
            ed_password.setText(password);
        }
        if (server != null && server.length() > 0) {
            ed_server.setText(server);
        }
        if (role != null && role.length() > 0) {
            ed_role.setText(role);
        }
        if (remark != null && remark.length() > 0) {
            ed_remark.setText(remark);
        }
        ll_illustration = findViewById(R.id.ll_illustration);
        rv_recharge_illustration = findViewById(R.id.rv_recharge_illustration);
        rechargeIllustrationAdapter = new RechargeIllustrationAdapter();
        rv_recharge_illustration.setNestedScrollingEnabled(false);//不拦截滑动事件
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_recharge_illustration.setLayoutManager(linearLayoutManager);
        rv_recharge_illustration.setAdapter(rechargeIllustrationAdapter);
        tv_channel_name = findViewById(R.id.tv_channel_name);
        iv_history = findViewById(R.id.iv_history);
        TextView pay_next = findViewById(R.id.pay_next);
        pay_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any value of 0 or less only shows a please-wait toast, since the branches below
                // need a known recharge type.
                if (recharge_type <= 0) {
                    ToastUtil.show("数据加载中，请稍等！");
                    return;
                }
                String trim_account = ed_account.getText().toString().trim();
                if (1 == recharge_type) {
                    if (trim_account == null || trim_account.length() <= 0) {
                        ToastUtil.show("请输入账号！");
                        return;
                    }
                    // A visible loading dialog means a request is already running, so repeated
                    // taps do not start a second one.
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                        return;
                    }
                    loadingProgressDialog.setLoadStr("账号检测中...");
                    loadingProgressDialog.show();
                    // Type 1 first asks the server whether the account is available; the loading
                    // dialog stays up through checkAccount and loadRechargeInfo.
                    checkAccount();

                } else if (2 == recharge_type) {
                    if (trim_account == null || trim_account.length() <= 0) {
                        ToastUtil.show("请输入账号！");
                        return;
                    }
                    if (loadingProgressDialog != null && loadingProgressDialog.isShowing()) {
                        return;
                    }
                    loadingProgressDialog.setLoadStr("账号检测中...");
                    loadingProgressDialog.show();
                    // Type 2 skips the availability check and looks up recharge info straight
                    // away.
                    loadRechargeInfo(trim_account);
                } else if (3 == recharge_type) {
                    // Type 3 needs the full account details; no loading dialog is shown on this
                    // path before the lookup.
                    if (checkShangHao()) {
                        loadRechargeInfo(trim_account);
                    }
                }
            }
        });
        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyRechargeRecordActivity.goMyRechargeRecordActivity(PayInstructionsActivity.this);
            }
        });
        tv_lianxi_kefu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service opens only when Unicorn.initSdk reports success; otherwise the
                // tap does nothing.
                if (Unicorn.initSdk()) {
                    // The service user id is derived from the app's current user id; the avatar is
                    // sent only when non-empty, and the game id is included in the user data.
                    String userId = QiYuUserUtils.getQiYuUserId(UserManager.getInstance().getCurrentUserId());
                    String avatar_url = UserManager.getInstance().getCurrentUser().getAvatar_url();
                    //用户登录
                    YSFUserInfo userInfo = new YSFUserInfo();
                    userInfo.userId = userId; //用户id数据
                    JSONArray userInfoData;
                    if (avatar_url != null && avatar_url.length() > 0) {
                        userInfoData = QiYuUserUtils.userInfoData(userId, avatar_url, gameId, "");
                    } else {
                        userInfoData = QiYuUserUtils.userInfoData(userId, null, gameId, "");
                    }
                    userInfo.data = userInfoData.toString();
                    // A false return means the user info was rejected immediately and a failure
                    // toast shows; otherwise the callback opens the service screen on success,
                    // shows the same toast on failure and treats an exception as failure code 0.
                    if (!Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            Log.d("bizheLog", "qi yu ke fu  login success!" + userInfo.userId);
                            ConsultSource consultSource = new ConsultSource("tag", "充值说明", "");
                            Unicorn.openServiceActivity(PayInstructionsActivity.this, "比折玩", consultSource);
                        }

                        @Override
                        public void onFailed(int code) {
                            Log.e("bizheLog", " qi yu ke fu login fail,code:" + code);
                            ToastUtil.show("连接客服失败！");
                        }

                        @Override
                        public void onException(Throwable exception) {
                            onFailed(0);
                        }
                    })) {
                        Log.e("bizheLog", " qi yu ke fu login fail ：用户资料格式不对");
                        ToastUtil.show("连接客服失败！");
                    }
                }
            }
        });
    }

    /**
     * Checks account, password, server and role in that order and stops at the first one
     * Utils.isNull rejects, with a toast naming it; remark is optional. As a side effect the
     * trimmed values are stored in the fields.
     */
    private boolean checkShangHao() {
        String account = ed_account.getText().toString().trim();
        password = ed_password.getText().toString().trim();
        server = ed_server.getText().toString().trim();
        role = ed_role.getText().toString().trim();
        remark = ed_remark.getText().toString().trim();
        if (Utils.isNull(account)) {
            ToastUtil.show("请输入账号！");
            return false;
        } else if (Utils.isNull(password)) {
            ToastUtil.show("请输入密码！");
            return false;
        } else if (Utils.isNull(server)) {
            ToastUtil.show("请输入区服信息！");
            return false;
        } else if (Utils.isNull(role)) {
            ToastUtil.show("请输入角色名！");
            return false;
        }
        return true;
    }

    private void loadData() {
        // The loading dialog is delayed by one second and only used before a package has been
        // picked, so a quick answer never flashes it.
        if (!haveSelectedGameApk) {
            canShowLoadingProgress = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The callbacks set canShowLoadingProgress to false, so a response inside the
                    // second keeps the dialog from appearing; the finishing and destroyed checks
                    // keep it off a closing screen.
                    if (canShowLoadingProgress && !isFinishing() && !isDestroyed()) {
                        loadingProgressDialog.setLoadStr("加载中...");
                        loadingProgressDialog.show();
                    }
                }
            }, 1000);
        }
        // Sends the page, the picked flag, the package id and the game id; the answer decides
        // between the off-shelf view, the no-data view and the content.
        GameDetailRepository.getInstance().loadApkBeforeRechargeExplain(fromPage, haveSelectedGameApk,
                package_id, gameId, new ResultCallback<ChannelApkExplainBean>() {
                    @Override
                    public void onSuccess(ChannelApkExplainBean response) {
                        canShowLoadingProgress = false;
                        handler.removeCallbacks(null);
                        loadingProgressDialog.dismiss();
                        // package_status 0 shows the off-shelf text over the no-data layout and
                        // leaves the content hidden; any other value shows the content and fills
                        // it.
                        if (response != null) {
                            int package_status = response.getPackage_status();//0、已下架;1、上架
                            if (0 == package_status) {//0、已下架
                                rl_no_data.setVisibility(View.VISIBLE);
                                tv_off_shelf.setVisibility(View.VISIBLE);
                                tv_no_data.setVisibility(View.GONE);
                                // The empty listener makes the overlay consume taps so the hidden
                                // views underneath cannot react.
                                rl_no_data.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //点击空白区域，不响应事件
                                    }
                                });
                            } else {
                                showContent(true);
                                setViewData(response);//1、上架
                            }

                        } else {//接口返回数据为空
                            // A null response shows the generic no-data text instead of the
                            // off-shelf one.
                            rl_no_data.setVisibility(View.VISIBLE);
                            tv_off_shelf.setVisibility(View.GONE);
                            tv_no_data.setVisibility(View.VISIBLE);
                            rl_no_data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure only closes the dialog; the content stays hidden as initView
                        // left it.
                        canShowLoadingProgress = false;
                        handler.removeCallbacks(null);
                        loadingProgressDialog.dismiss();
                    }

                    @Override
                    public void handleError(int code, String msg) {
                        // Code 100 shows the no-data overlay with the texts it already holds;
                        // other codes go to ResultCallback's default handling.
                        if (code == 100) {
                            rl_no_data.setVisibility(View.VISIBLE);
                            rl_no_data.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //点击空白区域，不响应事件
                                }
                            });
                        } else {
                            super.handleError(code, msg);
                        }
                    }
                });
    }

    private boolean canShowLoadingProgress = true;
    /**
     * Created with the activity on the main thread, so the delayed runnable runs on the UI thread.
     */
    Handler handler = new Handler();

    private void setViewData(ChannelApkExplainBean streamingVideosBean) {
        // From here on account checks, recharge lookups and the discount-tips check use the
        // server's package id and recharge type rather than the intent's.
        package_id = streamingVideosBean.getPackage_id();
        recharge_type = streamingVideosBean.getRecharge_type();
        //弹出折扣说明
        if (streamingVideosBean.getShow_discount_illustration() == 1) {
            showApkDiscountTipsDialog(streamingVideosBean.getDiscount_illustration(), streamingVideosBean
                    .getIs_high_credit());
        }

        // History is requested with the response's platform id as the key.
        loadHistoryRechargeAccount(streamingVideosBean.getPlatform_id());

        //加载充值说明数据

        final ChannelAccountHelpBean channelAccountHelpBean = new ChannelAccountHelpBean();
        channelAccountHelpBean.setChannel_search_img(streamingVideosBean.getAccount_guide_pic_url());
        channelAccountHelpBean.setChannel_recharge_message(streamingVideosBean.getAccount_guide_text());

        // Repeats the initView visibility check, now with the server's recharge type.
        if (1 == recharge_type) {
            ll_shanghao.setVisibility(View.GONE);
        } else if (2 == recharge_type) {
            ll_shanghao.setVisibility(View.GONE);
        } else if (3 == recharge_type) {
            ll_shanghao.setVisibility(View.VISIBLE);//是否显示商号相关信息填写
        }

        GlideUtil.loadCornerImg(this, streamingVideosBean.getGame_icon(),
                DisplayUtils.dp2px(8), iv_game);
        tv_game_name.setText(streamingVideosBean.getPackage_name());
        tv_platform_name.setText(streamingVideosBean.getPlatform_name());
        GlideUtil.loadImg(this, streamingVideosBean.getPlatform_icon(), iv_platform_icon);
        // Only when opened from game details does the picker receive the current game id; the
        // choice returns through SELECT_GAME_REQUEST_CODE.
        tv_switch_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if ("game_details".equals(fromPage)) {
                    intent.putExtra("intent_gameId", gameId);
                }
                intent.setClass(PayInstructionsActivity.this, SelectRecentGameActivity.class);
                startActivityForResult(intent, SELECT_GAME_REQUEST_CODE);
            }
        });
        // Clearing first means a reload after a package switch replaces the list instead of
        // appending to it.
        rechargeIllustrationAdapter.clearData();
        rechargeIllustrationAdapter.setData(streamingVideosBean.getRecharge_illustration());
        ll_illustration.setVisibility(View.VISIBLE);
        // Non-empty guide text opens the help dialog marked as user-triggered; otherwise a small
        // no-instructions bubble appears by the icon. Any earlier help dialog is dismissed first
        // so only one is open.
        iv_input_account_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                //充值说明图片指导
                if (accountHelpDialog != null) {
                    accountHelpDialog.dismiss();
                }
                if (channelAccountHelpBean.getChannel_recharge_message() != null && channelAccountHelpBean
                        .getChannel_recharge_message().length() > 0) {
                    accountHelpDialog = new AccountHelpDialog(PayInstructionsActivity.this);
                    accountHelpDialog.setFromClick(true);
                    accountHelpDialog.setChannelAccountHelpBean(channelAccountHelpBean);
                    accountHelpDialog.show();
                } else {//如果没有说明，那就弹气泡函数
                    showPopupWindowNoInstruction(v);
                }
            }
        });
    }

    /**
     * The history icon's click handler is set only when this request succeeds; a failure leaves
     * the icon without a new handler.
     */
    private void loadHistoryRechargeAccount(int package_id) {
        GameDetailRepository.getInstance().loadHistoryRechargeAccount(package_id, new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> response) {
                if (response != null) {
                    if (!FROM_PAGE_RECHARGE_RECORD.equals(fromPage) || apkIdChange) {
                        if (response.size() > 0) {
                        }
                    }
                }
                iv_history.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap while the flag is set only clears it and returns. The focusable
                        // popup takes the outside tap that dismisses it, and the dismiss listener
                        // also clears the flag.
                        if (isPopupWindowAccountHistoryShow) {
                            isPopupWindowAccountHistoryShow = false;
                            return;
                        }
                        // The popup is rebuilt from the latest response on each opening, then
                        // shown 15dp left of and 5dp below the account-help icon with the arrow
                        // pointing up.
                        initAccountHistoryPopupWindow(response);
                        iv_history.setImageResource(R.drawable.ic_black_up_arrow);
                        popupWindowAccountHistory.showAsDropDown(iv_input_account_help, 0 - DisplayUtils.dp2px(15),
                                DisplayUtils.dp2px(5));
                        isPopupWindowAccountHistoryShow = true;

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * Only a response with is_available 1 continues to loadRechargeInfo, which keeps the loading
     * dialog up until it answers; every other outcome closes the dialog here.
     */
    private void checkAccount() {
        String account = ed_account.getText().toString().trim();

        GameDetailRepository.getInstance().checkChannelAccount(package_id, account, new ResultCallback<ChannelAccountCheckBean>() {
            @Override
            public void onSuccess(ChannelAccountCheckBean response) {
                if (response != null && 1 == response.getIs_available()) {
                    loadRechargeInfo(account);
                } else {
                    loadingProgressDialog.dismiss();
                    // is_available 0 with an error message shows that message in a fail-help
                    // dialog that an outside tap cannot close; a null response or any other case
                    // falls back to a generic wrong-account toast.
                    if (response != null && 0 == response.getIs_available() && response.getError_msg() != null) {
                        if (accountFailHelpDialog != null) {
                            accountFailHelpDialog.dismiss();
                        }
                        accountFailHelpDialog = new AccountFailHelpDialog(PayInstructionsActivity.this);
                        accountFailHelpDialog.setTips(response.getError_msg());
                        accountFailHelpDialog.setCanceledOnTouchOutside(false);
                        accountFailHelpDialog.show();
                    } else {
                        ToastUtil.show("账号错误，请按要求输入账号！");
                    }

                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loadingProgressDialog.dismiss();
            }
        });
    }

    /**
     * Any non-null RechargeInfoBean counts as found and its contents are not read; both outcomes
     * close the loading dialog.
     */
    private void loadRechargeInfo(String account) {
        GamePayRepository.getInstance().loadRechargeInfo(package_id, account, new ResultCallback<RechargeInfoBean>() {
            @Override
            public void onFailure(int code, String msg) {
                loadingProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(RechargeInfoBean response) {
                loadingProgressDialog.dismiss();
                if (response != null) {//查询到充值信息
                    // Refills mRealPhoto with the chosen photos (flag 2); the pay screen gets none.
                    getPhotoCount();
                    // The pay screen gets only the page it came from, the game and the package id.
                    PayActivity.goPay(PayInstructionsActivity.this, fromPage, gameId, package_id);
                } else {
                    // A null response is treated as a wrong account.
                    ToastUtil.show("账号错误，请按要求输入账号！");
                }
            }
        });

    }

    /**
     * True while the history popup is open; set by the history-icon handler and cleared by it or
     * by the popup's dismiss listener.
     */
    private boolean isPopupWindowAccountHistoryShow;

    /**
     * Gates the first-open help dialog on real-name status cached per user: verified and over 18
     * goes straight to the dialog, any other cached state asks the server, caches its answer and
     * then applies the same rules. A failed request leaves the screen unchanged.
     */
    private void getRealNameInfo(ChannelAccountHelpBean channelAccountHelpBean) {
        final String uId = UserManager.getInstance().getCurrentUserId();
        if ("1".equals(UserPreferences.getInstance().getUserIdentify(uId))) {//已经实名了
            if ("1".equals(UserPreferences.getInstance().getUserAgeOver18(uId))) {//年龄大于18
                showFirstOpenAccountHelpDialog(channelAccountHelpBean, uId);
            } else {//年龄不大于18
                // Verified but not cached as over 18, so the server is asked again and its status
                // and age flag replace the cached ones.
                UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
                    @Override
                    public void onSuccess(RealNameBean response) {
                        UserPreferences.getInstance().putUserIdentify(uId, response.getStatus());
                        UserPreferences.getInstance().putUserAgeOver18(uId, response.getIs_over_18());
                        // Status 1 under 18 shows the server message and closes the screen; status
                        // 1 over 18 moves on to the help dialog.
                        if ("1".equals(response.getStatus())) {//成功
                            if (!"1".equals(response.getIs_over_18())) {
                                ToastUtil.showCenterLong(response.getMsg());
                                finish();
                            } else {
                                showFirstOpenAccountHelpDialog(channelAccountHelpBean, uId);
                            }
                        } else if ("2".equals(response.getStatus()) || "3".equals(response.getStatus())) {
                            // Status 2 or 3 opens the identify dialog: closing it ends this
                            // screen, and a successful identification repeats the over-18 check.
                            final UserIdentifyDialog userIdentifyDialog = new UserIdentifyDialog(PayInstructionsActivity
                                    .this);
                            userIdentifyDialog.setRealNameBean(response);
                            userIdentifyDialog.setCallback(new UserIdentifyDialog.OnIdentifyCallback() {
                                @Override
                                public void onClose() {
                                    userIdentifyDialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onIdentifyOk(RealNameBean realNameBean) {
                                    userIdentifyDialog.dismiss();
                                    if (!"1".equals(realNameBean.getIs_over_18())) {
                                        ToastUtil.showCenterLong(realNameBean.getMsg());
                                        finish();
                                    } else {
                                        showFirstOpenAccountHelpDialog(channelAccountHelpBean, uId);
                                    }
                                }
                            });
                            userIdentifyDialog.show();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

            }
        } else {
            // Not verified in the cache: the server answer is handled with the same status 1, 2
            // and 3 rules as above.
            UserRepository.getInstance().getRealNameInfo(new ResultCallback<RealNameBean>() {
                @Override
                public void onSuccess(RealNameBean response) {
                    UserPreferences.getInstance().putUserIdentify(uId, response.getStatus());
                    UserPreferences.getInstance().putUserAgeOver18(uId, response.getIs_over_18());
                    if ("1".equals(response.getStatus())) {//成功
                        if (!"1".equals(response.getIs_over_18())) {
                            ToastUtil.showCenterLong(response.getMsg());
                            finish();
                        } else {
                            showFirstOpenAccountHelpDialog(channelAccountHelpBean, uId);
                        }
                    } else if ("2".equals(response.getStatus()) || "3".equals(response.getStatus())) {
                        final UserIdentifyDialog userIdentifyDialog = new UserIdentifyDialog(PayInstructionsActivity
                                .this);
                        userIdentifyDialog.setRealNameBean(response);
                        userIdentifyDialog.setCallback(new UserIdentifyDialog.OnIdentifyCallback() {
                            @Override
                            public void onClose() {
                                userIdentifyDialog.dismiss();
                                finish();
                            }

                            @Override
                            public void onIdentifyOk(RealNameBean realNameBean) {
                                userIdentifyDialog.dismiss();
                                if (!"1".equals(realNameBean.getIs_over_18())) {
                                    ToastUtil.showCenterLong(realNameBean.getMsg());
                                    finish();
                                } else {
                                    showFirstOpenAccountHelpDialog(channelAccountHelpBean, uId);
                                }
                            }
                        });
                        userIdentifyDialog.show();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });

        }

    }

    /**
     * Shows only when CommonPreferences allows it for this user and both the guide image and guide
     * text are non-empty, and marks the dialog as not user-triggered; the help-icon path needs
     * only the text.
     */
    private void showFirstOpenAccountHelpDialog(ChannelAccountHelpBean channelAccountHelpBean, String uId) {
        if (CommonPreferences.getInstance().canAccountHelp(uId)
                && channelAccountHelpBean.getChannel_search_img() != null && channelAccountHelpBean
                .getChannel_search_img().length() > 0 &&
                channelAccountHelpBean.getChannel_recharge_message() != null && channelAccountHelpBean
                .getChannel_recharge_message().length() > 0
        ) {
            //充值说明图片指导
            accountHelpDialog = new AccountHelpDialog(PayInstructionsActivity.this);
            accountHelpDialog.setFromClick(false);
            accountHelpDialog.setChannelAccountHelpBean(channelAccountHelpBean);
            accountHelpDialog.show();
        }
    }

    private void showApkDiscountTipsDialog(ChannelApkExplainBean.DiscountIllustration streamingVideosBean, int
            is_high_credit) {
        // Any previous discount dialog is dismissed first, then a new one is shown only if
        // CommonPreferences allows it for this user and the current package_id.
        if (apkDiscountTipsDialog != null) {
            apkDiscountTipsDialog.dismiss();
        }
        final String uId = UserManager.getInstance().getCurrentUserId();
        if (CommonPreferences.getInstance().canApkDiscountTips(uId, package_id)) {//是否显示过改游戏弹窗了
            apkDiscountTipsDialog = new ApkDiscountTipsDialog(PayInstructionsActivity.this);
            apkDiscountTipsDialog.setPackage_id(package_id);
            apkDiscountTipsDialog.setIs_high_credit(is_high_credit);
            apkDiscountTipsDialog.setTips(streamingVideosBean);
            apkDiscountTipsDialog.show();
        }

    }

    private RechargeIllustrationAdapter rechargeIllustrationAdapter;

    /**
     * E.g. one photo chosen gives 4 - 1 = 3; the call also refills mRealPhoto through
     * getPhotoCount.
     */
    private int getMaxSelectCount() {
        return MAX_PHOTO - getPhotoCount();
    }

    private List<SelectPhotoBean> mListPhoto = new ArrayList<>();

    /**
     * Counts the flag-2 entries and rebuilds mRealPhoto from them in list order.
     */
    private int getPhotoCount() {
        mRealPhoto.clear();
        int count = 0;
        for (int i = 0; i < mListPhoto.size(); i++) {
            if (mListPhoto.get(i).getFlag() == 2) {
                count++;
                mRealPhoto.add(mListPhoto.get(i));
            }
        }
        return count;
    }

    /**
     * Resets every input and the photo grid to its single add cell, restores the illustration
     * label and empties the illustration list, so nothing from the previous package carries over.
     */
    private void clearInputData() {
        ed_account.setText("");
        ed_password.setText("");
        ed_server.setText("");
        ed_role.setText("");
        ed_remark.setText("");
        mListPhoto.clear();
        mListPhoto.add(new SelectPhotoBean(1, ""));
        adapterPhoto.notifyDataSetChanged();
        tv_channel_name.setText("充值说明：");
        rechargeIllustrationAdapter.clearData();

    }

    private static final int SELECT_GAME_REQUEST_CODE = 100;

    /**
     * Hides or shows the main content and the bottom buttons together.
     */
    private void showContent(boolean isShowContent) {//有数据的时候显示内容布局，没有的时候不显示内容布局
        if (isShowContent) {
            rl_recharge_content.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            rl_recharge_content.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * Closes at once when either preference equals "1"; otherwise shows the quick-recharge tips
     * dialog and closes the screen when it is dismissed by any means.
     */
    private void backPage() {
        String haveShowQuickRechargeTipsDialog = CommonPreferences.getInstance().getHaveShowQuickRechargeTipsDialog();
        String fromHomeQuickRecharge = CommonPreferences.getInstance().getHaveFromHomeQuickRecharge();
        if ("1".equals(haveShowQuickRechargeTipsDialog) || "1".equals(fromHomeQuickRecharge)) {//已经弹出来过了
            finish();
        } else {
            QuickRechargeTipsDialog dialog = new QuickRechargeTipsDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event goes to backPage and is consumed; key repeats fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            backPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled whenever data is present: the trailing add cell is removed, the new paths are
        // appended as photos, and an add cell returns while fewer than four entries exist, e.g.
        // one photo plus add cell, picking two, gives three photos and an add cell.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> mPhotos;
            mPhotos = data.getStringArrayListExtra("select_result");
            if (mListPhoto.get(mListPhoto.size() - 1).getFlag() == 1) {
                mListPhoto.remove(mListPhoto.size() - 1);
            }
            for (String path : mPhotos) {
                mListPhoto.add(new SelectPhotoBean(2, path));
            }
            if (mListPhoto.size() < MAX_PHOTO) {
                mListPhoto.add(new SelectPhotoBean(1, ""));
            }
            adapterPhoto.notifyDataSetChanged();
        }
        // Any valid pick marks haveSelectedGameApk, but only a different package id clears the
        // inputs and reloads with that id.
        if (requestCode == SELECT_GAME_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            RecentGameBean gameBean = (RecentGameBean) data.getSerializableExtra("selected_game");
            if (gameBean != null) {
                haveSelectedGameApk = true;
                if (package_id != gameBean.getPackage_id()) {
                    package_id = gameBean.getPackage_id();
                    apkIdChange = true;
                    clearInputData();
                    loadData();
                }
            }
        }

    }

    //添加悬浮视图
    private void addFloatingView() {
        // The margins are static and get() returns a shared instance, so these settings apply to
        // the floating view wherever it is used: 10dp from the edge and 140dp from the bottom.
        FloatingView.MARGIN_EDGE = DisplayUtils.dp2px(10);
        FloatingView.BOTTOM_MARGIN = DisplayUtils.dp2px(140);
        FloatingView.get().add();
        // Tapping the floating view opens customer service; hiding it hides the shared view.
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                QiYuUserUtils.contactKeFu(PayInstructionsActivity.this);
            }

            @Override
            public void onHide(FloatingMagnetView magnetView) {
                FloatingView.get().hide();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Attaching in onStart and detaching in onStop keeps the shared floating view on this
        // screen only while it is visible.
        FloatingView.get().attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FloatingView.get().detach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayFinishEvent event) {
        if (event != null) {
            if (event.isPay()) {
                finish();
            }
        }
    }
}
