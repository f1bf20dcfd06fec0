package com.valvonor.bizhewan.ui.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.TestBackend;
import com.valvonor.bizhewan.model.user.User;
import com.valvonor.bizhewan.ui.game.detail.GameDetailActivity;
import com.valvonor.bizhewan.ui.user.manager.UserManager;
import com.valvonor.bizhewan.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * A web page and what it calls on the app's bridge (BzAppCallNative). Under Robolectric the
 * WebView runs no script, so each test calls the bridge object as the page would.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    private WebViewSampleActivity page;
    private WebView webView;
    private WebViewHolder.BZAppJSInterface bridge;

    @Before
    public void setUp() {
        String base = TestBackend.start();
        UserManager.getInstance().clearLoginData();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewSampleActivity.class);
        intent.putExtra("url", base + "/h5/activity.html");
        intent.putExtra("title", "限时活动");
        page = Robolectric.buildActivity(WebViewSampleActivity.class, intent).setup().get();
        webView = (WebView) ((ViewGroup) page.findViewById(R.id.rl_webview_content)).getChildAt(0);
        bridge = (WebViewHolder.BZAppJSInterface) shadowOf(webView).getJavascriptInterface("BzAppCallNative");
    }

    private static void logIn() {
        User user = new User();
        user.setUid("90001");
        user.setToken("tk_90001_stub");
        UserManager.getInstance().setUser(user);
    }

    /** The page loads its URL under its title; goGameDetail, goCoupon (logged out) and close. */
    @Test
    public void pageAndItsBridge() {
        assertEquals("限时活动", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/h5/activity.html"));

        bridge.goGameDetail(1002);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1002, detail.getIntExtra(GameDetailActivity.INTENT_GAME_ID, 0));

        bridge.goCoupon();
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        bridge.close();
        assertTrue(page.isFinishing());
    }

    /** A link on the page to the app's own site loads in the page; one to another site opens outside. */
    @Test
    public void linkToAnotherSiteOpensOutside() {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        String own = page.getIntent().getStringExtra("url").replace("activity.html", "rules.html");
        assertFalse(client.shouldOverrideUrlLoading(webView, own));
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/pay.html"));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/pay.html", outside.getDataString());
    }

    /** A page opened without progress shows no bar, and the page below keeps its web view. */
    @Test
    public void secondPageWithoutProgress() {
        WebViewSampleActivity.goWebViewSample(page, page.getIntent().getStringExtra("url"), "活动", false);
        WebViewSampleActivity second = Robolectric.buildActivity(WebViewSampleActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, second.findViewById(R.id.pb_progress).getVisibility());
        assertFalse(shadowOf(webView).wasDestroyCalled());
    }

    /** A WeChat order without WeChat installed fails back to the page; WeChat's cancel answer too. */
    @Test
    public void weChatPayResultGoesBackToThePage() {
        bridge.pay("{\"pay_type\":\"wechat\"}", "{\"order_no\":\"BZ20260601\",\"wx_pay_data\":{\"appid\":\"wx_stub\","
                + "\"partnerid\":\"1\",\"prepayid\":\"p1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}}");
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onPayFail("));
        assertTrue(js.contains("BZ20260601") && js.contains("请安装微信！"));

        // WeChat's answer reaches the page through WXPayEntryActivity
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals(ConstantsAPI.COMMAND_PAY_BY_WX, resp.getType());
        entry.onResp(resp);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("您取消了支付！"));
        assertTrue(entry.isFinishing());
    }

    /** An order the app cannot read is refused back to the page. */
    @Test
    public void unreadableOrderIsRefused() {
        bridge.pay("{\"pay_type\":\"alipay\"}", "{}");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("参数格式错误！"));
    }

    /** downGame of an H5-only package reports "open" and opens the game's web version. */
    @Test
    public void downGameOfH5PackageOpensItsWebVersion() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String game = "{\"gid\":1009,\"gamename\":\"仙途问道H5\",\"package_info\":{\"package_id\":5009,"
                + "\"android_download_url\":\"\",\"h5_url\":\"http://127.0.0.1/h5/xiantu/index.html\",\"has_h5\":1}}";
        bridge.downGame(game);
        // logged out: the login page first
        assertTrue(shadowOf(page).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity"));

        logIn();
        Thread.sleep(900); // DoubleClickCheck drops a second tap within 800 ms
        bridge.downGame(game);
        StringBuilder started = new StringBuilder();
        boolean opened = TestBackend.waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(WebViewH5GameActivity.class.getName())) {
                started.append(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent()).append(' ');
                next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            }
            return next != null;
        }, 5000);
        assertTrue("started: " + started + " toast: " + ShadowToast.getTextOfLatestToast(), opened);
        Intent h5 = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/h5/xiantu/index.html", h5.getStringExtra("url"));
    }
}
