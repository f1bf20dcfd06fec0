/*
 * Shows a guide screen whose back button finishes it. onCreate sets the activity_jun_wan_guide
 * layout, wires that button, then requests game details for gameId through GameDetailRepository.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;

public class JunWanGuideActivity extends BaseActivity {
    private int gameId;

    private PopupWindow popupWindowDownHelp;
    private TextView tv_game_name;


    /**
     * Static entry point; the explicit intent carries no extras.
     */
    public static void goJunWanGuideActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context,JunWanGuideActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jun_wan_guide);

        initView();
        // initView runs before loadData so the back button already works while the request is
        // pending.
        loadData();
    }



    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {//退出界面
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        // Both callbacks are empty, so the response changes nothing on the screen.
        GameDetailRepository.getInstance().getGameDetails(gameId, new ResultCallback<GameDetailBean>() {
            @Override
            public void onSuccess(GameDetailBean gameDetailBean) {
            }

            @Override
            public void onFailure(int errCode, String errMsg) {

            }
        });
    }

}
