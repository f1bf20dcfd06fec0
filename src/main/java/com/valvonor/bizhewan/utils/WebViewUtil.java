package com.valvonor.bizhewan.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

public class WebViewUtil {

    /**
     * From Android P a WebView data directory may be used by one process only, so a WebView in
     * another process than the main one gets its own directory, named after the process. Must run
     * before the first WebView of the process is created.
     */
    public static void handleWebViewDir(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        String processName = ProcessUtil.getProcessName(context);
        if (processName != null && !processName.equals(context.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (IllegalStateException e) {
                // A WebView was already created in this process; its directory stays as it is.
                e.printStackTrace();
            }
        }
    }
}
