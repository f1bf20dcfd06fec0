/*
 * Shows one topic's detail page: a collapsing header image and title, an embedded web page, a pile
 * of game icons, a date, a list of related games and a list of related topics. goTopicDetails
 * packs id, title, url and pic into the intent, and onCreate reads them back. initView uses those
 * values to fill the header and web view at once, so the page shows something before the network
 * answers. loadData then asks GameHomeRepository for the full topic, and its callback overwrites
 * the same views with the server values and fills both adapters. Scrolling the app bar fades in
 * the toolbar background and top title through changeAlpha.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.GameBean;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.adapter.TopicGamesAdapter;
import com.valvonor.bizhewan.ui.home.adapter.TopicRelatedAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.widget.PileLayout;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.ui.widget.space.RecycleViewDivider;
import com.valvonor.bizhewan.utils.DateUtils;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.valvonor.bizhewan.utils.GlideUtil;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.List;

public class TopicDetailsActivity extends BaseActivity {
    private AppBarLayout appbar_topic;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private TextView tv_top_title;
    private ImageView iv_content;
    private TextView tv_topic_title;
    private PileLayout pile_layout;
    private TextView tv_games;
    private TextView tv_date;
    private WebView webview_topic;
    private RecyclerView recycler_game;
    private View view_line;
    private TextView tv_related_recommendations;
    private RecyclerView rv_topic_related;
    private TopicGamesAdapter topicGamesAdapter;
    private TopicRelatedAdapter topicRelatedAdapter;
    private int id;
    private String title;
    private String url;
    private String pic;


    /**
     * The extra keys written here must match the ones read back in onCreate, or the new page opens
     * with a 0 id and null strings.
     */
    public static void goTopicDetails(Context context, int id, String title, String url, String pic) {
        Intent intent = new Intent();
        intent.putExtra("topicId", id);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("pic", pic);
        intent.setClass(context, TopicDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_details);
        // A missing topicId yields 0, and that value is still sent to getTopicDetail. The string
        // extras may be null, which initView checks before using them.
        id = getIntent().getIntExtra("topicId", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        pic = getIntent().getStringExtra("pic");
        // initView must run before loadData, because the response callback writes into the views
        // and adapters that initView looks up and creates.
        initView();
        loadData();
    }

    private void initView() {
        appbar_topic = findViewById(R.id.appbar_topic);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        tv_top_title = findViewById(R.id.tv_top_title);
        iv_content = findViewById(R.id.iv_content);
        tv_topic_title = findViewById(R.id.tv_topic_title);
        pile_layout = findViewById(R.id.pile_layout);
        tv_games = findViewById(R.id.tv_games);
        tv_date = findViewById(R.id.tv_date);
        webview_topic = findViewById(R.id.webview_topic);
        recycler_game = findViewById(R.id.recycler_game);
        view_line = findViewById(R.id.view_line);
        tv_related_recommendations = findViewById(R.id.tv_related_recommendations);
        rv_topic_related = findViewById(R.id.rv_topic_related);

        toolbar.setNavigationIcon(R.drawable.ic_nav_back);
        toolbar.setTitleTextColor(getResources().getColor(R.color.text_common));
        setSupportActionBar(toolbar);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With a null title extra, both labels keep their layout text until loadData succeeds.
        if (title != null) {
            tv_top_title.setText(title);
            tv_topic_title.setText(title);
        }

        appbar_topic.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // fraction measures how far the app bar has collapsed. verticalOffset runs from 0
                // down to minus the total scroll range, so the result goes from 0 when expanded to
                // 1 when fully collapsed. For example, an offset of -150 with a range of 300 gives
                // 0.5.
                float fraction = Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange();
                // The toolbar background and the top title share one fraction, so they fade in
                // together and are fully transparent while the header is expanded.
                toolbar.setBackgroundColor(changeAlpha(getResources().getColor(R.color.colorPrimary), fraction));
                LogUtils.e("fraction", "fraction:" + fraction);
                tv_top_title.setTextColor(changeAlpha(getResources().getColor(R.color.text_common), fraction));
            }
        });
        // The image and page load only for non-empty values. A successful response loads them
        // again from the server data.
        if (pic != null && pic.length() > 0) {
            GlideUtil.loadImg(this, pic, iv_content);
        }
        if (url != null && url.length() > 0) {
            webview_topic.loadUrl(url);
        }

        topicGamesAdapter = new TopicGamesAdapter();
        LinearLayoutManager gameLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recycler_game.setLayoutManager(gameLayoutManager);
        // Turning off nested scrolling stops the list from consuming scroll gestures, so it moves
        // with its parent instead of scrolling on its own.
        recycler_game.setNestedScrollingEnabled(false);
        recycler_game.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, (int) DisplayUtils.dp2px(0.8f), getResources().getColor(R.color.line_common_two)));
        recycler_game.setAdapter(topicGamesAdapter);
        topicRelatedAdapter = new TopicRelatedAdapter();
        LinearLayoutManager relatedLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv_topic_related.setLayoutManager(relatedLayoutManager);
        rv_topic_related.setNestedScrollingEnabled(false);
        rv_topic_related.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), RecyclerView.VERTICAL));
        rv_topic_related.setAdapter(topicRelatedAdapter);

        // A related topic opens a new detail page and finishes this one, so back navigation does
        // not return to the topic just left.
        topicRelatedAdapter.setCallback(new TopicRelatedAdapter.OnRelatedTopicClickCallback() {
            @Override
            public void OnRelatedTopicClick(TopicBean entity) {
                goTopicDetails(TopicDetailsActivity.this, entity.getId(), entity.getTitle(), entity.getUrl(), entity.getPic());
                TopicDetailsActivity.this.finish();
            }
        });

    }

    private void loadData() {
        // onFailure does nothing, so the values taken from the intent stay on screen.
        GameHomeRepository.getInstance().getTopicDetail(id, new ResultCallback<TopicBean>() {
            @Override
            public void onSuccess(TopicBean data) {
                // Once data is non-null, the server title, image and url replace the intent values
                // unconditionally, even when they are the same.
                if (data != null) {
                    tv_top_title.setText(data.getTitle());
                    tv_topic_title.setText(data.getTitle());
                    GlideUtil.loadImg(TopicDetailsActivity.this, data.getPic(), iv_content);
                    webview_topic.loadUrl(data.getUrl());
                    if (data.getGames_names() != null && data.getGames_names().length() > 0) {
                        tv_games.setVisibility(View.VISIBLE);
                        tv_games.setText(data.getGames_names());
                        // A MARQUEE ellipsize with a repeat limit of -1 scrolls the text without
                        // end. It only runs while the view is selected and scrolling horizontally,
                        // which is why the next lines set those flags.
                        tv_games.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        tv_games.setMarqueeRepeatLimit(-1);
                        tv_games.setFocusable(true);
                        tv_games.setFocusableInTouchMode(true);
                        tv_games.setHorizontallyScrolling(true);
                        tv_games.setSelected(true);
                    } else {
                        tv_games.setVisibility(View.GONE);
                    }

                    List<String> games_icons = data.getGames_icons();
                    if (games_icons != null && games_icons.size() > 0) {
                        pile_layout.setVisibility(View.VISIBLE);
                        // The old icons are cleared first, so a second successful response does
                        // not stack new icons on top of the previous ones.
                        pile_layout.removeAllViews();
                        for (int i = 0; i < games_icons.size(); i++) {
                            View childView = LayoutInflater.from(pile_layout.getContext()).inflate(R.layout.item_pile_game_icon, pile_layout, false);
                            ImageView iv_game_icon = childView.findViewById(R.id.iv_game_icon);
                            GlideUtil.loadImg(pile_layout.getContext(), games_icons.get(i), iv_game_icon);
                            pile_layout.addView(childView);
                            // The check comes after addView, so the icon at index 8 is still added
                            // before the loop stops. With 12 icons, indices 0 to 8 are shown, a
                            // maximum of 9.
                            if (i > 7)
                                break;
                        }
                    } else {
                        pile_layout.removeAllViews();
                        pile_layout.setVisibility(View.GONE);
                    }
                    long date;
                    // A create_time that contains a space is parsed as a date plus a time; one
                    // without a space is parsed as a date only.
                    if (data.getCreate_time().contains(" ")) {
                        date = DateUtils.parseStandardFullTimeString(data.getCreate_time());
                    } else {
                        date = DateUtils.parseStandardDateString(data.getCreate_time());
                    }

                    tv_date.setText(DateUtils.getElapsedDateTimeString(date));

                    List<GameBean> related_games = data.getRelated_games();
                    // The games adapter is only updated when the list is non-empty, so an empty
                    // list leaves any earlier rows in place.
                    if (related_games != null && related_games.size() > 0) {
                        topicGamesAdapter.setData(related_games);
                    }

                    List<TopicBean> related_topics = data.getRelated_topics();
                    // The related-recommendations header is shown only when there are related
                    // topics.
                    if (related_topics != null && related_topics.size() > 0) {
                        topicRelatedAdapter.setData(related_topics);
                        tv_related_recommendations.setVisibility(View.VISIBLE);
                    } else {
                        tv_related_recommendations.setVisibility(View.GONE);
                    }
                    // The separator line sits between the two sections, so it appears only when
                    // both related games and related topics have items.
                    if (related_games != null && related_games.size() > 0 && related_topics != null && related_topics.size() > 0) {
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        view_line.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * 根据百分比改变颜色透明度
     */
    public int changeAlpha(int color, float fraction) {
        // The red, green and blue values are kept, and only the color's own alpha is scaled by
        // fraction. For example, alpha 255 with fraction 0.5 gives 127.5, which the cast truncates
        // to 127.
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = (int) (Color.alpha(color) * fraction);
        return Color.argb(alpha, red, green, blue);
    }

}
