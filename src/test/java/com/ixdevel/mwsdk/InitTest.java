/*
 * Checks CHPlatform.init and lifecycle forwarding. With READ_PHONE_STATE granted, YSDK is
 * initialised at once, its listeners are registered, and the Activity is kept as the context.
 * Without it, a request for that permission is made, and YSDK starts only when a result with the
 * same request code comes back, granted or denied. onActivityResult reaches YSDKApi unchanged, and
 * onDestroy stops play-time counting.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class InitTest extends SdkTestBase {

    @Test
    public void initWithPhonePermissionStartsYsdkAtOnce() {
        // These static flags survive from earlier tests, so they are reset to show that this init
        // sets them.
        YSDKApi.initialized = false;
        YSDKApi.antiAddictListener = null;
        init(true);
        assertTrue(YSDKApi.initialized);
        assertNotNull(YSDKApi.buglyListener);
        assertNotNull(YSDKApi.antiAddictListener);
        assertNotNull(YSDKApi.antiRegisterWindowCloseListener);
        assertTrue(YSDKApi.antiAddictLogEnabled);
        assertSame(activity, CHPlatform.getInstance().getContext());
    }

    @Test
    public void initWithoutPhonePermissionStartsYsdkOnceAnswered() {
        // Both answers must start YSDK, because the flow finishes on any answer to the request.
        for (int answer : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            YSDKApi.initialized = false;
            init(false);
            assertFalse(YSDKApi.initialized);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

            // A result for a different request code must not finish the permission flow.
            CHPlatform.getInstance().onRequestPermissionsResult(request.requestCode + 1,
                    request.requestedPermissions, new int[]{answer});
            assertFalse(YSDKApi.initialized);
            CHPlatform.getInstance().onRequestPermissionsResult(request.requestCode,
                    request.requestedPermissions, new int[]{answer});
            assertTrue(YSDKApi.initialized);
        }
    }

    @Test
    public void activityResultReachesYsdkAndDestroyStopsCounting() {
        init(true);
        Intent data = new Intent("auth");
        CHPlatform.getInstance().onActivityResult(activity, 11, Activity.RESULT_OK, data);
        assertEquals(11, YSDKApi.activityRequestCode);
        assertEquals(Activity.RESULT_OK, YSDKApi.activityResultCode);
        assertSame(data, YSDKApi.activityResultData);

        // Counting is switched on first, so the false that follows comes from onDestroy.
        YSDKApi.setAntiAddictGameStart();
        CHPlatform.getInstance().onDestroy(activity);
        assertFalse(YSDKApi.playTimeCounting);
    }
}
