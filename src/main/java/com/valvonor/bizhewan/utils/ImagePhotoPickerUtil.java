/*
 * Resolves the Uri that a picture picker returns to a filesystem path. getImageAbsolutePath sorts
 * the Uri by kind: document authority first, then the content or file scheme. It either builds the
 * path itself or hands a content Uri, with an optional id selection, to getDataColumn, which reads
 * the MediaStore DATA column of the first matching row. Each branch that cannot produce a path
 * ends in null rather than throwing.
 */
package com.valvonor.bizhewan.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the Uri a picture picker returns into a file path.
 */
public class ImagePhotoPickerUtil {

    /**
     * Handles file Uris, MediaStore content Uris and the document Uris of the external storage,
     * downloads and media providers. Returns null when the Uri has no file path.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Document Uris are tested first. A document authority not matched below returns null at
        // the end of this branch and does not fall through to the generic content query.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // e.g. "primary:DCIM/a.jpg"
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    // Only the primary volume is mapped: "primary:DCIM/a.jpg" becomes the external
                    // storage directory plus "/DCIM/a.jpg". Ids on other volumes fall through to
                    // null.
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    // A "raw:" id carries the path itself, so only the prefix is cut off.
                    return docId.substring("raw:".length());
                }
                try {
                    // Any other id must be numeric to serve as the row id under the public
                    // downloads Uri. A non-numeric id throws NumberFormatException, which turns
                    // into null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // e.g. "image:38"
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null && split.length > 1) {
                    // The part after the colon, 38 in "image:38", selects the row by _ID through a
                    // bound argument.
                    return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Queries only the DATA column. Any exception is printed and swallowed, a missing or empty
     * cursor gives null, and the finally block closes the cursor on every path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
