/*
 * Covers how anti-addiction notices reaching YSDKApi's registered listener are shown to the
 * player. A successful text notice opens an AlertDialog and is reported. Any notice arriving while
 * that dialog is open is ignored until the positive button is pressed. A type 3 notice opens a
 * popup window whose WebView loads the notice's url. Closing that popup clears
 * YSdk.mAntiAddictExecuteState and, only for modal 1, logs the game out. A nonzero ret shows
 * nothing and reports nothing.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AntiAddictionTest extends SdkTestBase {

    /**
     * Builds a notice with fixed rule, title, content and url, varying only ret, type and modal,
     * so each test states just what decides the outcome.
     */
    private static AntiAddictRet notice(int ret, int type, int modal) {
        AntiAddictRet notice = new AntiAddictRet();
        notice.ret = ret;
        notice.ruleFamily = "xg_work_tip";
        notice.type = type;
        notice.modal = modal;
        notice.title = "健康游戏";
        notice.content = "今日游戏时间已到";
        notice.url = "https://example.com/notice";
        return notice;
    }

    @Test
    public void textNoticeShowsAndHoldsBackTheNextUntilAcknowledged() {
        // Initialising with the phone permission granted starts YSDK at once, which registers the
        // anti-addiction listener used below.
        init(true);
        AntiAddictRet first = notice(0, 1, 0);
        YSDKApi.antiAddictListener.onLoginLimitNotify(first);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(first.title, shadowOf(dialog).getTitle());
        assertEquals(first.content, shadowOf(dialog).getMessage());
        assertSame(first, YSDKApi.reportedAntiAddict);

        AntiAddictRet second = notice(0, 2, 0);
        YSDKApi.antiAddictListener.onTimeLimitNotify(second);
        // The time-limit notice arrives while the first dialog is still open: no new dialog
        // appears and the report still holds the first notice.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertSame(first, YSDKApi.reportedAntiAddict);

        press(DialogInterface.BUTTON_POSITIVE); // 知道了
        // Runs the work posted by the click, so the dialog is closed before the next notice
        // arrives.
        idle();
        YSDKApi.antiAddictListener.onTimeLimitNotify(second);
        // After acknowledgement, the same notice opens a fresh dialog and becomes the reported
        // one.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertSame(second, YSDKApi.reportedAntiAddict);
        press(DialogInterface.BUTTON_POSITIVE);
        idle();
    }

    @Test
    public void webNoticeShowsItsPageAndModalCloseLogsOut() {
        init(true);
        // Runs the whole popup flow twice, once non-modal and once modal, to compare what closing
        // the popup does.
        for (int modal = 0; modal <= 1; modal++) {
            AntiAddictRet notice = notice(0, 3, modal);
            YSDKApi.antiAddictListener.onTimeLimitNotify(notice);
            idle();
            List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
            // The newest window view is taken as the popup, since it was attached after the
            // Activity's own window.
            View popup = windows.get(windows.size() - 1);
            WebView page = popup.findViewById(R.id.pop_window_webview);
            assertEquals(notice.url, shadowOf(page).getLastLoadedUrl());
            // A second web notice while the popup is open: the window count and the report must
            // stay unchanged.
            YSDKApi.antiAddictListener.onTimeLimitNotify(notice(0, 3, 0));
            idle();
            assertEquals(windows.size(), WindowManagerGlobal.getInstance().getWindowViews().size());
            assertSame(notice, YSDKApi.reportedAntiAddict);

            popup.findViewById(R.id.pop_window_close).performClick();
            assertFalse(YSdk.mAntiAddictExecuteState);
            // heard gains "logout" only in the modal pass; in the non-modal pass it stays empty.
            assertEquals(modal == 1 ? List.of("logout") : List.of(), heard);
            // Only the Activity's own window remains, so the close button removed the popup.
            assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().size());
        }
    }

    @Test
    public void failedNoticeShowsNothing() {
        init(true);
        // Cleared here so the final assertNull shows that neither failed notice was reported.
        YSDKApi.reportedAntiAddict = null;
        // Both a text notice and a web notice with ret 1 are tried; neither may open a dialog or a
        // window.
        YSDKApi.antiAddictListener.onLoginLimitNotify(notice(1, 1, 0));
        YSDKApi.antiAddictListener.onTimeLimitNotify(notice(1, 3, 0));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, WindowManagerGlobal.getInstance().getWindowViews().size());
        assertNull(YSDKApi.reportedAntiAddict);
    }
}
