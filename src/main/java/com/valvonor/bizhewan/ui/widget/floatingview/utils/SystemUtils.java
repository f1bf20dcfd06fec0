package com.valvonor.bizhewan.ui.widget.floatingview.utils;

import android.content.Context;

import com.valvonor.bizhewan.utils.DisplayUtils;

public class SystemUtils {

    /**
     * Status bar height in pixels, 0 when the system does not define it.
     */
    public static int getStatusBarHeight(Context context) {
        return DisplayUtils.getStatusBarHeight(context);
    }
}
