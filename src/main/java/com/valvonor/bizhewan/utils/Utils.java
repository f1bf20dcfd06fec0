package com.valvonor.bizhewan.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.blankj.utilcode.util.AppUtils;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

public class Utils {

    /**
     * 判断是否为空: null, blank text and the text "null" count as empty.
     */
    public static boolean isNull(CharSequence params) {
        return params == null || "".equals(params.toString().trim()) || "null".equals(params.toString());
    }

    /**
     * 判断手机格式: 11 digits, starting with 1 and then 3 to 9. Null is not a mobile number.
     */
    public static boolean checkMobile(String phone) {
        return phone != null && Pattern.matches("1[3456789][0-9]{9}", phone);
    }

    /**
     * Both arrays, first then second, in one new array.
     */
    public static String[] arrayCopy(String[] first, String[] second) {
        String[] result = new String[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static int getVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static String getVersionName() {
        return AppUtils.getAppVersionName();
    }

    /**
     * TelephonyManager's SIM state, e.g. 1 (SIM_STATE_ABSENT) when there is no card.
     */
    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? TelephonyManager.SIM_STATE_UNKNOWN : tm.getSimState();
    }

    /**
     * Keeps the first front and last end characters and masks the rest with '*', e.g.
     * 110101199001011234 with 4 and 4 gives 1101**********1234. Text too short to mask comes back as
     * it is.
     */
    public static String idMask(String text, int front, int end) {
        if (text == null || front + end >= text.length()) {
            return text;
        }
        StringBuilder masked = new StringBuilder(text.substring(0, front));
        for (int i = front; i < text.length() - end; i++) {
            masked.append('*');
        }
        return masked.append(text.substring(text.length() - end)).toString();
    }

    /**
     * Counts from 10000 up in units of ten thousand with one decimal, e.g. 12345 with "万" gives
     * "1.2万" and 20000 gives "2万". Smaller counts are shown as they are.
     */
    public static String intChange2WanStr(int num, String unit) {
        return changeUnit(num, 10000, unit);
    }

    /**
     * Counts from 1000 up in thousands with one decimal, e.g. 1234 with "k" gives "1.2k".
     */
    public static String intChange2QianStr(int num, String unit) {
        return changeUnit(num, 1000, unit);
    }

    private static String changeUnit(int num, int base, String unit) {
        if (num < base) {
            return String.valueOf(num);
        }
        // Rounded down to one decimal, so 19999 gives "1.9万", never "2.0万".
        int tenths = (int) ((long) num * 10 / base);
        if (tenths % 10 == 0) {
            return tenths / 10 + unit;
        }
        return tenths / 10 + "." + tenths % 10 + unit;
    }

    /**
     * True when no activity of this app is in the foreground.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /**
     * True on a rooted device, where the su binary can be found.
     */
    public static boolean isDangerous() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when QQ or TIM is installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : packages) {
            if ("com.tencent.mobileqq".equals(info.packageName) || "com.tencent.tim".equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * Hides the soft keyboard of the view that has focus.
     */
    public static void hideInput(Activity activity) {
        hideInputManager(activity);
    }

    public static void hideInputManager(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Shows the soft keyboard for the view that has focus.
     */
    public static void showInputManager(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Focuses the field and shows the soft keyboard for it.
     */
    public static void showInputMethod(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
