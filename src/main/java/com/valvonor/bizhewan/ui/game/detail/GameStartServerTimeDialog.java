/*
 * Shows a game's server opening times in a two-column grid, inside a dialog anchored to the
 * bottom. A caller either hands over a list through setServerList, which copies it into the
 * dialog's own list, or sets only the game id so that onCreate fetches the list from
 * GameDetailRepository. Either must happen before the first show, because onCreate runs only once.
 * Touches that reach the root view outside the content area dismiss the dialog, while the content
 * container absorbs touches inside it.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.ServerInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameStartServerTimeAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.space.GridDividerItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 开服时间弹窗
 */
public class GameStartServerTimeDialog extends Dialog {
    private ImageView iv_close;
    private RecyclerView rv_server;
    private RelativeLayout root_view;
    private RelativeLayout rl_content_container;
    private BtnClickCallback btnClickCallback;
    private GameStartServerTimeAdapter mGameStartServerTimeAdapter;
    private int gameId;
    /**
     * This list is owned by the dialog and starts out empty, never null. setServerList and
     * loadServerData replace its contents in place, and this same object is what gets handed to
     * the adapter.
     */
    private List<ServerInfoBean> serverList = new ArrayList<>();

    public GameStartServerTimeDialog(@NonNull Context context) {
        super(context, R.style.bottom_dialog_style);
    }

    public GameStartServerTimeDialog(@NonNull Context context, int themeResId) {
        super(context, R.style.bottom_dialog_style);
    }

    protected GameStartServerTimeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, R.style.bottom_dialog_style);
    }

    public void setBtnClickCallback(BtnClickCallback btnClickCallback) {
        this.btnClickCallback = btnClickCallback;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    /**
     * The dialog keeps its own list rather than the caller's, so later changes the caller makes to
     * its list do not reach the dialog. A null argument makes addAll throw NullPointerException.
     */
    public void setServerList(List<ServerInfoBean> serverList) {
        this.serverList.clear();
        this.serverList.addAll(serverList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_game_start_server_time);
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM); //底部显示
        // The attributes are written back with setAttributes so that the full width and content
        // height take effect.
        WindowManager.LayoutParams wl = window.getAttributes();//设置窗口宽度为充满全屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        iv_close = findViewById(R.id.iv_close);
        rv_server = findViewById(R.id.rv_server);
        root_view = findViewById(R.id.root_view);
        rl_content_container = findViewById(R.id.rl_content_container);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The empty listener makes the container clickable. Touches inside it are then consumed by
        // the container and never reach the root view's dismissing touch listener.
        rl_content_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Dismisses on the first touch event that reaches the root, normally the down event.
        // Returning false leaves that event unconsumed.
        root_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return false;
            }
        });

        mGameStartServerTimeAdapter = new GameStartServerTimeAdapter();
        // Lays the servers out in two columns, with 8 dp gaps converted to pixels.
        rv_server.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv_server.addItemDecoration(new GridDividerItemDecoration(DisplayUtils.dp2px(8)));
        rv_server.setAdapter(mGameStartServerTimeAdapter);

        // A list supplied beforehand is shown without any network call. Otherwise the list is
        // fetched using gameId, which is 0 if setGameId was never called.
        if (serverList != null && serverList.size() > 0) {
            mGameStartServerTimeAdapter.setData(serverList);
        } else {
            loadServerData();
        }
    }

    private void loadServerData() {
        GameDetailRepository.getInstance().getServerList(gameId, new ResultCallback<List<ServerInfoBean>>() {
            @Override
            public void onSuccess(List<ServerInfoBean> data) {
                // Clearing first keeps a repeated load from duplicating entries. A null or empty
                // response leaves the list empty and does not update the adapter.
                serverList.clear();
                if (data != null && data.size() > 0) {
                    serverList.addAll(data);
                    mGameStartServerTimeAdapter.setData(serverList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    public interface BtnClickCallback {

        void onOkCallback();
    }
}
