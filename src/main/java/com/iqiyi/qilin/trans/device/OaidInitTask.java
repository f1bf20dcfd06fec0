/*
 * Starts the OAID library on a background thread. Through reflection it builds a proxy of the
 * library's listener interface, backed by OaidCallback, and passes it to the static InitSdk along
 * with SdkConfig.context. If the library classes are absent or the call fails, the exception is
 * swallowed and no OAID is set.
 */
package com.iqiyi.qilin.trans.device;

import android.content.Context;

import com.iqiyi.qilin.trans.core.SdkConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

final class OaidInitTask implements Runnable {
    @Override
    public void run() {
        try {
            // 通过动态代理实现 IIdentifierListener 回调
            Class<?> clz = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            ClassLoader loader = clz.getClassLoader();
            InvocationHandler hand = new OaidCallback();
            Object proxy = Proxy.newProxyInstance(loader, new Class[] { clz }, hand);

            // InitSdk(context, true, listener);
            Class<?> sdk = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method init = sdk.getDeclaredMethod("InitSdk", Context.class, boolean.class, clz);
            init.invoke(null, SdkConfig.context, true, proxy);

        } catch (Exception ex) {
        }
    }
}
