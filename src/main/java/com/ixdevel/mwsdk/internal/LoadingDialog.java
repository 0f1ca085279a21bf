/*
 * Tracks at most one ProgressDialog in a static field. start closes any earlier dialog before
 * showing an indeterminate "加载中..." dialog. stop does nothing when no dialog is open, so calling
 * it twice is harmless.
 */
package com.ixdevel.mwsdk.internal;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * @Description: 登录加载框, closed when the login result reaches the game
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void start(Activity activity, boolean cancelable) {
        stop();
        dialog = ProgressDialog.show(activity, null, "加载中...", true, cancelable);
    }

    public static void stop() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
