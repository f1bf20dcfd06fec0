/*
 * Robolectric tests cover the VIP month card purchase, the official-account and enterprise-account
 * follow pages, the two fan-group pages and the welfare-coin log and centre, with a logged-in
 * user. Each test starts a screen through WelfareTaskTest's start helper and waits with
 * TestBackend.waitFor for server data. It then clicks and checks intents, texts or toasts.
 * Purchase stops at the pay-app check, so no payment is made.
 */
package com.valvonor.bizhewan.ui.fuli;

import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.later;
import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.row;
import static com.valvonor.bizhewan.ui.fuli.WelfareTaskTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.TestLogin;
import com.valvonor.bizhewan.kotiln.ui.fuli.WelfareMoneyCenterActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.DouyinActivity;
import com.valvonor.bizhewan.ui.fuli.douyin.KWaiActivity;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardBuyActivity;
import com.valvonor.bizhewan.ui.fuli.vipcard.MonthCardGoodsActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatEnterpriseActivity;
import com.valvonor.bizhewan.ui.fuli.wx.WechatMpActivity;
import com.valvonor.bizhewan.ui.home.tryplay.TryPlayGameActivity;
import com.valvonor.bizhewan.ui.mine.welfare.MyWelfareMoneyActivity;
import com.valvonor.bizhewan.ui.web.WebViewSampleActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Welfare: VIP month card, WeChat MP / enterprise WeChat, Douyin / Kuaishou, welfare coins. */
@RunWith(RobolectricTestRunner.class)
public class WelfareVipWechatTest {

    @Before
    public void setUp() {
        // Logs in before every test; the card, follow and coin screens are all read as that user.
        TestLogin.login();
    }

    /** The cards on sale lead to the buy page; the coupon and wallet lower the price; WeChat pay needs WeChat, nothing is paid. */
    @Test
    public void buyMonthCard() {
        MonthCardGoodsActivity goods = start(MonthCardGoodsActivity.class);
        RecyclerView cards = goods.findViewById(R.id.rv_card_goods);
        TextView buy = goods.findViewById(R.id.tv_buy_goods_btn);
        // Two cards on sale must load before the buy button is pressed, so the buy intent carries
        // a selected card.
        assertTrue(TestBackend.waitFor(() -> cards.getAdapter().getItemCount() == 2, 5000));
        assertEquals("立即购买", buy.getText().toString());
        buy.performClick();
        Intent intent = shadowOf(goods).getNextStartedActivity();
        assertEquals(MonthCardBuyActivity.class.getName(), intent.getComponent().getClassName());

        MonthCardBuyActivity activity = start(intent, MonthCardBuyActivity.class);
        TextView extra = activity.findViewById(R.id.tv_pay_extra_money);
        // 30 - 5 (coupon) - 12.50 (wallet)
        assertTrue(TestBackend.waitFor(() -> "12.50".contentEquals(extra.getText()), 5000));
        RecyclerView payWays = activity.findViewById(R.id.rv_pay_way);
        assertEquals(3, payWays.getAdapter().getItemCount());
        // The extra-payment row is visible because the wallet does not cover the whole price.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_pay_extra).getVisibility());

        // the quarterly card: 68 - 5 - 12.50
        RecyclerView buyCards = activity.findViewById(R.id.rv_card_goods);
        // Selecting the second card recomputes the amount with the same coupon and wallet
        // deductions as the monthly card.
        TestBackend.tap(buyCards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name));
        assertTrue(TestBackend.waitFor(() -> "50.50".contentEquals(extra.getText()), 5000));

        later();
        activity.findViewById(R.id.tv_buy_goods_btn).performClick();
        // With no pay app installed, the buy button ends in this toast. The test then checks that
        // the screen stays open rather than finishing.
        assertTrue(TestBackend.waitFor(() -> "请安装微信!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!activity.isFinishing());
    }

    /** The official account offers to follow (a bound user goes to the page); the enterprise account is already added. */
    @Test
    public void wechatWelfare() {
        WechatMpActivity mp = start(WechatMpActivity.class);
        TextView follow = mp.findViewById(R.id.tv_follow);
        // The follow button's text comes from the server's status, so it is awaited before the
        // click.
        assertTrue(TestBackend.waitFor(() -> "一键关注".contentEquals(follow.getText()), 5000));
        follow.performClick();
        // The follow click for this user opens the web page screen.
        assertEquals(WebViewSampleActivity.class.getName(), shadowOf(mp).getNextStartedActivity().getComponent().getClassName());

        WechatEnterpriseActivity qw = start(WechatEnterpriseActivity.class);
        TextView add = qw.findViewById(R.id.tv_add);
        // For the enterprise account the server reports it as already added.
        assertTrue(TestBackend.waitFor(() -> "已添加".contentEquals(add.getText()), 5000));
    }

    /** Douyin opens the group's profile when the app is there; Kuaishou without its app says so. */
    @Test
    public void fanGroups() {
        PackageInfo douyin = new PackageInfo();
        douyin.packageName = "com.ss.android.ugc.aweme";
        // A bare package record under this name is enough for the page to treat the app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin);
        DouyinActivity activity = start(DouyinActivity.class);
        // Runs the main-looper work queued during start-up before the clicks begin.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The click is repeated on every poll until one starts an activity, because the follow
        // target comes from the server. peekNextStartedActivity leaves the intent queued for the
        // read below.
        assertTrue(TestBackend.waitFor(() -> {
            activity.findViewById(R.id.tv_follow).performClick();
            return shadowOf(activity).peekNextStartedActivity() != null;
        }, 5000));
        // The intent's data is the profile URI built from the group id in the backend's answer.
        assertEquals("snssdk1128://user/profile/MS4wLjABAAAA1234",
                shadowOf(activity).getNextStartedActivity().getData().toString());

        KWaiActivity kwai = start(KWaiActivity.class);
        // No package is installed for this page, so a click after the data loads gives the install
        // toast. The click is repeated until it does.
        assertTrue(TestBackend.waitFor(() -> {
            kwai.findViewById(R.id.tv_follow).performClick();
            return "请先安装快手再试".equals(ShadowToast.getTextOfLatestToast());
        }, 5000));
    }

    /** The welfare-coin log shows the balance and records; the centre grid opens try-play. */
    @Test
    public void welfareCoins() {
        MyWelfareMoneyActivity activity = start(MyWelfareMoneyActivity.class);
        TextView gold = activity.findViewById(R.id.tv_gold);
        // 236 is the balance in the backend's answer; the three records are checked once it has
        // arrived.
        assertTrue(TestBackend.waitFor(() -> "236".contentEquals(gold.getText()), 5000));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        activity.findViewById(R.id.tv_exchange_btn).performClick();
        Intent centreIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelfareMoneyCenterActivity.class.getName(), centreIntent.getComponent().getClassName());

        WelfareMoneyCenterActivity centre = start(centreIntent, WelfareMoneyCenterActivity.class);
        GridView grid = centre.findViewById(R.id.bz_welfare_list_gridView);
        // The centre grid holds eight entries. The click below uses position 2 and id 2, which
        // opens the try-play list.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertEquals(TryPlayGameActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
    }
}
