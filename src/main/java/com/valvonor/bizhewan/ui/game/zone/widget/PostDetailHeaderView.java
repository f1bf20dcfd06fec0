/*
 * Builds a vertical column of child views from two sources: first each typed content block in its
 * given order, then one picture for each entry of the separate picture list. setData begins by
 * removing all children, so it can be called again with new data. Rich-text blocks become
 * WebViews, which are also gathered in a list that destroy() walks to blank them. Card taps go to
 * JumpDispatchUtils, and picture-list taps open a preview of every picture in that list.
 */
package com.valvonor.bizhewan.ui.game.zone.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.deeplink.JumpDispatchUtils;
import com.valvonor.bizhewan.model.common.PicBean;
import com.valvonor.bizhewan.model.game.post.PostContentBean;
import com.valvonor.bizhewan.model.game.post.PostContentCardBean;
import com.valvonor.bizhewan.ui.common.BasePhotoPreviewActivity;
import com.valvonor.bizhewan.ui.widget.CornersGifView;
import com.valvonor.bizhewan.ui.widget.video.JzvdStdRound;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子详情的正文：按顺序显示结构化内容块（1 富文本、2 卡片、3 大图、4 视频），再显示帖子的图片列表。
 * It uses the same item layouts as the talk header (item_talk_header_card / _pic / _video).
 */
public class PostDetailHeaderView extends LinearLayout {
    private Context mContext;
    /**
     * Collects each WebView that createRichView makes, so destroy() can reach them.
     */
    private List<WebView> webViewList = new ArrayList<>();

    public PostDetailHeaderView(Context context) {
        this(context, null);
    }

    public PostDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Children are stacked top to bottom in the order setData adds them.
        setOrientation(VERTICAL);
    }

    public void setData(List<PostContentBean> list, List<PicBean> pics) {
        // Clears the earlier children so that repeated calls do not stack content.
        removeAllViews();
        if (list != null) {
            for (PostContentBean data : list) {
                // Null blocks are skipped, and a block whose type is null or anything other than
                // "1" to "4" adds no view.
                if (data == null) continue;
                String type = data.getType();
                //1富文本 2游戏card 3大图 4视频
                if ("1".equals(type)) {
                    createRichView(data.getRich_html());
                } else if ("2".equals(type)) {
                    createCardView(data.getCard());
                } else if ("3".equals(type)) {
                    // Pictures that come from content blocks get no click listener, unlike those
                    // from the picture list below.
                    createPicView(data.getPic_url(), null);
                } else if ("4".equals(type)) {
                    createVideoView(data);
                }
            }
        }
        if (pics != null && pics.size() > 0) {
            // Null PicBean entries are left out, so an index counts only non-null pictures: with
            // pics [A, null, B], B has index 1 in urls and tapping it opens the preview at 1.
            ArrayList<String> urls = new ArrayList<>();
            for (PicBean pic : pics) {
                if (pic != null) urls.add(pic.getPic_url());
            }
            for (int i = 0; i < urls.size(); i++) {
                // A final copy of the loop counter for the lambda, because the lambda cannot
                // capture i, which keeps changing.
                final int index = i;
                // Tapping a picture opens the preview of all the post's pictures at that one.
                createPicView(urls.get(i), v -> BasePhotoPreviewActivity.goBasePhotoPreviewActivity(mContext, urls, index));
            }
        }
    }

    private void createCardView(PostContentCardBean card) {
        // A card block without a card adds nothing.
        if (card == null) {
            return;
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_card, this, false);
        CornersGifView iv_game = view.findViewById(R.id.iv_game);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_sub_title = view.findViewById(R.id.tv_sub_title);
        GlideUtil.loadCornerImg(mContext, card.getPic_url(), DisplayUtils.dp2px(8), iv_game);
        tv_title.setText(card.getTitle());
        tv_sub_title.setText(card.getSub_title());
        view.setOnClickListener(v -> {
            Intent intent = new Intent();
            // The card's jump target is turned into JSON and passed as the "jump_cmd_info" extra,
            // and JumpDispatchUtils is called only when GlideUtil.findActivity returns an Activity
            // for this view's context.
            intent.putExtra("jump_cmd_info", new Gson().toJson(card.getJump_url()));
            Activity activity = GlideUtil.findActivity(mContext);
            if (activity != null) {
                JumpDispatchUtils.jump(activity, intent);
            }
        });
        addView(view);
    }

    private void createPicView(String url, OnClickListener clickListener) {
        // Inflated with attachToRoot set to false so that the item keeps its own layout params;
        // addView attaches it afterwards.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_pic, this, false);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        // Loads the picture with an 8dp corner radius.
        GlideUtil.loadCornerImgFitXY(mContext, url, DisplayUtils.dp2px(8), iv_pic);
        if (clickListener != null) {
            iv_pic.setOnClickListener(clickListener);
        }
        addView(view);
    }

    private void createVideoView(PostContentBean data) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_talk_header_video, this, false);
        JzvdStdRound jzvd_std = view.findViewById(R.id.jz_talk_video);
        // The player gets the block's video url and an empty title.
        jzvd_std.setUp(data.getVideo_url(), "");
        //隐藏底部进度条
        jzvd_std.bottomProgressBar.setVisibility(View.GONE);
        // The poster image comes from the block's own video picture url, with def_image_big passed
        // as the default drawable.
        GlideUtil.loadImg(mContext, data.getVideo_pic_url(), jzvd_std.posterImageView, R.drawable.def_image_big);
        addView(view);
    }

    private void createRichView(String richHtml) {
        // A null body adds nothing, but an empty string still creates a WebView.
        if (richHtml == null) {
            return;
        }
        WebView webView = new WebView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Puts a 20dp gap above each rich-text block.
        params.topMargin = DisplayUtils.dp2px(20);
        webView.setLayoutParams(params);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // Recorded before loading so that destroy() can reach this view.
        webViewList.add(webView);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        // SINGLE_COLUMN lays content out to fit the view's width, so text does not run off to the
        // side.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // The server sends the HTML entity-escaped.
        String html = richHtml;
        // Text without '&' has no entities to undo, so the replacements are skipped.
        if (html.contains("&")) {
            // The order matters: &amp; is undone last, so "&amp;lt;" becomes "&lt;" and not "<";
            // undoing it first would decode twice.
            html = html.replace("&#039;", "'")
                    .replace("&quot;", "\"")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
                    .replace("&amp;", "&");
        }
        // With a null base URL, relative links in the HTML have nothing to resolve against; the
        // data is declared as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        addView(webView);
    }

    /**
     * Blanks the text blocks' pages when the screen closes.
     */
    public void destroy() {
        // Only blanks the pages; the WebViews stay as children and are not destroyed here.
        for (WebView webView : webViewList) {
            if (webView != null) {
                // Loading about:blank replaces the page, which stops any scripts and media of the
                // earlier content.
                webView.loadUrl("about:blank");
            }
        }
    }
}
