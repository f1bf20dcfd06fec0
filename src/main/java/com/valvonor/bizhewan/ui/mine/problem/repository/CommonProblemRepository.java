/*
 * Fetches the common-problem list through a lazily created, process-wide singleton. Callers get
 * the instance with getInstance and then call getCommonProblem. That method posts an empty
 * parameter map to HttpUrl.COMMON_PROBLEM and passes the caller's callback to OkHttpClientManager,
 * so results arrive asynchronously through that callback.
 */
package com.valvonor.bizhewan.ui.mine.problem.repository;

import com.valvonor.bizhewan.model.mine.CommonProblemBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;

public class CommonProblemRepository {
    /**
     * The field is volatile so that the double-checked lock in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile CommonProblemRepository commonProblemRepository;

    private CommonProblemRepository() {
        // 多线程单例
    }

    public static CommonProblemRepository getInstance() {
        if (commonProblemRepository == null) {
            synchronized (CommonProblemRepository.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (null == commonProblemRepository) {
                    commonProblemRepository = new CommonProblemRepository();
                }
            }
        }
        return commonProblemRepository;
    }

    /**
     * 获取常见问题
     *
     * @param homeCallback 数据回调
     */
    public void getCommonProblem(ResultCallback<List<CommonProblemBean>> homeCallback) {
        HashMap<String, String> params = new HashMap<>();

        OkHttpClientManager.postAsyn(HttpUrl.COMMON_PROBLEM, homeCallback, params);
    }


}
