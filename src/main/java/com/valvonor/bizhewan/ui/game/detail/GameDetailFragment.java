/*
 * Builds the introduction tab of a game's detail screen: the description text, a horizontal slide
 * list, and sections for server openings, gift packages, recharge discounts and news. newInstance
 * stores gameId in the arguments, and initView reads it back, sets up each RecyclerView and hides
 * the server, VIP and news sections until data arrives. loadData requests the server and gift
 * lists. Each success callback shows its section for a non-empty list and hides it otherwise, and
 * failures change nothing. The host pushes the game's description, slides, icon and name in
 * through setIntro, which relies on the adapters and views that initView creates.
 */
package com.valvonor.bizhewan.ui.game.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.model.game.GiftPackageBean;
import com.valvonor.bizhewan.model.game.InformationBean;
import com.valvonor.bizhewan.model.game.ServerInfoBean;
import com.valvonor.bizhewan.model.game.VipPriceBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseLazyFragment;
import com.valvonor.bizhewan.ui.game.detail.adapter.GiftPackageAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.InformationAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.IntroduceAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.ServerInfoAdapter;
import com.valvonor.bizhewan.ui.game.detail.adapter.VipPriceAdapter;
import com.valvonor.bizhewan.ui.game.detail.repository.GameDetailRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.layoutmanager.LinearLayoutWrapManager;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.List;

/**
 * 游戏详情 简介
 */
public class GameDetailFragment extends BaseLazyFragment {

    /**
     * Read from the arguments in initView and passed to every repository request in this fragment.
     */
    private int gameId;

    // 游戏介绍
    private RecyclerView rv_game_intro;
    private TextView tv_game_intro;
    private IntroduceAdapter introduceAdapter;

    //开服信息
    private LinearLayout ll_game_server;
    private RecyclerView rv_server_info;
    private ServerInfoAdapter serverInfoAdapter;

    //礼包
    private LinearLayout ll_game_gift;
    private RecyclerView rv_gift;
    private GiftPackageAdapter giftPackageAdapter;

    // 充值优惠
    private LinearLayout ll_game_vip;
    private RecyclerView rv_vip_price;
    private VipPriceAdapter vipPriceAdapter;

    //游戏资讯
    private LinearLayout ll_game_information;
    private RecyclerView rv_information;
    private InformationAdapter informationAdapter;

    @Override
    protected void initView(View contentView) {
        // getArguments() is non-null only when the fragment was built through newInstance or given
        // a Bundle by other means. getInt returns 0 if the "gameId" key is absent.
        gameId = getArguments().getInt("gameId");

        rv_game_intro = contentView.findViewById(R.id.rv_game_intro);
        tv_game_intro = contentView.findViewById(R.id.tv_game_intro);
        introduceAdapter = new IntroduceAdapter();
        rv_game_intro.setAdapter(introduceAdapter);
        // Horizontal list with orientation argument 2 in its decoration, the same pattern the
        // server, VIP and news lists below follow.
        LinearLayoutWrapManager layoutManager = new LinearLayoutWrapManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rv_game_intro.setLayoutManager(layoutManager);
        rv_game_intro.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8),2));
        // With nested scrolling off, vertical scroll gestures go to the surrounding layout instead
        // of being consumed by this list.
        rv_game_intro.setNestedScrollingEnabled(false);

        ll_game_server = contentView.findViewById(R.id.ll_game_server);
        // Hidden here and shown only when loadServerInfo receives a non-empty list.
        ll_game_server.setVisibility(View.GONE);
        rv_server_info = contentView.findViewById(R.id.rv_server_info);
        serverInfoAdapter = new ServerInfoAdapter();
        rv_server_info.setAdapter(serverInfoAdapter);
        LinearLayoutWrapManager managerServer = new LinearLayoutWrapManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rv_server_info.setLayoutManager(managerServer);
        rv_server_info.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8),2));
        rv_server_info.setNestedScrollingEnabled(false);

        // Unlike the other sections, the gift section is not hidden here, so it keeps the layout's
        // own visibility until loadGiftInfo answers.
        ll_game_gift = contentView.findViewById(R.id.ll_game_gift);
        rv_gift = contentView.findViewById(R.id.rv_gift);
        giftPackageAdapter = new GiftPackageAdapter();
        rv_gift.setAdapter(giftPackageAdapter);
        LinearLayoutManager giftManager = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        rv_gift.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(8),1));
        rv_gift.setLayoutManager(giftManager);
        rv_gift.setNestedScrollingEnabled(false);

        ll_game_vip = contentView.findViewById(R.id.ll_game_vip);
        ll_game_vip.setVisibility(View.GONE);
        vipPriceAdapter = new VipPriceAdapter();
        rv_vip_price = contentView.findViewById(R.id.rv_vip_price);
        rv_vip_price.setAdapter(vipPriceAdapter);
        LinearLayoutWrapManager vipManager = new LinearLayoutWrapManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rv_vip_price.setLayoutManager(vipManager);
        // Only a 1dp gap between recharge-price items, tighter than the 5dp to 8dp gaps the other
        // lists use.
        rv_vip_price.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(1),2));
        rv_vip_price.setNestedScrollingEnabled(false);

        ll_game_information = contentView.findViewById(R.id.ll_game_information);
        ll_game_information.setVisibility(View.GONE);
        informationAdapter = new InformationAdapter();
        rv_information = contentView.findViewById(R.id.rv_information);
        rv_information.setAdapter(informationAdapter);
        LinearLayoutWrapManager managerInformation = new LinearLayoutWrapManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rv_information.setLayoutManager(managerInformation);
        rv_information.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(5),2));
        rv_information.setNestedScrollingEnabled(false);

    }

    @Override
    protected void loadData() {
        loadServerInfo();
        loadGiftInfo();
    }


    /**
     * 获取充值优惠
     */
    private void loadVipPriceData(){
        // Shows ll_game_vip and fills the adapter for a non-empty list, and hides it for null or
        // empty data. A failure leaves the section as initView set it, which is hidden.
        GameDetailRepository.getInstance().getVipPrice(gameId, new ResultCallback<List<VipPriceBean>>() {
            @Override
            public void onSuccess(List<VipPriceBean> data) {
                if (data!=null && data.size()>0){
                    ll_game_vip.setVisibility(View.VISIBLE);
                    vipPriceAdapter.setData(data);
                }else {
                    ll_game_vip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }
        });
    }

    /**
     * 获取开服信息
     */
    private void loadServerInfo(){
        // Follows the same show, fill or hide rule as the other loaders, so after a failure the
        // server section stays hidden as initView left it.
        GameDetailRepository.getInstance().getServerInfo(gameId, new ResultCallback<List<ServerInfoBean>>() {
            @Override
            public void onSuccess(List<ServerInfoBean> data) {
                if (data!=null && data.size()>0){
                    ll_game_server.setVisibility(View.VISIBLE);
                    serverInfoAdapter.setData(data);
                }else {
                    ll_game_server.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }
        });
    }

    /**
     * 获取礼包信息
     */
    public void loadGiftInfo(){
        // Public, so the host can call it again. Each successful non-empty response replaces the
        // adapter's data, and an empty one hides the whole gift section.
        GameDetailRepository.getInstance().getGiftInfo(gameId, new ResultCallback<List<GiftPackageBean>>() {
            @Override
            public void onSuccess(List<GiftPackageBean> data) {
                if (data!=null && data.size()>0){
                    ll_game_gift.setVisibility(View.VISIBLE);
                    giftPackageAdapter.setData(data);
                }else {
                    ll_game_gift.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }
        });
    }


    /**
     *获取游戏资讯信息
     */
    private void loadInformation(){
        // Same rule for the news section: visible only after a non-empty response, otherwise
        // hidden.
        GameDetailRepository.getInstance().getInformation(gameId, new ResultCallback<List<InformationBean>>() {
            @Override
            public void onSuccess(List<InformationBean> data) {
                if (data!=null && data.size()>0){
                    ll_game_information.setVisibility(View.VISIBLE);
                    informationAdapter.setData(data);
                }else {
                    ll_game_information.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg ) {

            }
        });
    }




    @Override
    protected int getLayoutView() {
        return R.layout.fragment_game_detail;
    }

    /**
     * The only shown way to supply the "gameId" argument that initView requires.
     */
    public static GameDetailFragment newInstance(int gameId){
        Bundle bundle = new Bundle();
        bundle.putInt("gameId",gameId);
        GameDetailFragment fragment = new GameDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Must be called after initView, because it uses tv_game_intro and the adapters created there.
     * Calling it earlier, or passing a null detailBean, throws a NullPointerException. The icon
     * and name go to the gift adapter, not to any view in this fragment.
     */
    public void setIntro(GameDetailBean detailBean){
        tv_game_intro.setText(detailBean.getDesc());
        introduceAdapter.setData(detailBean.getSlide_info());
        giftPackageAdapter.setGameIcon(detailBean.getIcon());
        giftPackageAdapter.setGameName(detailBean.getName());
    }

}
