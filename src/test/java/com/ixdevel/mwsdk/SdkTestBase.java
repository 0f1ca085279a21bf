/*
 * Shared fixture for the Robolectric tests. Before each test it clears YSDKApi's static login
 * state and builds a fresh Activity and ServerStub; after each test the server is stopped. init
 * sets the phone permission and registers a listener that records every callback in heard, in
 * arrival order. The helpers drive the login choice dialog, build accounts, press dialog buttons
 * and run the main looper.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixdevel.mwsdk.stub.ServerStub;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A game's Activity with the library started on it, the server stand-in, and what the game heard. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    /**
     * The choice dialog's buttons: the negative one picks QQ and the positive one WeChat.
     */
    protected static final int QQ = DialogInterface.BUTTON_NEGATIVE;
    protected static final int WX = DialogInterface.BUTTON_POSITIVE;

    protected Activity activity;
    protected ServerStub server;
    /** What the game's listener heard: LoginResult, PayResult, or "logout". */
    protected final List<Object> heard = new ArrayList<>();

    @Before
    public void startGame() throws Exception {
        // CHPlatform and YSDKApi keep static state across tests, so any earlier login is cleared
        // here.
        YSDKApi.logout();
        YSDKApi.account = null;
        // setup takes the Activity through its creation lifecycle, so it can show dialogs and
        // windows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = new ServerStub(activity);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The permission is set before init, so init takes either the direct path or the request path.
     */
    protected void init(boolean phonePermission) {
        if (phonePermission) {
            shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        // The same CHPlatform instance is initialised again each time, and the new listener
        // replaces the previous one.
        CHPlatform.getInstance().init(activity, new CHPlatformListener() {
            @Override
            public void onLoginResult(LoginResult result) {
                heard.add(result);
            }

            @Override
            public void onPayResult(PayResult result) {
                heard.add(result);
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }
        });
    }

    /** Logs in through the choice dialog, and returns the report the server then received. */
    protected ServerStub.Request loginWith(int button, UserLoginRet account) throws Exception {
        // Calls init itself, so tests that log in do not call it first.
        init(true);
        // A null account makes YSDK answer as a cancelled login.
        YSDKApi.account = account;
        CHPlatform.getInstance().login();
        // Runs the posted work, so the choice dialog is showing before the title is checked.
        idle();
        assertEquals("选择登录方式", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
        press(button);
        idle();
        // the loading dialog was shown, and closed with the result
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loading dialog is the last one shown, because the choice dialog was shown before it.
        Dialog loading = shown.get(shown.size() - 1);
        assertTrue(loading instanceof ProgressDialog);
        assertFalse(loading.isShowing());
        // Only a successful login (flag 0) sends a report. Otherwise null is returned and the
        // server queue is left untouched.
        return account != null && account.flag == 0 ? server.take() : null;
    }

    /**
     * Every field except flag and login type is fixed, so tests can compare against "open-1",
     * "access-1", "pay-1" and the other fixed values.
     */
    protected static UserLoginRet account(int flag, int loginType) {
        UserLoginRet account = new UserLoginRet();
        account.flag = flag;
        account.open_id = "open-1";
        account.nick_name = "Player";
        account.pf = "pf-1";
        account.pf_key = "pfkey-1";
        account.token = "access-1";
        account.pay_token = "pay-1";
        account.login_type = loginType;
        return account;
    }

    /** Presses a button of the dialog on top. */
    protected static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /**
     * Runs all tasks due now on the main looper; delayed tasks such as the three-second login
     * timer need idleFor instead.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
