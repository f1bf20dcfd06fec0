/*
 * Shows a paged list of videos from VideoRepository in a vertical list with pull-to-refresh and
 * load-more. The page field is shared by both gestures and by loadData: refresh resets it to 1,
 * load-more increments it, and a failed load above page 1 steps it back. Each successful response
 * is appended to the activity's list, which is then handed whole to VideosAdapter. An empty first
 * page shows the no-data text instead.
 */
package com.valvonor.bizhewan.ui.mine.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.video.VideoBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.video.adapter.VideosAdapter;
import com.valvonor.bizhewan.ui.mine.video.repository.VideoRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class VideosActivity extends BaseActivity {
    private RecyclerView recycler_view;
    private TextView tv_no_data;
    private SmartRefreshLayout refresh_Layout;
    private VideosAdapter videosAdapter;
    /**
     * Accumulates rows across pages; the adapter receives a copy through setData after each
     * successful response.
     */
    private List<VideoBean> dataList = new ArrayList<>();
    /**
     * Page sent with the next request, starting at 1; both gestures change it before calling
     * loadData.
     */
    private int page = 1;

    public static void goVideosActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, VideosActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        initView();
        // initView must run first, because loadData's callbacks use refresh_Layout, tv_no_data and
        // videosAdapter.
        loadData();
    }

    private void initView() {
        ImageView img_right_back = (ImageView) findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        refresh_Layout = (SmartRefreshLayout) findViewById(R.id.refresh_Layout);
        videosAdapter = new VideosAdapter();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px( 18), LinearLayoutManager.VERTICAL));
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.setAdapter(videosAdapter);

        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);
        refresh_Layout.setEnableLoadMore(true);

        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes loadData clear the list once that page arrives.
                page = 1;
                loadData();
            }
        });
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Incremented before the request so onFailure can step back: failing on page 4
                // leaves page at 3.
                page++;
                loadData();
            }
        });
    }

    private void loadData() {
        VideoRepository.getInstance().getVideos(page, new ResultCallback<List<VideoBean>>() {
            @Override
            public void onSuccess(List<VideoBean> response) {
                // Both indicators are stopped because this callback cannot tell whether a refresh
                // or a load-more started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The list is cleared only when page 1 arrives, so a failed refresh keeps the rows.
                if (page == 1) {
                    dataList.clear();
                }
                // A null response is treated like an empty one; a later empty page leaves the
                // no-data text hidden and the existing rows in place.
                if (response != null && response.size() > 0) {
                    tv_no_data.setVisibility(View.GONE);
                    dataList.addAll(response);
                } else {
                    if(page == 1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // Called even when nothing was added, so a refreshed empty first page also clears
                // the rows on screen.
                videosAdapter.setData(dataList);
            }

            @Override
            public void onFailure(int code, String error) {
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
