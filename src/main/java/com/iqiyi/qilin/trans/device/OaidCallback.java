/*
 * Handles calls on the dynamic proxy built by OaidInitTask. For each argument that is an instance
 * of the library's IdSupplier, it reads getOAID reflectively. If the id passes both TransUtils
 * checks, it stores it through DeviceInfo2.setOaid. An error on one argument is logged, and the
 * remaining arguments are still processed.
 */
package com.iqiyi.qilin.trans.device;

import com.iqiyi.qilin.trans.core.Logger;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class OaidCallback implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        for (Object one: args) {
            try {
                Class<?> ss = Class.forName("com.bun.miitmdid.interfaces.IdSupplier");
                if (ss.isInstance(one)) {

                    Method get = ss.getDeclaredMethod("getOAID");
                    String oaid = get.invoke(one).toString();
                    Logger.error( "OAGET: " + oaid);

                    if (TransUtils.isValidDeviceId(oaid) && TransUtils.isValidAlnumName(oaid)) {
                        DeviceInfo2.setOaid(oaid);
                    }
                }
            } catch (Exception ex) {
                Logger.error(ex.toString());
            }
        }
        return null;
    }
}
