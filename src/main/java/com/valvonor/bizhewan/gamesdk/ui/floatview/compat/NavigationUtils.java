/*
 * Static facade over Rom. Each call builds a new Rom chosen by OSUtils brand and OS checks and
 * delegates to it, so the choice is made again on every call. getProp runs the getprop shell
 * command and returns the first line of its output, or null on IOException.
 */
package com.valvonor.bizhewan.gamesdk.ui.floatview.compat;

import android.content.Context;
import android.os.Build;

import com.valvonor.bizhewan.gamesdk.utils.OSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class NavigationUtils {

    /**
     * 底部虚拟按键栏的高度，单位px
     *
     * @param activity
     * @return
     */
    public static int getNavigationHeight(Context activity) {
        return _getRom().getNavigationHeight(activity);
    }

    /**
     * 状态栏的高度，单位px
     *
     * @param activity
     * @return
     */
    public static int getStatusBarHeight(Context activity) {
        // Below API 17 the status bar height is 0 without asking the Rom.
        if (Build.VERSION.SDK_INT < 17) {
            return 0;
        }
        return _getRom().getStatusBarHeight(activity);
    }

    /**
     * 判断底部导航栏是否存在
     *
     * @param context
     * @return
     */
    public static boolean isNavigationExit(Context context) {
        return _getRom().navigationBarExist(context);
    }


    /**
     * Checks run in a fixed order and the first match wins, so a device matching several tests
     * gets the earliest one; anything unmatched falls through to OtherRom.
     */
    private static Rom _getRom() {
        if (OSUtils.isXiaoMi() || OSUtils.isMIUI()) {
            return new MiuiRom();
        } else if (OSUtils.isHuaWei() || OSUtils.isEMUI()) {
            return new EmuiRom();
        } else if (OSUtils.isVivo() || OSUtils.isFuntouchOrOriginOs()) {
            return new FuntouchRom();
        } else if (OSUtils.isOppo() || OSUtils.isColorOs()) {
            return new OppoRom();
        } else if (OSUtils.isSamsung()) {
            return new SamSungRom();
        } else if(OSUtils.isGoogle()) {
            return new GoogleRom();
        } else {
            return new OtherRom();
        }
    }

    private static String getProp(String property) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + property);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
}
