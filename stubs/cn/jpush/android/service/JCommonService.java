// Stand-in for JPush (not on Maven Central): the push connection service. With no
// push server there is nothing to keep, so it only exists to be declared and extended.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
