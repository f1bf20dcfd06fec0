package com.valvonor.bizhewan.utils.debug;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valvonor.bizhewan.utils.AppConfig;

/**
 * Debug environment switch. When isDebug() and an environment URL is set, OkHttpClientManager
 * sends every request to that URL instead of the host the request names. The URL carries its own
 * scheme, e.g. "http://127.0.0.1:8080".
 */
public class EnvironmentUtils {
    private static volatile EnvironmentUtils singleton;
    private String envUrl = "";

    private EnvironmentUtils() {

    }

    public static EnvironmentUtils getInstance() {
        if (singleton == null) {
            synchronized (EnvironmentUtils.class) {
                if (singleton == null) {
                    singleton = new EnvironmentUtils();
                }
            }
        }
        return singleton;
    }

    public boolean isDebug() {
        return AppConfig.isDebug;
    }

    public String getEnvUrl() {
        return envUrl;
    }

    /**
     * An empty or null url switches back to the hosts the requests name.
     */
    public void setEnvUrl(String envUrl) {
        this.envUrl = envUrl == null ? "" : envUrl;
    }

    /**
     * In a debug build with an environment set, shows the environment URL in a small label at the
     * bottom of the activity's content.
     */
    public void addDebugWindow(Activity activity) {
        if (!isDebug() || TextUtils.isEmpty(envUrl)) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        TextView label = new TextView(activity);
        label.setText(envUrl);
        label.setTextSize(10);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(0x80000000);
        content.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
    }
}
