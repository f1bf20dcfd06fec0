/*
 * Callback for a role report: success carries no data, while failure delivers a BaseCallBackError
 * holding a code and a message.
 */
package com.valvonor.bizhewan.gamesdk.callback;

public interface ReportRoleCallbackListener {

    /**
     * 上报角色成功
     */
    void onReportRoleSuccess();

    /**
     * 上报角色失败，返回错误
     *
     * @param baseCallBackError
     */
    void onReportRoleError(BaseCallBackError baseCallBackError);

}
