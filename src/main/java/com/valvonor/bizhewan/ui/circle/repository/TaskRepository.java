/*
 * Wraps the circle task requests: task info, sign-in, platform task lists (all or by category),
 * claiming a task prize and reporting task status. Each method fills a map of string form fields
 * and posts it through OkHttpClientManager.postAsyn, returning nothing. The caller's
 * ResultCallback receives the typed result. The shared instance is a lazily built, double-checked
 * singleton, and the two SOURCE_ constants hold the refresh and load-more values for the source
 * field.
 */
package com.valvonor.bizhewan.ui.circle.repository;

import com.valvonor.bizhewan.model.circle.SigninResultBean;
import com.valvonor.bizhewan.model.circle.TaskInfoBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskPrizeBean;
import com.valvonor.bizhewan.model.circle.task.PlatformTaskUIBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskRepository {
    //刷新类型
    public static final int SOURCE_REFRESH_TYPE = 1;
    //加载更多类型
    public static final int SOURCE_LOAD_TYPE = 2;

    /**
     * Declared volatile so the unlocked first check in getInstance never returns a partly
     * constructed object.
     */
    private static volatile TaskRepository taskRepository;

    private TaskRepository() {
    }

    public static TaskRepository getInstance() {
        if (taskRepository == null) {
            synchronized (TaskRepository.class) {
                if (taskRepository == null) {
                    taskRepository = new TaskRepository();
                }
            }
        }
        return taskRepository;
    }

    public void loadTaskInfo(ResultCallback<TaskInfoBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        // Posts an empty parameter map, so this request carries no fields of its own; signIn does
        // the same.
        OkHttpClientManager.postAsyn(HttpUrl.GET_TASK_INFO, callback, params);
    }

    public void signIn(ResultCallback<SigninResultBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        OkHttpClientManager.postAsyn(HttpUrl.SIGN_IN, callback, params);
    }


    /**
     * 获取平台任务信息
     *
     * @param source   刷新/加载更多
     */
    public void getPlatformTaskInfo(int source, ResultCallback<List<PlatformTaskUIBean>> callback) {
        Map<String, String> params = new HashMap<>();
        // source is sent as its decimal string, e.g. SOURCE_LOAD_TYPE goes as "2". No type_id is
        // set here, unlike getPlatformTaskInfoByCategory, which uses the same URL.
        params.put("source", source + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_PLATFORM_TASK_INFO, callback, params);
    }

    public void getPlatformTaskInfoByCategory(int source, int typeId, ResultCallback<List<PlatformTaskUIBean>> callback) {
        // Same URL and result type as getPlatformTaskInfo, differing only by the extra type_id
        // field, e.g. source 1 and typeId 5 send source="1" and type_id="5".
        Map<String, String> params = new HashMap<>();
        params.put("source", source + "");
        params.put("type_id", typeId + "");
        OkHttpClientManager.postAsyn(HttpUrl.GET_PLATFORM_TASK_INFO, callback, params);
    }

    public void takeTaskPrize(int taskItemId, ResultCallback<PlatformTaskPrizeBean> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("task_item_id", taskItemId + "");
        OkHttpClientManager.postAsyn(HttpUrl.TAKE_TASK_PRIZE, callback, params);
    }

    /**
     * Sends the same single task_item_id field as takeTaskPrize, but to a different URL and with a
     * plain String result.
     */
    public void uploadTaskStatus(int taskItemId, ResultCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("task_item_id", taskItemId + "");
        OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_TASK_STATUS, callback, params);
    }
}
