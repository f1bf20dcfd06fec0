/*
 * Static helpers for the SDK: reading manifest meta-data and APK contents into ConfigInfo and
 * HttpUrlConstants, checking email and phone input, hiding a dialog's navigation bar, converting
 * between dp, sp and px, and querying screen size. getConfigInfo sets the app id, debug flag and
 * API domain, then calls getChannel to scan the APK for channel and engine info. The tall-screen
 * check and the per-orientation real sizes are computed once and kept in static fields.
 */
package com.valvonor.bizhewan.gamesdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.valvonor.bizhewan.gamesdk.config.ConfigInfo;
import com.valvonor.bizhewan.gamesdk.config.HttpUrlConstants;
import com.valvonor.bizhewan.gamesdk.ui.floatview.compat.NavigationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * Each config step writes straight into static fields; if an exception is thrown, the values
     * set before it stay in place.
     */
    public static void getConfigInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                // Bundle.getInt gives 0 for a missing or non-int key, so the app id then becomes
                // "0".
                ConfigInfo.appid = metaData.getInt("BZ_SDK_APPID") + "";

                int isDebugInt = metaData.getInt("BZ_SDK_DEBUG", 0);
                // Only the value 1 turns debug on; a missing key or any other number leaves it
                // off.
                if (isDebugInt == 1) {
                    ConfigInfo.isDebug = true;
                } else {
                    ConfigInfo.isDebug = false;
                }

                String url_base = metaData.getString("BZ_SDK_API_DOMAIN");
                if (url_base != null && url_base.length() > 0) {
                    HttpUrlConstants.URL_BASE = "https://" + url_base;
                    LogUtils.i("URL_BASE:" + HttpUrlConstants.URL_BASE);
                }

                LogUtils.i("isDebug:" + ConfigInfo.isDebug);
                LogUtils.i("appid:" + ConfigInfo.appid);
                LogUtils.i("url_base:" + url_base);
            }
            // Runs even when the manifest has no meta-data; the returned channel is discarded
            // here, and only its ConfigInfo updates matter.
            getChannel(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the installed APK's zip entries. A META-INF/bz_sdk* entry supplies channel_id and
     * game_version as JSON, and a libil2cpp.so marks a Unity IL2CPP build. Returns the first
     * "_"-separated field after the bz_sdk prefix of the matched entry name, or "" if none matched.
     */
    public static String getChannel(Context context) {
        String sdkEntryName = "";
        ZipFile zipFile = null;
        try {
            String sourceDir = context.getApplicationInfo().sourceDir;
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();
            ZipEntry entry;
            String name;
            // The two flags let the loop stop early once both the SDK entry and the Unity library
            // have been seen.
            boolean unitySo = false;
            boolean u3dCoin = false;
            while (entries.hasMoreElements()) {
                entry = ((ZipEntry) entries.nextElement());
                name = entry.getName();
                if (name.startsWith("META-INF/bz_sdk")) {
                    sdkEntryName = name;
                    u3dCoin = true;
                    //读取渠道配置
                    if (entry.getSize() > 0) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry)));
                        StringBuffer stringBuffer = new StringBuffer();
                        String str = "";
                        while ((str = in.readLine()) != null) {
                            stringBuffer.append(str);
                        }
                        in.close();
                        String returnStr = stringBuffer.toString();
                        if (returnStr != null) {
                            returnStr = new String(returnStr);
                            JSONObject json = new JSONObject(returnStr);
                            // optInt gives 0 when "version" is missing, and that 0 still
                            // overwrites game_version; channel_id is kept only when non-empty.
                            int version = json.optInt("version");
                            String channlId = json.optString("channel_id");
                            LogUtils.i("game_version:" + version);
                            LogUtils.i("channel_id:" + channlId);
                            if (channlId != null && channlId.length() > 0) {
                                ConfigInfo.channel_id = channlId;
                            }
                            ConfigInfo.game_version = version;
                        }
                    }
                    // Breaks here only if libil2cpp.so was already found; otherwise scanning goes
                    // on to look for it.
                    if (unitySo) {
                        break;
                    }
                }
                //u3d游戏引擎
                if (name.startsWith("lib") && name.endsWith("libil2cpp.so")) {
                    unitySo = true;
                    ConfigInfo.game_engine_u3d = 1;//UNITY3D
                    LogUtils.i("game_engine_u3d: 1");
                    if (u3dCoin) {
                        break;
                    }
                }

            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Example: entry "META-INF/bz_sdk_123_abc" becomes "_123_abc" after the prefix is removed,
        // splits into ["", "123", "abc"], and "123" is returned. With no matching entry, or a bare
        // "META-INF/bz_sdk", only one field results and "" is returned.
        String[] splits = sdkEntryName.replaceFirst("^META-INF/bz_sdk", "").split("_");
        if (splits != null && splits.length >= 2) {
            return splits[1];
        }
        return "";
    }

    /**
     * 检测该包名所对应的应用是否存在
     *
     * @param packageName
     * @return
     */
    public static boolean checkAppExist(Context context, String packageName) {
        // Null or empty names are rejected early; NameNotFoundException from the package manager
        // means the app is not installed.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 判断是否为空
     *
     * @param params
     * @return
     */
    public static boolean isNull(CharSequence params) {
        // True for null, for text that is blank after trimming, or for the literal string "null".
        if (params == null || "".equals(params.toString().trim()) || "null".equals(params)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断邮箱
     *
     * @param email
     * @return
     */
    public static boolean isEmail(String email) {
        // Local part of letters, digits, _, - and dots; domain either bracketed digit groups or
        // dotted labels; ending in 2–4 letters or 1–3 digits, with an optional closing bracket.
        // The pattern is compiled on every call.
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    /**
     * 判断手机格式（简单判断，判断是否是1开头）
     */
    public static boolean checkMobile(String phone) {
        // matches() needs the whole string: exactly 11 digits, starting with 1 and then a digit
        // from 3 to 9. "13812345678" passes and "12812345678" fails.
        Pattern pattern = Pattern.compile("1[3456789][0-9]{9}");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


    /*判断是不是email或手机号*/
    public static boolean isEmailOrMobile(String value) {
        return isEmail(value) || checkMobile(value);
    }

    /**
     * The order matters: not-focusable is set before show, cleared on show, and the hide flags are
     * applied now and again on each system UI change, because the system can bring the bar back.
     */
    public static void hideDialogBottomNav(final Dialog dialog) {
        //获取对话框window
        final Window window = dialog.getWindow();

        if (window == null || window.getDecorView() == null) {
            return;
        }
        //在对话框show之前即加上FLAG_NOT_FOCUSABLE，防止NavBar出现造成的界面跳动
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        //在对话框show之后，清除该flag，否则会导致对话框无法获取焦点
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });
        hideDialogBottomNavInner(dialog);
        //Dialog对话框消息监听
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                hideDialogBottomNavInner(dialog);
            }
        });
    }

    private static void hideDialogBottomNavInner(final Dialog dialog) {
        final View decorView = dialog.getWindow().getDecorView();
        //隐藏NavBar，并使用粘性沉浸模式
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float density(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        Display d = activity.getWindowManager().getDefaultDisplay();
        d.getMetrics(dm);
        return dm.density;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding for fractional dp: 1.5 dp at density 3 gives 4.5 + 0.5, which is 5 px.
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 100 px at density 3 gives 33.33 + 0.5, which truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 转换sp为px
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow it.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static boolean navigationBarExist2(Activity activity) {
        return hasNavBar(activity);
    }

    /**
     * 判断虚拟按键栏是否存在
     *
     * @return
     */
    private static boolean hasNavBar(Activity activity) {
        return NavigationUtils.isNavigationExit(activity);
    }

    /**
     * Tall screens report their full real height, which includes system bars; other devices use
     * the display metrics height.
     */
    public static int getFullActivityHeight(Context context) {
        if (!isAllScreenDevice(context)) {
            return getScreenHeight(context);
        } else {
            return getScreenRealHeight(context);
        }
    }

    public static int getScreenRealHeight(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return getScreenHeight(context);
        }
        // Index 0 is used for portrait and 1 for any other orientation.
        int index = (context != null ? context : context.getApplicationContext()).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        // Each orientation's real size is read once and cached, so later calls return the first
        // value measured.
        if (mRealSizes[index] == null) {
            WindowManager windowManager = null;
            if (context != null) {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            if (windowManager == null) {
                return getScreenHeight(context);
            }
            Display display = windowManager.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            mRealSizes[index] = point;
        }
        return mRealSizes[index].y;

    }

    public static int getScreenHeight(Context context) {
        if (null != context)
            return context.getResources().getDisplayMetrics().heightPixels;
        else
            return 0;
    }

    /**
     * Worked out once per process and then cached: the long side divided by the short side must be
     * at least 1.97. 1080x2340 gives 2.17, which counts as tall; 1080x1920 gives 1.78, which does
     * not.
     */
    public static boolean isAllScreenDevice(Context context) {
        if (mHasCheckAllScreen) {
            return mIsAllScreenDevice;
        }
        // The flag is set before the result is known, so a later call returns the value left in
        // mIsAllScreenDevice, which is false below API 21.
        mHasCheckAllScreen = true;
        mIsAllScreenDevice = false;
        // 低于 API 21的，都不会是全面屏。。。
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }
        WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            float width;
            float height;
            if (point.x < point.y) {
                width = point.x;
                height = point.y;
            } else {
                width = point.y;
                height = point.x;
            }
            if (height / width >= 1.97f) {
                mIsAllScreenDevice = true;
            } else {
                mIsAllScreenDevice = false;
            }
        }
        return mIsAllScreenDevice;
    }

    private static volatile boolean mHasCheckAllScreen;
    private static volatile boolean mIsAllScreenDevice;
    /**
     * Cached real display sizes: slot 0 is portrait and slot 1 is landscape, filled by
     * getScreenRealHeight.
     */
    private static volatile Point[] mRealSizes = new Point[2];

    private final static int PORTRAIT = 0;

    private final static int LANDSCAPE = 1;

}
