/*
 * Adds a static entry point to BaseH5GameActivity: a fast repeated tap is ignored, and otherwise
 * the launch is passed to H5GameServiceController.allocService with the game details.
 */
package com.valvonor.bizhewan.ui.web.h5game;

import android.content.Context;

import com.valvonor.bizhewan.kotiln.ui.h5game.H5GameServiceController;
import com.valvonor.bizhewan.model.game.GameDetailBean;
import com.valvonor.bizhewan.utils.DoubleClickCheck;
import com.valvonor.bizhewan.utils.LogUtils;

public class H5GameActivity1 extends BaseH5GameActivity {

    public static void goH5GameActivity1(Context context, GameDetailBean gameDetailBean){
        if (DoubleClickCheck.isFastDoubleClick()) return;
        LogUtils.e("goH5GameActivity1", "value: " + gameDetailBean.getPackage_info().getGid_8u());
        H5GameServiceController.INSTANCE.allocService(context, gameDetailBean);
    }


}
