/*
 * Screen that shows a paged list of topics with pull-to-refresh and load-more. The refresh and
 * load-more listeners set the shared page field and call loadData. loadData's success callback
 * adds each page to topicList and passes the whole list to the adapter. Both callbacks read page
 * as it stands when the response arrives, not the value it had when the request was sent.
 */
package com.valvonor.bizhewan.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.home.TopicBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.home.adapter.GameTopicAdapter;
import com.valvonor.bizhewan.ui.home.repository.GameHomeRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class GameTopicActivity extends BaseActivity {
    private SmartRefreshLayout refresh_Layout;
    private RecyclerView rv_topic;
    private GameTopicAdapter gameTopicAdapter;
    private TextView tv_no_data;
    /**
     * Topics from every page loaded so far; cleared when a page-1 response arrives.
     */
    List<TopicBean> topicList = new ArrayList<>();
    /**
     * Starts the screen without extras; the first page is fetched in onCreate.
     */
    public static void goGameGameTopic(Context context){
        Intent intent = new Intent();
        intent.setClass(context , GameTopicActivity.class);
        context.startActivity(intent);
    }

    /**
     * Topic page loadData requests; refresh sets it to 1, load-more raises it before requesting
     * and onFailure lowers it again.
     */
    private int page = 1;
    private int selectedCategoryId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_topic);
        initView();
        // Start from the first page, which also makes loadData clear topicList when it arrives.
        page = 1;
        loadData();

    }

    private void initView(){
        ImageView backImg = findViewById(R.id.img_right_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_no_data = findViewById(R.id.tv_no_data);
        rv_topic = findViewById(R.id.rv_topic);
        gameTopicAdapter = new GameTopicAdapter();
        refresh_Layout = findViewById(R.id.refresh_Layout);

        LinearLayoutManager layoutCommentManager = new LinearLayoutManager(this,RecyclerView.VERTICAL, false);
        // SpaceItemDecoration is given 15 dp converted to pixels.
        rv_topic.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(15), 1));
        rv_topic.setLayoutManager(layoutCommentManager);
        rv_topic.setAdapter(gameTopicAdapter);

        // This screen never calls setNoMoreData, so load-more stays available after an empty page
        // and each pull asks for the next page number.
        refresh_Layout.setRefreshFooter(new ClassicsFooter(this));
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes the response clear the list, so a refresh replaces the
                // topics rather than appending.
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Raised before the request so loadData asks for the next page; onFailure steps it
                // back.
                page ++;
                loadData();
            }
        });
    }

    /**
     * 加载数据
     */
    private void loadData() {
        GameHomeRepository.getInstance().getGameTopic(page, new ResultCallback<List<TopicBean>>() {
            @Override
            public void onSuccess(List<TopicBean> data) {
                // Both animations are finished whichever gesture started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Page 1 clears the accumulated list once it arrives, so a refresh replaces the
                // content instead of appending to it.
                if (page==1){
                    topicList.clear();
                }
                // An empty later page keeps the loaded topics and leaves the no-data text as it
                // was.
                if (data!=null &&data.size()>0){
                    tv_no_data.setVisibility(View.GONE);
                    topicList.addAll(data);
                }else{
                    // Only an empty first page shows the no-data text, e.g. a refresh that returns
                    // no topics.
                    if (page==1) {
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The whole list is passed after every success, including empty pages, so a page-1
                // refresh that returns nothing leaves the adapter empty.
                gameTopicAdapter.setData(topicList);
            }

            @Override
            public void onFailure(int code, String desc) {
                // On failure the list and adapter are left untouched; only the animations stop.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The failed page is asked for again by the next load-more.
                if (page > 1) {
                    page--;
                }
            }
        });
    }
}
