package com.valvonor.bizhewan.gamesdk.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host package, so the SDK needs no R class of its own.
 * A name that does not exist gives 0.
 */
public class ResourceUtil {

    public static int getLayoutResIDByName(Context context, String name) {
        return getResIDByName(context, name, "layout");
    }

    public static int getIdResIDByName(Context context, String name) {
        return getResIDByName(context, name, "id");
    }

    public static int getDrawableResIDByName(Context context, String name) {
        return getResIDByName(context, name, "drawable");
    }

    public static int getColorResIDByName(Context context, String name) {
        return getResIDByName(context, name, "color");
    }

    public static int getStyleResIDByName(Context context, String name) {
        return getResIDByName(context, name, "style");
    }

    public static int getAnimResIDByName(Context context, String name) {
        return getResIDByName(context, name, "anim");
    }

    private static int getResIDByName(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
