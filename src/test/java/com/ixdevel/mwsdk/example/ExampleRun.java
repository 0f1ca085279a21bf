package com.ixdevel.mwsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixdevel.mwsdk.stub.ServerStub;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the example game under Robolectric with the server stand-in; the player signs in with QQ. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void play() throws Exception {
        // Sends android.util.Log output, such as the game's "login" line, to the console.
        ShadowLog.stream = System.out;
        ServerStub server = new ServerStub(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        UserLoginRet player = new UserLoginRet(); // the QQ account that YSDK's stand-in signs in to
        player.open_id = "player-1";
        player.nick_name = "玩家";
        player.pf = "desktop_m_qq";
        player.pf_key = "pf-key";
        player.token = "access-token";
        player.pay_token = "pay-token";
        YSDKApi.account = player;

        Robolectric.buildActivity(GameActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE)
                .performClick(); // QQ登录
        shadowOf(Looper.getMainLooper()).idle();
        server.take();
        Thread.sleep(500); // the server's reply
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the port so a later run can bind it again.
        server.stop();
    }
}
