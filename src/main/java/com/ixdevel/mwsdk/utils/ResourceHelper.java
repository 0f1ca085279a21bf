package com.ixdevel.mwsdk.utils;

import android.content.Context;

/**
 * @Description: 按名字查找资源
 */
public class ResourceHelper {

    /**
     * @param name "R.type.name", e.g. "R.drawable.coin_icon"
     * @return the id in the context's package, 0 when there is none
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
