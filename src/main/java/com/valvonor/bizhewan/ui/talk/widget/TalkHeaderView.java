/*
 * A vertical LinearLayout that shows a talk post's content blocks in list order, building one
 * child view per block from its type string. setData clears the previous children and then builds
 * each non-null block: type 1 becomes a WebView loaded from HTML, 2 an inflated card whose clicks
 * go through JumpDispatchUtils, 3 a rounded picture and 4 a video player with a poster; other
 * types are skipped. Each WebView it creates is kept in webViewList, so destroy can point every
 * one at a blank page when the host is done with the view.
 */
package com.valvonor.bizhewan.ui.talk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.model.common.JumpFromWXBean;
import com.valvonor.bizhewan.model.talk.TalkContentBean;
import com.valvonor.bizhewan.model.talk.TalkContentCardBean;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRound;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class TalkHeaderView extends LinearLayout {
    private Context mContext;
    /**
     * Holds each WebView created by createRichViewSetData; destroy walks this list.
     */
    private List<WebView> webViewList = new ArrayList<>();

    public TalkHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TalkHeaderView(Context context) {
        this(context, null);
    }

    public TalkHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(VERTICAL);
    }

    public void setData(List<TalkContentBean> list) {
        // Old children are removed first, so repeated calls replace the content instead of
        // appending to it; a null list leaves the view empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            TalkContentBean data = list.get(i);
            if (data == null) continue;
            String type = data.getType();
            //1富文本 2游戏card 3大图 4视频
            if ("1".equals(type)) { //富文本
                createRichViewSetData(data);
            } else if ("2".equals(type)) {
                createCardViewSetData(data);
            } else if ("3".equals(type)) {
                createPicViewSetData(data);
            } else if ("4".equals(type)) {
                createVideoViewSetData(data);
            }
        }
    }

    private void createCardViewSetData(TalkContentBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_card, this, false);
        CornersGifView iv_game = view.findViewById(R.id.iv_game);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_sub_title = view.findViewById(R.id.tv_sub_title);

        // When there is no card object, the inflated view is never added, so the block takes no
        // space.
        TalkContentCardBean card = data.getCard();
        if (card != null) {
            GlideUtil.loadCornerImg(mContext, card.getPic_url(), DisplayUtils.dp2px(8), iv_game);
            tv_title.setText(card.getTitle());
            tv_sub_title.setText(card.getSub_title());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The jump target is serialized to JSON and passed as the jump_cmd_info extra
                    // on the intent given to JumpDispatchUtils.jump; if no Activity can be reached
                    // from the context, the click does nothing.
                    JumpFromWXBean jumpUrl = card.getJump_url();
                    Gson gson = new Gson();
                    String jump_cmd_info = gson.toJson(jumpUrl);
                    Intent intent = new Intent();
                    intent.putExtra("jump_cmd_info", jump_cmd_info);
                    Activity activity = findActivity(mContext);
                    if (activity != null) {
                        JumpDispatchUtils.jump(activity, intent);
                    }
                }
            });
            addView(view);
        }
    }


    private void createPicViewSetData(TalkContentBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_pic, this, false);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        // An 8dp corner radius, converted to pixels for the rounded image load.
        int p = DisplayUtils.dp2px(8);
        GlideUtil.loadCornerImgFitXY(mContext, data.getPic_url(), p, iv_pic);
        addView(view);
    }

    private void createVideoViewSetData(TalkContentBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_video, this, false);
        JzvdStdRound jzvd_std = view.findViewById(R.id.jz_talk_video);
        jzvd_std.setUp(data.getVideo_url(), "");
        //隐藏底部进度条
        jzvd_std.bottomProgressBar.setVisibility(View.GONE);
        // The poster image is drawn into the player's own posterImageView.
        GlideUtil.loadImg(mContext, data.getVideo_pic_url(), jzvd_std.posterImageView, R.drawable.def_image_big);
        addView(view);
    }

    private Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers through getBaseContext until an Activity turns up; a chain
        // that ends in a non-wrapper context without meeting an Activity yields null.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return this.findActivity(((ContextWrapper) context).getBaseContext());
        } else {
            return null;
        }
    }

    private void createRichViewSetData(TalkContentBean data) {
        WebView webView = new WebView(mContext);
        // Full width and content height, with a 20dp gap above each rich block.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dp2px(20);
        webView.setLayoutParams(params);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webViewList.add(webView);

        // Network images are blocked while the settings are applied and unblocked again just
        // before the HTML is loaded, so they still load with the page.
        WebSettings settings = webView.getSettings();
        //设置webview相关的属性
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(true); // 暂不加载网络图片
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setSaveFormData(true); // 保存表单数据
        settings.setGeolocationEnabled(true); // 启用地理定位
        settings.setDomStorageEnabled(true);  // 开启DOM存储
        settings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js自动打开窗口
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //WebSettings.LayoutAlgorithm.SINGLE_COLUMN 自适应屏幕   WebSettings.LayoutAlgorithm.NARROW_COLUMNS 适应内容的大小
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false makes the WebView follow links in the rich content itself rather
                // than handing them to another app.
                return false;
            }
        });

        webView.setWebChromeClient(new WebChromeClient());

        //设置支持 HTTPS  Http网页加载效果
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Runs only above Lollipop, that is API 22 and later: it lets HTTPS content pull in
            // HTTP resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false); // 视频自动播放
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only when the app is built debuggable; this
            // is a static, process-wide switch.
            WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        //恢复加载网络图片
        webView.getSettings().setBlockNetworkImage(false);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it is repeated for each one
        // created.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String rich_html = data.getRich_html();
        // getRich_html must not be null here. Entities are decoded only when an ampersand is
        // present, and &amp; is replaced last so that an escaped entity decodes just one level:
        // "&amp;lt;" becomes "&lt;", not "<".
        boolean b = rich_html.contains("&");
        if (b) {
            rich_html =
                    rich_html.replace("&#039;", "'")
                            .replace("&quot;", "\"")
                            .replace("&lt;", "<")
                            .replace("&gt;", ">")
                            .replace("&amp;", "&");
        }
        // The decoded HTML is loaded as UTF-8 text/html with no base URL.
        webView.loadDataWithBaseURL(null, rich_html, "text/html", "utf-8", null);

        addView(webView);
    }

    public void destroy() {
        // Loads about:blank in every WebView made so far so their pages stop; the views are
        // neither removed from the layout nor destroyed here.
        for (int i = 0; i < webViewList.size(); i++) {
            if (webViewList.get(i) != null) {
                webViewList.get(i).loadUrl("about:blank");
            }
        }
    }
}
