/*
 * Shows what a game does with the library. In onCreate it gives CHPlatform a listener that logs
 * login, pay and logout results, reports onCreate, and then asks for a login. Each later lifecycle
 * callback, activity result, new intent and permission answer is passed to the same singleton
 * after the superclass call.
 */
package com.ixdevel.mwsdk.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.ixdevel.mwsdk.CHPlatform;
import com.ixdevel.mwsdk.CHPlatformListener;
import com.ixdevel.mwsdk.LoginResult;
import com.ixdevel.mwsdk.PayResult;

/** The example: a game's Activity that starts the library, forwards its lifecycle and logs in once. */
public class GameActivity extends Activity {

    private static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes first so the listener is in place before the login() call below reports
        // through it.
        CHPlatform.getInstance().init(this, new CHPlatformListener() {
            @Override
            public void onLoginResult(LoginResult result) {
                // On success this logs the user name and extension JSON; otherwise it logs the
                // failure code and message.
                Log.i(TAG, "login " + (result.success ? result.sdkUserName + " " + result.extensionJson
                        : "failed " + result.code + " " + result.msg));
            }

            @Override
            public void onPayResult(PayResult result) {
                // Logs the game's order id, followed by "paid" or the failure message.
                Log.i(TAG, "pay " + result.getCpOrder() + (result.isSuccess() ? " paid" : " " + result.getMsg()));
            }

            @Override
            public void onLogout() {
                Log.i(TAG, "logout");
            }
        });
        CHPlatform.getInstance().onCreate(this);
        // Login runs on every onCreate, so a recreated activity asks again.
        CHPlatform.getInstance().login();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CHPlatform.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        CHPlatform.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CHPlatform.getInstance().onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered, together with this activity and its codes.
        CHPlatform.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CHPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CHPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
