/*
 * Lists a game's gift packages, fetched from GameDetailRepository for the game id carried in the
 * launch intent. goGameGiftPackageActivity builds that intent. onCreate reads the id, then
 * initView wires the list and adapter, then loadData either fills the adapter or shows the
 * empty-state text. Sharing a gift goes through a callback from the adapter: with invite info it
 * opens ShareDialog; without it, it opens login and sets the static needReload flag so that
 * onResume fetches the list again. The flag belongs to the class rather than an instance and is
 * cleared in onDestroy.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GiftPackageUIBean;
import com.valvonor.bizhewan.model.mine.InviteInfoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameGiftPackageAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.GameGiftPackageSubAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.user.LoginActivity;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.dialog.share.ShareDialog;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class GameGiftPackageActivity extends BaseActivity {
    private int gameId;
    private GameGiftPackageAdapter mGameGiftPackageAdapter;
    private RecyclerView rv_gift;
    /**
     * Shared by every instance of this screen. Once it is set to true it stays true until
     * onDestroy, so every resume in between reloads the list.
     */
    public static boolean needReload;
    private TextView tv_load_finish,tv_no_data;

    /**
     * Puts the id under "gameId", the same key onCreate reads back.
     */
    public static void goGameGiftPackageActivity(Context context, int gameId) {
        Intent intent = new Intent();
        intent.putExtra("gameId", gameId);
        intent.setClass(context, GameGiftPackageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_gift_package);
        // A missing extra yields 0, which is then sent to the repository unchanged.
        gameId = getIntent().getIntExtra("gameId", 0);
        // initView must run before loadData, because the load callback writes to the adapter and
        // text views that initView assigns.
        initView();
        loadData();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.colorBackground).fitsSystemWindows(true).statusBarDarkFont(true)
                .navigationBarColor(R.color.colorNavigationBar).init();
    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_gift = findViewById(R.id.rv_gift);
        tv_load_finish = findViewById(R.id.tv_load_finish);
        tv_no_data = findViewById(R.id.tv_no_data);
        mGameGiftPackageAdapter = new GameGiftPackageAdapter();
        mGameGiftPackageAdapter.setmShareGiftCallback(new GameGiftPackageSubAdapter.ShareGiftCallback() {
            @Override
            public void onShare(InviteInfoBean inviteInfoBean) {
                if (inviteInfoBean != null) {
                    new ShareDialog(GameGiftPackageActivity.this)
                            .setTitle(inviteInfoBean.getShare_title())
                            .setDescribe(inviteInfoBean.getShare_desc())
                            .setImgUrl(inviteInfoBean.getShare_img())
                            .setUrl(inviteInfoBean.getInvite_url())
                            .show();
                } else {
                    LoginActivity.goLoginActivity(GameGiftPackageActivity.this);
                    // The flag is set while login opens. When the user comes back, onResume sees
                    // it and refetches the gifts.
                    needReload = true;
                }
            }
        });
        rv_gift.setAdapter(mGameGiftPackageAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // Adds 10 dp of spacing between items in the vertical list.
        rv_gift.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), RecyclerView.VERTICAL));
        rv_gift.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list does not pass its scroll events to an enclosing
        // nested-scrolling parent.
        rv_gift.setNestedScrollingEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the login path has set the flag. An ordinary return to the screen
        // keeps the current list.
        if (needReload) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this reset, the next instance would load twice: once in onCreate and again in
        // its first onResume.
        needReload = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library, so share flows started from
        // ShareDialog receive the result of the screen they opened.
        UMShareAPI.get(GameGiftPackageActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    private void loadData() {
        GameDetailRepository.getInstance().getGameGiftList(gameId, new ResultCallback<List<GiftPackageUIBean>>() {
            @Override
            public void onSuccess(List<GiftPackageUIBean> data) {
                // A non-empty list replaces the adapter data and shows the end-of-list text. A
                // null or empty list shows the no-data text and does not touch the adapter.
                if (data != null && data.size() > 0) {
                    mGameGiftPackageAdapter.setData(data);
                    tv_load_finish.setVisibility(View.VISIBLE);
                    tv_no_data.setVisibility(View.GONE);
                }else{
                    tv_load_finish.setVisibility(View.GONE);
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
