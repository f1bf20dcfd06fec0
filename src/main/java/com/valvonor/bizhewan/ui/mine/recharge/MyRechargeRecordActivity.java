/*
 * Shows the signed-in user's recharge orders as a paged list with pull-to-refresh and load-more,
 * fetched a page at a time through MyRechargeRecordRepository and handed to
 * MyRechargeRecordAdapter. Per-user preferences decide two things: whether the list and refund
 * button give way to a no-data hint, and whether a tips banner shows. A long press on the title
 * flips the hide setting, and a help icon opens a popup placed under it. The refresh, load-more
 * and payment-event paths share the page counter, the accumulated dataList and loadGeneration, and
 * loadGeneration lets a newer page-1 load discard late answers from older loads.
 */
package com.valvonor.bizhewan.ui.mine.recharge;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.event.PayFinishEvent;
import com.valvonor.bizhewan.model.mine.OrderBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.preferences.CommonPreferences;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.recharge.adapter.MyRechargeRecordAdapter;
import com.valvonor.bizhewan.ui.mine.recharge.repository.MyRechargeRecordRepository;
import com.valvonor.bizhewan.ui.mine.refund.ApplyRefundActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyRechargeRecordActivity extends BaseActivity {
    private MyRechargeRecordAdapter myRechargeRecordAdapter;

    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private SmartRefreshLayout refresh_Layout;
    private TextView tv_apply_refund, tv_hide_record_no_data, tv_top_title, tv_recharge_record_tips;
    /**
     * Measured once in initChargePopupWindowHelp; popupWidth is used to centre the help popup
     * under its icon.
     */
    private int popupWidth, popupHeight;
    private PopupWindow popupWindowChargeHelp;

    /**
     * Rows from every page loaded since the last page-1 answer, in arrival order; the whole list
     * goes to the adapter after each successful load.
     */
    private List<OrderBean> dataList = new ArrayList<>();
    /**
     * Page the next request asks for: it starts at 1, is raised before a load-more, and is stepped
     * back when that load fails.
     */
    private int page = 1;
    /**
     * Counts the loads of page 1, so answers to a load made before the latest one are dropped.
     */
    private int loadGeneration;

    /**
     * Starts this screen with a plain explicit intent and no extras.
     */
    public static void goMyRechargeRecordActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyRechargeRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recharge_record);
        // Registered here and unregistered in onDestroy, so PayFinishEvent reaches onMessageEvent
        // only while the activity exists.
        EventBus.getDefault().register(this);
        initView();
        // initView has already wired the help icon to popupWindowChargeHelp; this works because
        // the field is set here, before onCreate returns and so before any click is handled.
        initChargePopupWindowHelp();
    }

    private void initView() {
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_top_title = (TextView) findViewById(R.id.tv_top_title);
        tv_hide_record_no_data = (TextView) findViewById(R.id.tv_hide_record_no_data);
        tv_recharge_record_tips = (TextView) findViewById(R.id.tv_recharge_record_tips);
        ImageView iv_top_help = (ImageView) findViewById(R.id.iv_top_help);
        iv_top_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // Centres the popup horizontally under the icon and 4 px below it: an icon at
                // x=900 that is 60 wide, with a 200-wide popup, gives 900 + 30 - 100 = 830.
                popupWindowChargeHelp.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - popupWidth / 2, location[1] + v.getHeight() + 4);
            }
        });

        tv_apply_refund = (TextView) findViewById(R.id.tv_apply_refund);
        tv_apply_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApplyRefundActivity.goApplyRefundActivity(MyRechargeRecordActivity.this);
            }
        });
        myRechargeRecordAdapter = new MyRechargeRecordAdapter();
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_Layout = (SmartRefreshLayout) findViewById(R.id.refresh_Layout);

        // Both preference checks and the listeners below use this id, read once when the screen
        // opens.
        String uId = UserManager.getInstance().getCurrentUserId();
        // The list and the refund button are hidden together, with the hint shown in their place;
        // the long-press handler below keeps the same pairing of these three views.
        if (CommonPreferences.getInstance().canHideRechargeRecord(uId)) {
            recycler_view.setVisibility(View.GONE);
            tv_apply_refund.setVisibility(View.GONE);
            tv_hide_record_no_data.setVisibility(View.VISIBLE);
        } else {
            recycler_view.setVisibility(View.VISIBLE);
            tv_apply_refund.setVisibility(View.VISIBLE);
            tv_hide_record_no_data.setVisibility(View.GONE);
        }
        if (CommonPreferences.getInstance().canShowRechargeRecordTips(uId)) {
            tv_recharge_record_tips.setVisibility(View.VISIBLE);
        } else {
            tv_recharge_record_tips.setVisibility(View.GONE);
        }
        tv_recharge_record_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the dismissal for this user and hides the banner at once.
                CommonPreferences.getInstance().putShowRechargeRecordTips(uId);
                tv_recharge_record_tips.setVisibility(View.GONE);
            }
        });
        // Long press on the title toggles hiding the recharge records
        tv_top_title.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reads the stored setting again instead of reusing the value from opening, so
                // repeated long presses alternate: the branch that finds hiding on writes "" and
                // shows the list, and the other branch writes "1" and hides it.
                if (CommonPreferences.getInstance().canHideRechargeRecord(uId)) {
                    CommonPreferences.getInstance().putHideRechargeRecord(uId, "");
                    recycler_view.setVisibility(View.VISIBLE);
                    tv_apply_refund.setVisibility(View.VISIBLE);
                    tv_hide_record_no_data.setVisibility(View.GONE);
                } else {
                    CommonPreferences.getInstance().putHideRechargeRecord(uId, "1");
                    recycler_view.setVisibility(View.GONE);
                    tv_apply_refund.setVisibility(View.GONE);
                    tv_hide_record_no_data.setVisibility(View.VISIBLE);
                }
                // Any toggle also dismisses the tips banner for this user, just as tapping the
                // banner does.
                CommonPreferences.getInstance().putShowRechargeRecordTips(uId);
                tv_recharge_record_tips.setVisibility(View.GONE);
                // Returning false leaves the long press unconsumed, so the view's default
                // long-click handling still runs.
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Puts 20 dp of space between rows, converted to pixels.
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(20), RecyclerView.VERTICAL));
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(myRechargeRecordAdapter);
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableAutoLoadMore(true);//自动加载更多
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes loadOrderData clear the accumulated list as page 1 arrives.
                page = 1;
                loadOrderData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; the failure path in loadOrderData steps it back, so a
                // retry asks for the same page again.
                page++;
                loadOrderData();
            }
        });
        // First load, at page 1, once the views are wired.
        loadOrderData();
    }

    private void initChargePopupWindowHelp() {
        View popWindowView = getLayoutInflater().inflate(R.layout.pop_pay_instructions_charge_help, null);
        TextView tv_help_content = popWindowView.findViewById(R.id.tv_help_content);
        tv_help_content.setText("您可以长按进行删除单条充值记录。");
        popupWindowChargeHelp = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowChargeHelp.setFocusable(true);
        // The background drawable together with outside-touchable lets a touch outside the popup
        // dismiss it, and focusable lets the back key close it too.
        popupWindowChargeHelp.setBackgroundDrawable(new BitmapDrawable());
        popupWindowChargeHelp.setOutsideTouchable(true);
        // Measured with UNSPECIFIED specs before it is ever shown, which gives the natural size
        // used to place it.
        popWindowView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth = popWindowView.getMeasuredWidth();
        popupHeight = popWindowView.getMeasuredHeight();
        popWindowView.setOnClickListener(new View.OnClickListener() {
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

    private void loadOrderData() {
        if (page == 1) {
            // Only page-1 loads start a new generation. For example, while page 4 is loading under
            // generation 5, a refresh raises it to 6, so page 4's answer arrives tagged 5 and is
            // ignored.
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // Keeps the page this request asked for, because page may change before the answer
        // arrives.
        final int requestPage = page;
        MyRechargeRecordRepository.getInstance().getRechargeRecord(page, new ResultCallback<List<OrderBean>>() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Both spinners are stopped on every answer, even a stale one, since either one
                // may be running.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Only the current generation steps page back. After page 4 fails, page returns to
                // 3, so the next load-more asks for 4 again; a failure on page 1 leaves page at 1.
                if (generation == loadGeneration && page > 1) {
                    page--;
                }
            }

            @Override
            public void onSuccess(List<OrderBean> data) {
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // A newer page-1 load began after this one, so these rows would mix into the new
                // list.
                if (generation != loadGeneration) {
                    return;
                }
                // The list is emptied only when page 1 returns, so a failed refresh keeps the rows.
                if (requestPage == 1) {
                    dataList.clear();
                }
                if (data != null && data.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(data);
                } else {
                    // An empty later page leaves both the rows and the hint as they were; only an
                    // empty page 1 shows the no-data hint.
                    if (requestPage == 1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Passes the whole accumulated list each time, not just the new page.
                myRechargeRecordAdapter.setData(dataList);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PayFinishEvent myEvent) {
        // A finished payment restarts from page 1, which raises the generation so that older
        // pending answers are ignored.
        if (myEvent != null && myEvent.isPay()) {
            page = 1;
            loadOrderData();
        }
    }
}
