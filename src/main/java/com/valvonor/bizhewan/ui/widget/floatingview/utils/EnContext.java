package com.valvonor.bizhewan.ui.widget.floatingview.utils;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

/**
 * Application context for the floating views, which outlive any single activity.
 */
public class EnContext {

    public static Context get() {
        return Utils.getApp();
    }
}
