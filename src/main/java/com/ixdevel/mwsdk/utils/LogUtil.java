/*
 * Wrappers over android.util.Log that join any number of values with single spaces, so d(tag,
 * "order", 7) logs "order 7". The Throwable overload also logs the stack trace.
 */
package com.ixdevel.mwsdk.utils;

import android.text.TextUtils;
import android.util.Log;

/**
 * @Description: 日志, the values joined by spaces
 */
public class LogUtil {

    public static void d(String tag, Object... values) {
        Log.d(tag, TextUtils.join(" ", values));
    }

    public static void e(String tag, Object... values) {
        Log.e(tag, TextUtils.join(" ", values));
    }

    public static void e(Throwable throwable, String tag, Object... values) {
        Log.e(tag, TextUtils.join(" ", values), throwable);
    }
}
