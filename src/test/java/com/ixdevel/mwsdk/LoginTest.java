/*
 * Drives login through the choice dialog, where the negative button picks QQ and the positive one
 * WeChat. It checks the LoginResult the game receives and the "ysdk/auto_repair" report sent to
 * the server. With a stored login, a "3s后将自动登录" dialog signs in once, by its button or after three
 * seconds, or opens the choice dialog again to switch account. It also checks the messages of
 * failed logins and that logout clears the stored login and tells the game.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixdevel.mwsdk.stub.ServerStub;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

public class LoginTest extends SdkTestBase {

    @Test
    public void qqLoginGivesTheAccountAndReportsIt() throws Exception {
        // flag 0 is a successful login, and login type 1 is the kind that starts play-time
        // counting.
        UserLoginRet account = account(0, 1);
        ServerStub.Request report = loginWith(QQ, account);

        assertEquals(1, heard.size());
        LoginResult result = (LoginResult) heard.get(0);
        assertTrue(result.success);
        assertEquals("access-1", result.sdkToken);
        assertEquals("open-1", result.sdkUserId);
        assertEquals("Player", result.sdkUserName);
        // extensionJson carries the type plus the open id as "openid" and the access token as
        // "openkey".
        assertEquals("{\"type\":\"QQ\",\"openid\":\"open-1\",\"openkey\":\"access-1\"}", result.extensionJson);
        assertTrue(YSDKApi.playTimeCounting);

        assertEquals("ysdk/auto_repair", report.path);
        // For QQ, "ok" carries the pay token. Both "pfuid" and "oi" carry the open id, and "pt" is
        // the whole account's toString.
        assertEquals(Map.of("pfuid", "open-1", "oi", "open-1", "ok", "pay-1", "t", "QQ", "pf", "pf-1",
                "pfk", "pfkey-1", "pt", account.toString()), report.fields);
    }

    @Test
    public void weChatLoginReportsTheAccessTokenAndType2DoesNotCount() throws Exception {
        // Counting is stopped first, so the false below shows that a type 2 login does not start
        // it.
        YSDKApi.setAntiAddictGameEnd();
        ServerStub.Request report = loginWith(WX, account(0, 2));
        assertTrue(((LoginResult) heard.get(0)).success);
        assertFalse(YSDKApi.playTimeCounting);
        // For WeChat, "ok" carries the access token, not the pay token used for QQ.
        assertEquals("access-1", report.fields.get("ok"));
        assertEquals("WX", report.fields.get("t"));
    }

    @Test
    public void storedLoginSignsInOnceByButtonOrTimerOrSwitchesAccount() throws Exception {
        // The first login stores an account, so every later login call takes the countdown path.
        loginWith(QQ, account(0, 1));
        heard.clear();
        // way 0 presses the immediate-login button, way 1 waits for the timer, and way 2 switches
        // account.
        for (int way = 0; way < 3; way++) {
            CHPlatform.getInstance().login();
            idle();
            assertEquals("3s后将自动登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            if (way == 0) {
                press(DialogInterface.BUTTON_NEGATIVE); // 立即登录
            }
            if (way == 2) {
                press(DialogInterface.BUTTON_POSITIVE); // 切换账号
                idle();
                assertEquals("选择登录方式", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
            }
            // Advancing three seconds fires the timer. For way 0 heard still grows by only one, so
            // the timer does not sign in a second time. For way 2 nothing is heard, because
            // switching cancelled the timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(way == 2 ? 0 : 1, heard.size());
            if (way < 2) {
                assertTrue(((LoginResult) heard.remove(0)).success);
                // Every sign-in from a stored login is reported to the server again.
                assertEquals("ysdk/auto_repair", server.take().path);
            }
        }
    }

    @Test
    public void failedLoginGivesTheFlagsMessageAndClearsTheLogin() throws Exception {
        // A null account makes YSDK answer as if the player cancelled; loginWith then expects no
        // report.
        loginWith(QQ, null); // the player cancels
        loginWith(QQ, account(3103, 1));
        LoginResult cancelled = (LoginResult) heard.get(0);
        assertFalse(cancelled.success);
        // The cancelled result keeps code 0 and carries 1001 inside its message. The 3103 failure
        // carries its flag both as the code and at the end of the message.
        assertEquals(0, cancelled.code);
        assertEquals("用户取消授权，请重试 1001", cancelled.msg);
        LoginResult unverified = (LoginResult) heard.get(1);
        assertEquals(3103, unverified.code);
        assertEquals("登录出错 3103", unverified.msg);
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        // A nonzero flag in the stored record means no valid login remains after the failure.
        assertNotEquals(0, record.flag);
    }

    @Test
    public void logoutClearsTheLoginAndTellsTheGame() throws Exception {
        loginWith(QQ, account(0, 1));
        CHPlatform.getInstance().logout();
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertNotEquals(0, record.flag);
        assertFalse(YSDKApi.playTimeCounting);
        // heard[0] is the login result; the logout callback is recorded second.
        assertEquals("logout", heard.get(1));
    }
}
