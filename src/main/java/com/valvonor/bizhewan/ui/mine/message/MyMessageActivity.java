/*
 * Shows one unpaged list of message-center entries in a vertical RecyclerView, fetched from
 * MessageCenterRepository. onCreate sets the layout, then initView wires the back button, the
 * empty hint and the list, and only then does loadData run, because its callback uses the adapter
 * and hint that initView creates. On a later onRestart the list is fetched again only if the
 * static isNeedReload flag was set in the meantime. A failed request leaves the screen as it was.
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
import com.valvonor.bizhewan.model.mine.MessageCenterBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.mine.message.adapter.MyMessageAdapter;
import com.valvonor.bizhewan.ui.mine.message.repository.MessageCenterRepository;
import com.valvonor.bizhewan.ui.widget.SpaceItemDecoration;
import com.valvonor.bizhewan.utils.DisplayUtils;

import java.util.List;

/**
 *
 * @description 消息中心
 */
@Deprecated
public class MyMessageActivity extends BaseActivity{

    /**
     * Public and static, so any class can set it and every instance of this screen shares it. It
     * is read and cleared only in onRestart.
     */
    public static boolean isNeedReload;
    private RecyclerView rv_msg;
    private MyMessageAdapter myMessageAdapter;
    private TextView tv_no_data;

    /**
     * 跳转进来
     * @param context
     */
    public static void goMyMessageActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MyMessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        initView();
        loadData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (isNeedReload){
            // The flag is cleared as soon as the request is started, not when it answers, so a
            // failed reload is not retried on the next restart.
            loadData();
            isNeedReload = false;
        }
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

        tv_no_data = findViewById(R.id.tv_no_data);

        myMessageAdapter = new MyMessageAdapter();
        rv_msg = findViewById(R.id.rv_msg);
        LinearLayoutManager llmAppList = new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        rv_msg.setLayoutManager(llmAppList);
        // The 10 dp gap is converted to pixels before it is passed to the item decoration.
        rv_msg.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dp2px(10), 1));
        rv_msg.setAdapter(myMessageAdapter);

    }

    private void loadData(){
        MessageCenterRepository.getInstance().getMessageCenterData(new ResultCallback<List<MessageCenterBean>>() {
            @Override
            public void onSuccess(List<MessageCenterBean> data) {
                // An empty or null result only shows the hint. The adapter is not given the empty
                // list, so rows from an earlier load stay in the adapter.
                if (data != null && data.size() > 0){
                    myMessageAdapter.setData(data);
                    tv_no_data.setVisibility(View.GONE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                }
            }

            // Failures are ignored here: there is no retry, and the hint and list stay as they
            // were.
            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }
}
