package com.CytaVio.utils;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK needs no R class; 0 means there is none.
 */
public class MResources {

    /**
     * getIdentifier returns 0 when the app's own package has no resource with this name and type.
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return resourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return resourceId(context, name, "drawable");
    }
}
