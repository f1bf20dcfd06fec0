/*
 * Builds and manages a half-screen overlay popup whose TabHost holds a log pane and a checklist of
 * SDK entry points that have been exercised. The first showPopupWindow builds every view through
 * initTabLayout, and that step also restores the pass flags saved in SharedPreferences. textColor
 * marks an item as passed, saves it under a key that includes the SDK version, refreshes the
 * summary and redraws the list rows. Hiding the popup hands control to DebugSwitcherPopupWindow's
 * floating button, and showing it again hides that button. The static popupWindow and mLogTextView
 * let DebugChannel's sensor listener and setLogText reach the overlay without an instance.
 */
package com.dralevex.sdk.debug;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.dralevex.sdk.MultiSDK;

public final class DebugFloatLog {

    /**
     * Null until the first showPopupWindow; static so DebugChannel's sensor listener can check
     * isShowing.
     */
    public static PopupWindow popupWindow;

    private static final int CONTENT_VIEW_ID = 100;
    /**
     * These ids are set on the two pane views so TabSpec.setContent(int) can find them inside the
     * tabcontent FrameLayout.
     */
    private static final int LOG_VIEW_ID = 101;
    private static final int CHECKLIST_VIEW_ID = 102;

    private TabHost tabHost;
    private LinearLayout logView;
    private LinearLayout checklistView;
    private LinearLayout loadingLayout;
    private TextView checklistTextView;
    private SharedPreferences sharePrefences;
    private SharedPreferences.Editor editor;
    private LinearLayout.LayoutParams mLayoutParams;

    private Activity mActivity;
    private ListView listView;
    /**
     * Assigned in initLogView, so setLogText may only be called after showPopupWindow has built
     * the views.
     */
    private static TextView mLogTextView;
    private ListViewAdapter adapter = new ListViewAdapter();

    /**
     * Counts items marked as passed; it rises both when saved flags are restored and in textColor.
     */
    private static int passedCount = 0;
    /**
     * Indexed by check-item id; true means that entry point has been called at least once for the
     * current SDK version.
     */
    private boolean[] falys = new boolean[DebugCheckList.CHECK_ITEMS.size()];

    private static DebugFloatLog instance;

    private DebugFloatLog() {
        mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The activity is captured once, when the singleton is first created, and every view and
        // dialog built later uses it.
        mActivity = MultiSDK.getInstance().getContext();
    }

    protected static DebugFloatLog getInstance() {

        if (instance == null) {
            instance = new DebugFloatLog();
        }
        return instance;
    }

    /**
     * A TabHost built in code needs children with the ids android.R.id.tabs and
     * android.R.id.tabcontent before setup() runs, which is why those ids are assigned below.
     */
    public void initTabLayout() {

        tabHost = new TabHost(mActivity, null);

        LinearLayout lineLayout = new LinearLayout(mActivity);
        lineLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        lineLayout.setOrientation(LinearLayout.VERTICAL);
        lineLayout.setGravity(Gravity.TOP);
        //
        TabWidget tabWidget = new TabWidget(mActivity);
        tabWidget.setBackgroundColor(Color.parseColor("#000000"));
        tabWidget.getBackground().setAlpha(100);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        FrameLayout frameLayout = new FrameLayout(mActivity);
        frameLayout.setId(android.R.id.tabcontent);
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        initLogView();
        initChecklistView();

        frameLayout.addView(logView);
        frameLayout.addView(checklistView);

        lineLayout.addView(tabWidget);
        lineLayout.addView(frameLayout);
        tabHost.addView(lineLayout);
        // setup() must follow adding the widget and content frame and come before any addTab call.
        tabHost.setup();
        //
        TabSpec spec1 = tabHost.newTabSpec("Button");
        spec1.setIndicator("最小化");
        spec1.setContent(logView.getId());
        TabSpec spec2 =  tabHost.newTabSpec("Device");
        spec2.setIndicator("Log");
        spec2.setContent(logView.getId());
        TabSpec spec3 =  tabHost.newTabSpec("Soft");
        spec3.setIndicator("Checklist");
        spec3.setContent(checklistView.getId());
        tabHost.addTab(spec1);
        tabHost.addTab(spec2);
        tabHost.addTab(spec3);
        // Opens on the Checklist tab, index 2.
        tabHost.setCurrentTab(2);

        // Replacing this tab view's click listener means tapping it never selects the tab; instead
        // it dismisses the popup and initializes the switcher button.
        tabHost.getTabWidget().getChildTabViewAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getInstance().hidePopupWindow();
                DebugSwitcherPopupWindow.getInstance().init();
            }
        });
    }

    private void initLogView() {

        logView = new LinearLayout(mActivity);
        logView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        logView.setId(LOG_VIEW_ID);
        logView.setOrientation(LinearLayout.VERTICAL);
        logView.setBackgroundColor(Color.parseColor("#000000"));
        // An alpha of 100 out of 255 leaves the black background mostly see-through over the game.
        logView.getBackground().setAlpha(100);

        TextView title = new TextView(mActivity);
        title.setText(Html.fromHtml("<b>Log信息显示</b><br></small><font color=\"#c6e1bd\"><small>提示：(手机翻转可以隐藏或显示此页)</small></font>"));
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        logView.addView(title);

        mLogTextView = new TextView(mActivity);
        mLogTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLogTextView.setTextSize(16);
        mLogTextView.setTextColor(Color.WHITE);
        mLogTextView.setSingleLine(false);
        mLogTextView.setGravity(Gravity.TOP);
        mLogTextView.setPadding(20, 10, 20, 10);
        // The scrolling movement method lets long log text scroll inside the fixed-height pane.
        mLogTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        mLogTextView.setTextIsSelectable(true);
        mLogTextView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                copyAlertDialog();
                // Returning false leaves the long press unconsumed, so default handling such as
                // text selection can still run after the dialog opens.
                return false;
            }
        });
        logView.addView(mLogTextView);
    }

    /**
     * Replaces the whole log text each time rather than appending, and puts a "Log:" line on top.
     */
    public static void setLogText(String text) {
        mLogTextView.setText("Log:"+"\n"+text);
    }

    /**
     * Shows a one-item dialog; choosing that item copies the log view's current text, including
     * the "Log:" prefix, to the clipboard and shows a toast.
     */
    private void copyAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Holo_Light_Dialog);
        builder.setItems(new String[]{"复制文本"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipboardManager clipboardManager = (ClipboardManager)mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("Label", mLogTextView.getText());
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(mActivity, "已复制到粘贴板里", Toast.LENGTH_SHORT).show();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    private void initChecklistView() {

        checklistView = new LinearLayout(mActivity);
        checklistView.setId(CHECKLIST_VIEW_ID);
        checklistView.setOrientation(LinearLayout.VERTICAL);
        checklistView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        loadingLayout = new LinearLayout(mActivity);
        loadingLayout.addView(layout, mLayoutParams);
        loadingLayout.setGravity(Gravity.CENTER);

        listView = new ListView(mActivity);
        listView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));//1 指定到weight,为了占满
        listView.setDivider(null);//去掉分割线
        listView.setBackgroundColor(Color.parseColor("#000000"));
        listView .getBackground().setAlpha(100);
        // The footer is a centered layout that holds only an empty horizontal layout.
        listView.addFooterView(loadingLayout);//给listView添加一个底部的视图
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        checklistTextView = new TextView(mActivity);
        checklistTextView.setTextSize(20);
        checklistTextView.setBackgroundColor(Color.parseColor("#000000"));
        checklistTextView.getBackground().setAlpha(100);
        checklistTextView.setTextColor(Color.WHITE);

        checklistView.addView(checklistTextView);
        checklistView.addView(listView);
        // Starts hidden; the TabHost changes its visibility when the Checklist tab is selected.
        checklistView.setVisibility(View.GONE);

        sharePrefences = mActivity.getSharedPreferences("MultiSDK_Checklist", Context.MODE_PRIVATE);

        // Restores pass flags from keys of the form "falys[i]" plus the SDK version, so item 2
        // under version v is stored as "falys[2]v". Only the presence of the key is checked, and a
        // new SDK version starts the checklist empty.
        for (int i = 0; i < DebugCheckList.CHECK_ITEMS.size(); i++) {

            if (sharePrefences.contains("falys["+i+"]" + MultiSDK.getInstance().getSdkVerion())) {
                falys[i] = true;
                passedCount++;
            }
        }
        checklistTextViewSetText();
    }

    /**
     * The summary shows passedCount and the rest of the map: with 7 items and 3 passed it reads 3
     * passed and 4 not passed.
     */
    private void checklistTextViewSetText() {

        checklistTextView.setText(Html.fromHtml("<b>CheckList检查点</b>" +
                "<small>\t\t已通过:<font color=\"#00FF33\">"+passedCount+"\t</font>未通过:<font color=\"#FF9933\">" + (DebugCheckList.CHECK_ITEMS.size() - passedCount) + "</font>" +
                "<br></small>" +
                "<font color=\"#c6e1bd\"><small>提示：(手机翻转可以隐藏或显示此页)</small></font>"));
    }

    /**
     * On the first call this builds the views and shows the popup 1000 ms later through a Handler;
     * later calls show it at once and hide the switcher's floating button.
     */
    public void showPopupWindow() {

        if (popupWindow == null) {

            initTabLayout();
            // Both orientations give the same size, full width by half the screen height, so a
            // 1920-pixel-high screen gets a 960-pixel popup. Any other orientation value leaves
            // popupWindow unassigned.
            int orientation = mActivity.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                popupWindow = new PopupWindow(tabHost, LinearLayout.LayoutParams.MATCH_PARENT, getScreenHeight(mActivity) / 2);//手机屏幕的一半
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                popupWindow = new PopupWindow(tabHost, LinearLayout.LayoutParams.MATCH_PARENT, getScreenHeight(mActivity) / 2);//手机屏幕的一半
            }
            // A non-focusable popup does not take key focus, so keys such as back still go to the
            // activity.
            popupWindow.setFocusable(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.LEFT|Gravity.TOP, 0, 0);
                }
            }, 1000);
        } else {

            popupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.LEFT|Gravity.TOP, 0, 0);
            // A non-null floatBtn means the switcher button was already built, so it is hidden
            // while the log is on screen.
            if (DebugSwitcherPopupWindow.getInstance().floatBtn != null) {

                DebugSwitcherPopupWindow.getInstance().hideFloatWindow();
            }
        }
    }

    /**
     * Acts only while the popup is showing. It swaps to the switcher button, calling init to
     * create the button if it does not exist yet.
     */
    public void hidePopupWindow() {

        if (popupWindow != null && popupWindow.isShowing()) {

            popupWindow.dismiss();
            if (DebugSwitcherPopupWindow.getInstance().floatBtn != null) {

                DebugSwitcherPopupWindow.getInstance().showFloatWindow();
            } else {
                DebugSwitcherPopupWindow.getInstance().init();
            }
        }
    }

    //获取屏幕的宽度(像素)
    private static int getScreenWidth(Context context){
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics =  new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return  metrics.widthPixels;
    }

    //获取屏幕的高度(像素)
    private static int getScreenHeight(Context context){
        WindowManager wm =  (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics =  new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return  metrics.heightPixels;
    }

    /**
     * Marks item title as passed; title must be a DebugCheckList id from 0 to size minus 1. Repeat
     * calls return early, so each item adds to passedCount only once.
     */
    public void textColor(int title) {

        if (falys[title]) {
            return;
        }

        falys[title] = true;

        passedCount++;

        editor = sharePrefences.edit();
        // The key matches the one checked while restoring flags in initChecklistView, so the mark
        // survives restarts under the same SDK version.
        editor.putBoolean("falys["+title+"]" + MultiSDK.getInstance().getSdkVerion(), true);

        checklistTextViewSetText();

        // commit writes the preference synchronously before the list is redrawn.
        editor.commit();

        // invalidateViews makes getView run again, so the newly passed row turns green with a
        // check mark.
        listView.invalidateViews();
    }

    /**
     * Produces one row per check item; the row position equals the item id, so rows are looked up
     * in CHECK_ITEMS and falys by position.
     */
    class ListViewAdapter extends BaseAdapter {

        /**
         * Holds the row built last; getItem returns it whatever the position.
         */
        TextView view;

        @Override
        public int getCount() {
            return DebugCheckList.CHECK_ITEMS.size();
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when there is one, so every row is fully restyled below.
            if (convertView == null) {
                view = new TextView(mActivity);
            } else {
                view = (TextView) convertView;
            }
            // Every row is first drawn orange with an X, then overwritten in green with a check
            // mark if its flag is set.
            view.setTextColor(Color.parseColor("#FF9933"));
            view.setText(Html.fromHtml("<b><font color=\"#ffffff\">CaseNo:"+(position+1)+"</b></font><br>" +
                    "\t\t\t\tX\t "+DebugCheckList.CHECK_ITEMS.get(position)));
            view.setTextSize(16);
            view.setGravity(Gravity.LEFT);
            if(falys[position]) {
                view.setText(Html.fromHtml("<b><font color=\"#ffffff\">CaseNo:" + (position + 1) + "</b></font><br>" +
                        "\t\t\t\t✔\t " + DebugCheckList.CHECK_ITEMS.get(position)));
                view.setTextColor(Color.GREEN);
            }
            return view;
        }
    }
}
