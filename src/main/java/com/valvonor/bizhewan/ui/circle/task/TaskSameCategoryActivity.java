/*
 * Lists the platform tasks of one task category, identified and named by the extras passed to
 * goTaskSameCategoryActivity. onCreate reads the extras, sets up the title and list in initView,
 * then loads the category with pageStatus 2. onRestart and task clicks that ask for a full reload
 * fetch it again with pageStatus 1. Only the item list of the first returned group is displayed.
 */
package com.valvonor.bizhewan.ui.circle.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valvonor.bizhewan.R;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskInfoBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskUIBean;
import com.valvonor.bizhewan.net.base.ResultCallback;
import com.valvonor.bizhewan.ui.base.BaseActivity;
import com.valvonor.bizhewan.ui.circle.repository.TaskRepository;
import com.valvonor.bizhewan.ui.circle.task.adapter.PlatformItemTaskAdapter;
import com.valvonor.bizhewan.ui.circle.task.callback.ClickTaskCallback;
import com.valvonor.bizhewan.utils.JumpPageUtil;

import java.util.List;

/**
 * 相同分类layout任务详情页
 */
public class TaskSameCategoryActivity extends BaseActivity {
    /**
     * Category id from the intent; 0 when the extra is missing, and passed unchanged to every
     * load.
     */
    private int task_category_id;
    private String task_category_name;
    private RecyclerView recycler_view;
    private PlatformItemTaskAdapter platformItemTaskAdapter;

    public static void goTaskSameCategoryActivity(Context context, int task_category_id, String task_category_name) {
        Intent intent = new Intent();
        intent.putExtra("task_category_id", task_category_id);
        intent.putExtra("task_category_name", task_category_name);
        intent.setClass(context, TaskSameCategoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_same_category);

        // The extras are read before initView, which needs task_category_name for the title.
        task_category_id = getIntent().getIntExtra("task_category_id", 0);
        task_category_name = getIntent().getStringExtra("task_category_name");
        initView();
        getPlatformTaskInfoByCategory(2, task_category_id);

    }

    private void initView() {
        findViewById(R.id.img_right_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView tv_top_title = findViewById(R.id.tv_top_title);
        // A null name leaves the layout's own title text.
        if (task_category_name != null) {
            tv_top_title.setText(task_category_name);
        }

        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setNestedScrollingEnabled(false);
        platformItemTaskAdapter = new PlatformItemTaskAdapter();
        recycler_view.setAdapter(platformItemTaskAdapter);

        platformItemTaskAdapter.setCallback(new ClickTaskCallback() {
            @Override
            public void onTaskClick(PlatformTaskInfoBean platformTaskInfoBeans, boolean isReloadAll, String upDataCoin) {
                if (isReloadAll) {
                    getPlatformTaskInfoByCategory(1, task_category_id);
                }

                if (platformTaskInfoBeans.getStatus_code() == 1 || platformTaskInfoBeans.getStatus_code() == 2) {
                    // 不处理
                } else if (platformTaskInfoBeans.getStatus_code() == 4) {
                    if (platformTaskInfoBeans.getGo_type() != 1 && platformTaskInfoBeans.getGo_type() == 2) {
                        JumpPageUtil.jumpByClazz(TaskSameCategoryActivity.this, platformTaskInfoBeans.getPage_info());
                    }
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to the screen always reloads the same category with pageStatus 1.
        getPlatformTaskInfoByCategory(1, task_category_id);
    }

    /**
     * The parameter hides the field, so each caller passes the category id explicitly. Only the
     * first group's list reaches the adapter; a null or empty result, or a first group without a
     * list, keeps the current items, and failures are ignored.
     */
    private void getPlatformTaskInfoByCategory(final int pageStatus, final int task_category_id) {
        TaskRepository.getInstance().getPlatformTaskInfoByCategory(pageStatus, task_category_id, new ResultCallback<List<PlatformTaskUIBean>>() {
            @Override
            public void onSuccess(List<PlatformTaskUIBean> taskInfoBeans) {
                if (taskInfoBeans != null && taskInfoBeans.size() > 0) {
                    if (taskInfoBeans.get(0).getList() != null) {
                        platformItemTaskAdapter.setData(taskInfoBeans.get(0).getList());
                    }
                }
            }

            @Override
            public void onFailure(int code, String error) {

            }
        });
    }
}
