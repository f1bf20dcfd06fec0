/*
 * Adapts the IChannel interface to the SDKAdpater singleton: each operation forwards its arguments
 * unchanged to the SDKAdpater method of the same name, except destoryFloatWindow. Constructing a
 * channel also registers a new ActivityCallbackAdapter as MultiSDK's activity listener. That
 * replaces any listener set earlier, so lifecycle events routed through MultiSDK reach that no-op
 * adapter.
 */
package com.dralevex.sdk;

import android.app.Activity;

import com.dralevex.sdk.beans.OrderInfo;
import com.dralevex.sdk.beans.RoleInfo;
import com.dralevex.sdk.interfaces.IChannel;
import com.dralevex.sdk.interfaces.IFcmCallback;

public class BiZheChannel implements IChannel {

    /**
     * The activity argument is not kept. Each construction installs its own adapter, so the most
     * recently built channel decides which listener MultiSDK holds.
     */
    public BiZheChannel(Activity mContext){
        ActivityCallbackAdapter mActAdapter=new ActivityCallbackAdapter();
        MultiSDK.getInstance().setActivityListener(mActAdapter);

    }

    @Override
    public void init(Activity mActivity) {
        SDKAdpater.getInstance().init(mActivity);
    }

    @Override
    public void login(Activity mActivity) {
        SDKAdpater.getInstance().login(mActivity);
    }

    @Override
    public void pay(OrderInfo order, Activity mActivity) {
        SDKAdpater.getInstance().pay(order,mActivity);
    }

    @Override
    public void setRoleInfo(RoleInfo roleInfo, int roleAction, Activity mContext) {
        SDKAdpater.getInstance().setRoleInfo(roleInfo,roleAction,mContext);
    }

    @Override
    public void logout(Activity mContext) {
        SDKAdpater.getInstance().logout(mContext);
    }

    @Override
    public void showFloatWindow(Activity mActivity) {
        SDKAdpater.getInstance().showFloatWindow(mActivity);
    }

    /**
     * Has an empty body, so destroying the float window has no effect through this channel, unlike
     * showing or hiding it.
     */
    @Override
    public void destoryFloatWindow(Activity mActivity) {

    }

    @Override
    public void hideFloatWindow(Activity mActivity) {
        SDKAdpater.getInstance().hideFloatWindow(mActivity);
    }

    @Override
    public void switchAccount(Activity mActivity) {
        SDKAdpater.getInstance().switchAccount(mActivity);
    }

    @Override
    public void exit(Activity mActivity) {
        SDKAdpater.getInstance().exit(mActivity);
    }

    @Override
    public void fcm(IFcmCallback cb, Activity mContext) {
        SDKAdpater.getInstance().fcm(cb,mContext);
    }

    /**
     * functionId, params and cb are untyped at this level and passed through as they are.
     * SDKAdpater alone gives them meaning.
     */
    @Override
    public void extendFunction(Activity mContext, int functionId, Object params, Object cb) {
        SDKAdpater.getInstance().extendFunction(mContext,functionId,params,cb);
    }

}
