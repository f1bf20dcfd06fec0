/*
 * Shows one type of message as a paged list with pull-to-refresh and load-more. The type and the
 * screen title come in as Intent extras from goMyMessageCommonActivity. onCreate reads them before
 * initView, because initView puts the title in the header and gives the type to the adapter.
 * loadData sends the type and the page field to MessageCenterRepository and adds each page to
 * listMessageData, which is handed whole to the adapter. The refresh and load-more listeners set
 * page before each request, and the callback reads page again when the answer arrives.
 */
package com.valvonor.bizhewan.ui.mine.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.mine.MessageCommonBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.message.adapter.MyMessageCommonAdapter;
import com.valvonor.bizhewan.ui.mine.message.repository.MessageCenterRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @description 消息中心按类型分页的消息列表
 */
@Deprecated
public class MyMessageCommonActivity extends BaseActivity{

    private RecyclerView rv_msg;
    private MyMessageCommonAdapter myMessageCommonAdapter;
    private TextView tv_no_data;
    /**
     * Both come from the Intent extras. Intent.getStringExtra returns null when an extra is
     * missing, so both are null if the screen was started without them.
     */
    private String type,title;
    /**
     * One-based number of the last page requested, sent along with type on every request.
     */
    private int page = 1;
    private SmartRefreshLayout refresh_Layout;
    /**
     * Holds every page of this type loaded since the last page-1 response.
     */
    List<MessageCommonBean> listMessageData = new ArrayList();
    /**
     * 跳转进来
     * @param context
     */
    public static void goMyMessageCommonActivity(Context context,String type,String title) {
        Intent intent = new Intent();
        // These keys must match the ones onCreate reads, or title and type come back null.
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.setClass(context, MyMessageCommonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message_common);

        // These are read before initView and loadData, because both use title and type.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        initView();
        loadData();
    }

    private void initView(){
        ImageView img_right_back = findViewById(R.id.img_right_back);
        img_right_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回
                finish();
            }
        });

        ((TextView)findViewById(R.id.tv_title)).setText(title);
        refresh_Layout = findViewById(R.id.refresh_Layout);
        tv_no_data = findViewById(R.id.tv_no_data);
        myMessageCommonAdapter = new MyMessageCommonAdapter();
        // The adapter gets the message type before any data arrives.
        myMessageCommonAdapter.setMsgType(type);
        rv_msg = findViewById(R.id.rv_msg);
        LinearLayoutManager llmAppList = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        rv_msg.setLayoutManager(llmAppList);
        rv_msg.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 1));
        rv_msg.setAdapter(myMessageCommonAdapter);

        //加载更多的底部
        ClassicsFooter classicsFooter = new ClassicsFooter(this);
        // Sets the footer that shows while a load-more is running.
        refresh_Layout.setRefreshFooter(classicsFooter);
        refresh_Layout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Footer跟随内容
        refresh_Layout.setEnableLoadMore(true);//支持加载

        //设置刷新监听
        refresh_Layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes loadData clear the accumulated list once that page
                // arrives.
                page = 1;
                loadData();

            }
        });

        //设置加载更多监听
        refresh_Layout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so loadData asks for the next one.
                // onFailure lowers it again if that request fails.
                page++;
                loadData();
            }
        });

    }

    private void loadData(){
        // The same type is sent on every page, so refresh and load-more always stay within one
        // message category.
        MessageCenterRepository.getInstance().getCommonMessageData(type,page,new ResultCallback<List<MessageCommonBean>>() {
            @Override
            public void onSuccess(List<MessageCommonBean> data) {
                // One callback serves both refresh and load-more, so both indicators are stopped
                // whichever one started the request.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // Clearing when page 1 arrives makes it replace the list instead of appending to it.
                if (page == 1){
                    listMessageData.clear();
                }
                // An empty later page leaves the rows and the hint as they are, and page is not
                // stepped back. For example, if page 2 comes back empty, the next load-more asks
                // for page 3.
                if (data != null && data.size() > 0){
                    tv_no_data.setVisibility(View.GONE);
                    listMessageData.addAll(data);
                }else {
                    if (page == 1){
                        tv_no_data.setVisibility(View.VISIBLE);
                    }
                }
                // The whole accumulated list is passed each time. This also pushes the cleared
                // list when page 1 comes back empty.
                myMessageCommonAdapter.setData(listMessageData);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure stops the indicators and steps a later page back, so the next
                // load-more asks for it again. The list stays unchanged.
                refresh_Layout.finishRefresh();
                refresh_Layout.finishLoadMore();
                // The check stops page from going below 1, so a failed first load or refresh
                // leaves page at 1.
                if (page > 1){
                    page--;
                }
            }
        });
    }
}
