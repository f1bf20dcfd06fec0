/*
 * Shows a grid of eight welfare entries and sends each tap to that entry's own action. initViews
 * connects the grid to a WelfareCenterListAdapter and makes the activity its item listener. It
 * then fills the grid through initData, and onItemClick finds the tapped WelfareItem and runs its
 * lambda. Four entries open a fullscreen web page from a URL cached in AppConfig. When that URL is
 * null or empty, they fetch the common config, store every returned URL in AppConfig, and then
 * open the page for the requested jump type. The other entries start their own activities, and the
 * topic entry first fetches a home top image.
 */
package com.valvonor.bizhewan.kotiln.ui.fuli

import android.view.View
import android.widget.AdapterView
import android.widget.GridView

import com.valvonor.bizhewan.R
import com.valvonor.bizhewan.model.ad.SplashAdBean
import com.valvonor.bizhewan.model.common.CommonConfigBean
import com.valvonor.bizhewan.net.base.ResultCallback
import com.valvonor.bizhewan.ui.base.BaseActivity
import com.valvonor.bizhewan.ui.fuli.repository.WelfareRepository
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity
import com.valvonor.bizhewan.ui.mine.invite.InviteFriendsActivity
import com.valvonor.bizhewan.ui.talk.TalkActivity
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity
import com.valvonor.bizhewan.utils.AppConfig
import com.valvonor.bizhewan.utils.DoubleClickCheck
import com.valvonor.bizhewan.utils.ToastUtil

class WelfareMoneyCenterActivity : BaseActivity(), AdapterView.OnItemClickListener {

    private var mGridView: GridView? = null
    private var mAdapter: WelfareCenterListAdapter? = null

    /**
     * These jump types are passed to getCommonConfig so its success callback knows which page to
     * open once the config arrives. The values only need to differ from each other.
     */
    val JUMP_RECYCLE_TYPE = 1
    val JUMP_SELL_SUB_ACCOUNT_TYPE = 4
    val JUMP_SIGN_IN_TYPE = 5
    val JUMP_GOLD_SHOP_TYPE = 6
    override fun getLayoutId(): Int {
        return R.layout.activity_welface_center
    }

    /**
     * The adapter must be set up before initData runs, because initData hands its list to mAdapter
     * through a safe call and would drop the list if mAdapter were still null.
     */
    override fun initViews() {
        super.initViews()
        findViewById<View>(R.id.img_right_back).setOnClickListener { finish() }
        mGridView = findViewById(R.id.bz_welfare_list_gridView)
        mAdapter = WelfareCenterListAdapter(this)
        mGridView?.adapter = mAdapter
        mGridView?.onItemClickListener = this
        initData()
    }

    /**
     * The order of the adds is the grid order, so position n in onItemClick maps to the nth item
     * added here. Each lambda captures the activity and calls the matching handler when its entry
     * is tapped.
     */
    private fun initData() {
        val tempList: MutableList<WelfareItem> = mutableListOf()
        tempList.add(WelfareItem("每日签到", R.drawable.icon_welfare_sign) {
            onSignClick()
        })
        tempList.add(WelfareItem("每日话题", R.drawable.icon_welface_topic) {
            onTopicClick()
        })
        tempList.add(WelfareItem("试玩有奖", R.drawable.icon_welface_try) {
            TryPlayGameActivity.goTryPlayGameActivity(this)
        })
        tempList.add(WelfareItem("金币商城", R.drawable.icon_welface_gold_shop){
            onGoldShopClick()
        })
        tempList.add(WelfareItem("小号回收", R.drawable.icon_welface_recycle) {
            onAccountRecycleClick()
        })
        tempList.add(WelfareItem("出售小号", R.drawable.icon_welface_sale) {
            onAccountSaleClick()
        })
        tempList.add(WelfareItem("公众号福利", R.drawable.icon_welface_wechat) {
            WechatMpActivity.goWechatMpActivity(this)
        })
        tempList.add(WelfareItem("邀请有奖", R.drawable.icon_welface_invite){
            InviteFriendsActivity.goInviteFriendsActivity(this)
        })
        // The adapter gets a read-only copy, so later changes to tempList do not reach it.
        val dataList = tempList.toList()
        mAdapter?.setData(dataList)

    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // This looks up the entry at the tapped index; for example, position 3 is the gold shop
        // entry (sign-in 0, topic 1, try-play 2). The safe calls turn a tap into a no-op while
        // mAdapter is null.
        val item = mAdapter?.getItem(position)
        item?.onClick()
    }

    /**
     * Opens the cached sign-in URL when it is present. Otherwise it requests the common config and
     * lets that callback open the page. When DoubleClickCheck reports a fast repeat tap, no
     * request is sent.
     */
    private fun onSignClick() {
        if (AppConfig.SIGNIN_URL!=null && AppConfig.SIGNIN_URL.isNotEmpty()) {
            WebViewSampleActivity.goWebViewSampleFullscreen(
                this,
                AppConfig.SIGNIN_URL,
                false,
                true,
                true,
                false
            )
        } else {
            if (!DoubleClickCheck.isFastDoubleClick2()) {
                getCommonConfig(JUMP_SIGN_IN_TYPE)
            }
        }
    }

    /**
     * Fetches the home top image on every tap. Only a result whose type is 3 opens TalkActivity
     * with its issue_id; any other type is ignored. A failure shows the returned message as a
     * toast.
     */
    private fun onTopicClick() {
        GameHomeRepository.getInstance()
            .getHomeTopImg(object : ResultCallback<SplashAdBean>() {
                override fun onFailure(errorCode: Int, errorMsg: String) {
                    ToastUtil.show(errorMsg)
                }

                override fun onSuccess(homeTopImgBean: SplashAdBean) {
                    if (homeTopImgBean.type == 3) {
                        TalkActivity.goTalkActivity(
                            this@WelfareMoneyCenterActivity,
                            homeTopImgBean.issue_id
                        )
                    }
                }
            })
    }

    /**
     * Follows the same cache-or-fetch flow as sign-in, but filters repeat taps with
     * isFastDoubleClick instead of the isFastDoubleClick2 used by the other three handlers.
     */
    private fun onAccountSaleClick() {
        if (AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL!=null && AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL.isNotEmpty()) {
            WebViewSampleActivity.goWebViewSampleFullscreen(
                this,
                AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL,
                false,
                true,
                true,
                false
            )
        } else {
            if (!DoubleClickCheck.isFastDoubleClick()) {
                getCommonConfig(JUMP_SELL_SUB_ACCOUNT_TYPE)
            }
        }
    }

    /**
     * Opens the recycle page cached as RECYCLE_CHANGE_GAME_URL. If it is missing, it fetches the
     * config with JUMP_RECYCLE_TYPE (1).
     */
    private fun onAccountRecycleClick() {
        if (AppConfig.RECYCLE_CHANGE_GAME_URL!=null && AppConfig.RECYCLE_CHANGE_GAME_URL.isNotEmpty()) {
            WebViewSampleActivity.goWebViewSampleFullscreen(
                this,
                AppConfig.RECYCLE_CHANGE_GAME_URL,
                false,
                true,
                true,
                false
            )
        } else {
            if (!DoubleClickCheck.isFastDoubleClick2()) {
                getCommonConfig(JUMP_RECYCLE_TYPE)
            }
        }
    }

    private fun onGoldShopClick() {
        if (AppConfig.GOLD_SHOP_URL!=null && AppConfig.GOLD_SHOP_URL.isNotEmpty()) {
            WebViewSampleActivity.goWebViewSampleFullscreen(
                this,
                AppConfig.GOLD_SHOP_URL,
                false,
                true,
                true,
                false
            )
        } else {
            if (!DoubleClickCheck.isFastDoubleClick2()) {
                getCommonConfig(JUMP_GOLD_SHOP_TYPE)
            }
        }
    }

    /**
     * Refreshes all welfare URLs in AppConfig, then acts on type. The URLs are stored before the
     * branch runs, so later taps on any of the four entries find their URL cached and skip the
     * request. A type that matches none of the branches only updates the cache.
     */
    private fun getCommonConfig(type: Int) {
        WelfareRepository.getInstance()
            .getCommonConfig(object : ResultCallback<CommonConfigBean>() {
                override fun onSuccess(commonConfigBean: CommonConfigBean) {
                    AppConfig.RECYCLE_CHANGE_GAME_URL = commonConfigBean.recycle_url
                    AppConfig.GIVE_648_GIFT_URL = commonConfigBean.x648_gift_url
                    AppConfig.CHANGE_GAME_WELFARE_URL =
                        commonConfigBean.movegame_goods_list_url
                    AppConfig.CHANGE_GAME_WELFARE_DETAIL_URL =
                        commonConfigBean.movegame_goods_detail_url
                    AppConfig.BUY_ROLE_WELFARE_URL = commonConfigBean.buy_game_user
                    AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL = commonConfigBean.sale_game_user
                    AppConfig.TEAMCHAT_ROOM_URL = commonConfigBean.teamchat_room
                    // Both values are stored as non-null Strings; a missing sign-in URL is stored empty.
                    AppConfig.SHOW_TRADE = "" + commonConfigBean.show_trade
                    AppConfig.SIGNIN_URL = commonConfigBean.signin_url ?: ""
                    AppConfig.GOLD_SHOP_URL = commonConfigBean.shop_url
                    // For example, onGoldShopClick with no cached URL passes 6, so the last branch
                    // opens the newly stored GOLD_SHOP_URL. Only the sign-in branch checks its URL
                    // first, because a missing SIGNIN_URL is stored empty and then opens nothing.
                    if (type == JUMP_RECYCLE_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(
                            this@WelfareMoneyCenterActivity,
                            AppConfig.RECYCLE_CHANGE_GAME_URL,
                            false,
                            true,
                            true,
                            false
                        )
                    } else if (type == JUMP_SELL_SUB_ACCOUNT_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(
                            this@WelfareMoneyCenterActivity,
                            AppConfig.SELL_SUB_ACCOUNT_WELFARE_URL,
                            false,
                            true,
                            true,
                            false
                        )
                    } else if (type == JUMP_SIGN_IN_TYPE && AppConfig.SIGNIN_URL.isNotEmpty()) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(
                            this@WelfareMoneyCenterActivity,
                            AppConfig.SIGNIN_URL,
                            false,
                            true,
                            true,
                            false
                        )
                    } else if (type == JUMP_GOLD_SHOP_TYPE) {
                        WebViewSampleActivity.goWebViewSampleFullscreen(
                            this@WelfareMoneyCenterActivity,
                            AppConfig.GOLD_SHOP_URL,
                            false,
                            true,
                            true,
                            false
                        )
                    }

                }

                override fun onFailure(errorCode: Int, errorMsg: String) {

                }
            })
    }
}
