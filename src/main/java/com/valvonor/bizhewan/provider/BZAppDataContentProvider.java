/*
 * Shares this install's channel id with other apps. Both query and call read the invite info from
 * ApkUtils.getInviteApkInfo, parse it as JSON and rebuild a one-key JSON string such as
 * {"channel_id":"123"} from its channel_id field. query returns that string as the only row of a
 * one-column "channel" cursor, and call returns it under the "channel_info" Bundle key. Insert,
 * update and delete change nothing and report zero rows or null. Any parse failure is caught and
 * printed, so the caller gets an empty cursor or Bundle.
 */
package com.valvonor.bizhewan.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.valvonor.bizhewan.utils.ApkUtils;
import com.valvonor.bizhewan.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BZAppDataContentProvider extends ContentProvider {
    public final static String AUTHORITY = "com.valvonor.bizhewan.bzAppDataContentProvider";//链接别名
    public static final String PATH_SHARE_CHANNEL = "shareChannel";
    public static final String CALL_GETCHANNEL_METHOD = "getChannel";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + PATH_SHARE_CHANNEL);
    public static final int CHANNEL_INFO = 1;
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, PATH_SHARE_CHANNEL, CHANNEL_INFO);
    }

    public BZAppDataContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {

        // No setup is done here; the channel info is read again on each query or call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // With no usable channel id the cursor has zero rows, so callers must check moveToFirst
        // before reading the "channel" column.
        MatrixCursor cursor = new MatrixCursor(new String[]{"channel"});
        try {
            String channel_info = ApkUtils.getInviteApkInfo(getContext());
            // A null or empty invite string skips parsing and returns the empty cursor.
            if (channel_info != null && channel_info.length() > 0) {
                JSONObject json = new JSONObject(channel_info);
                if (json.has("channel_id")) {
                    String channel_id = json.getString("channel_id");
                    if (channel_id != null && channel_id.length() > 0) {
                        Gson gson = new Gson();
                        // Only channel_id is copied into the new map, so any other fields of the
                        // invite JSON are not passed to the caller.
                        Map map = new HashMap();
                        map.put("channel_id", channel_id);
                        String resBody = gson.toJson(map);
                        LogUtils.i("channel_info:"+resBody);
                        cursor.addRow(new Object[]{resBody});//将数据添加到Cursor
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        return 0;
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Only the "getChannel" method is handled here; any other method name is passed on to the
        // base ContentProvider.
        if (CALL_GETCHANNEL_METHOD.equals(method)) {
            Bundle bundle = new Bundle();
            try {
                String channel_info = ApkUtils.getInviteApkInfo(getContext());
                if (channel_info != null && channel_info.length() > 0) {
                    JSONObject json = new JSONObject(channel_info);
                    if (json.has("channel_id")) {
                        String channel_id = json.getString("channel_id");
                        if (channel_id != null && channel_id.length() > 0) {
                            Gson gson = new Gson();
                            Map map = new HashMap();
                            map.put("channel_id", channel_id);
                            String resBody = gson.toJson(map);
                            LogUtils.i("channel_info:"+resBody);
                            bundle.putString("channel_info", resBody);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The Bundle is returned even when nothing was found, so callers see a missing
            // "channel_info" key rather than null.
            return bundle;
        }
        return super.call(method, arg, extras);
    }
}
