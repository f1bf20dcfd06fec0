/*
 * Keeps one title and one HTML body per uid in a private SharedPreferences file behind a single
 * shared instance built on first use. Each key is a fixed prefix, an underscore and the uid, so
 * the drafts of different users sit side by side in the same file.
 */
package com.valvonor.bizhewan.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvonor.bizhewan.MyApplication;

/**
 * 发帖草稿：标题和正文（html），按用户id保存
 */
public final class PostPreferences {

    private static final String POST_PREFERENCES_NAME = "post_preferences";
    private static final String POST_TITLE = "post_title";
    private static final String POST_HTML_CONTENT = "post_html_content";

    private static SharedPreferences mSP;
    private static volatile PostPreferences instance;

    private PostPreferences() {
        if (mSP == null) {
            mSP = MyApplication.getApp().getSharedPreferences(POST_PREFERENCES_NAME, Context.MODE_PRIVATE);
        }
    }

    public static PostPreferences getInstance() {
        if (instance == null) {
            synchronized (PostPreferences.class) {
                if (instance == null) {
                    instance = new PostPreferences();
                }
            }
        }
        return instance;
    }

    public void putPostTitle(String uid, String title) {
        SharedPreferences.Editor editor = mSP.edit();
        // For uid "42" the key is "post_title_42", and the body of the same uid goes under
        // "post_html_content_42".
        editor.putString(POST_TITLE + "_" + uid, title);
        editor.apply();
    }

    public String getPostTitle(String uid) {
        // Empty string when this uid has no saved title.
        return mSP.getString(POST_TITLE + "_" + uid, "");
    }

    public void putPostHtmlContent(String uid, String content) {
        SharedPreferences.Editor editor = mSP.edit();
        editor.putString(POST_HTML_CONTENT + "_" + uid, content);
        editor.apply();
    }

    public String getPostHtmlContent(String uid) {
        return mSP.getString(POST_HTML_CONTENT + "_" + uid, "");
    }

    /**
     * Removes every entry in the file, so the drafts of all uids go, not only the current user's;
     * this class has no way to remove a single uid's draft.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = mSP.edit();
        editor.clear();
        editor.apply();
    }
}
