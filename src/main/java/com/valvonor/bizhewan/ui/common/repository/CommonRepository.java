/*
 * Builds form parameters for promotion-info and promotion-status requests and posts them
 * asynchronously through the shared HTTP client to fixed endpoints. One lazily created instance
 * serves all callers, and results arrive only through the supplied ResultCallback.
 */
package com.valvonor.bizhewan.ui.common.repository;

import com.valvonor.bizhewan.model.common.UploadTuiInfoBean;
import com.valvonor.bizhewan.net.base.HttpUrl;
import com.valvonor.bizhewan.net.base.OkHttpClientManager;
import com.valvonor.bizhewan.net.base.ResultCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRepository {
    /**
     * volatile, so the double-checked lock in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile CommonRepository commonRepository;
    /**
     * Values sent as the "type" field of a status report.
     */
    public static final int ACTION_PAY_TYPE = 1;
    public static final int ACTION_REGISTER_TYPE = 2;

    /**
     * Values for the order_type argument of getUploadMediumInfo.
     */
    public static final int APP_ORDER_TYPE = 1;
    public static final int SDK_ORDER_TYPE = 2;

    public static final int SOURCE_APP = 1;

    private CommonRepository(){
    }

    public static CommonRepository getInstance(){
        if(commonRepository == null){
            synchronized (CommonRepository.class){
                if (commonRepository == null){
                    commonRepository = new CommonRepository();
                }
            }
        }
        return commonRepository;
    }



    public void getUploadMediumInfo(String order_no, int order_type, ResultCallback<List<UploadTuiInfoBean>> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("order_no",order_no);
        // Numbers are sent as decimal strings, so an order_type of 2 becomes "2".
        params.put("type",order_type+"");
        OkHttpClientManager.postAsyn(HttpUrl.GET_TUI_INFO,callback,params);
    }


    public void getCommonRegisterUploadMediumInfo(int source,ResultCallback<List<UploadTuiInfoBean>> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("source",source+"");
        OkHttpClientManager.postAsyn(HttpUrl.GET_COMMON_TUI_INFO,callback,params);
    }

    /**
     * Fire-and-forget report: every callback method is left empty, so both outcomes and errors are
     * ignored.
     */
    public void reportTuiStatusCommon(String order_no, String uid, int action_type){
        reportTuiStatus(order_no, uid, action_type, new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int errCode, String msg) {

            }

            @Override
            public void handleError(int errCode, String msg) {

            }
        });
    }

    public void reportTuiStatus(String order_no, String uid, int action_type, ResultCallback<String> callback) {
        Map<String,String> params = new HashMap<>();
        params.put("type",action_type+"");
        // A null order_no or uid is left out of the form rather than sent, so "type" is the only
        // field always present.
        if (order_no!=null){
            params.put("order_no",order_no);
        }

        if (uid!=null){
            params.put("uid",uid);
        }

        OkHttpClientManager.postAsyn(HttpUrl.UPLOAD_TUI_STATUS,callback,params);
    }
}
