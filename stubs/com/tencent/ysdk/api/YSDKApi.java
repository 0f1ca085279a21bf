// Stand-in for Tencent's YSDK sign-in and billing service (not the real SDK): it keeps what the
// game hands it, so a caller can see it, and answers later on the main looper with the account or
// the pay answer that a test set on it. Unset, a sign-in is cancelled and a payment is unpaid.
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {
    // What the game handed in.
    public static boolean initialized;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static AntiRegisterWindowCloseListener antiRegisterWindowCloseListener;
    public static boolean antiAddictLogEnabled;
    public static int activityRequestCode;
    public static int activityResultCode;
    public static Intent activityResultData;
    public static boolean playTimeCounting;
    public static AntiAddictRet reportedAntiAddict;
    public static long reportedAntiAddictTime;
    public static String rechargeSaveValue;
    public static byte[] rechargeResData;

    // What the service answers with, set by a test.
    public static UserLoginRet account; // the next login() signs in to it; null: the player cancels
    public static PayRet payAnswer; // the next recharge's answer; null: the player cancels

    private static UserListener userListener;
    private static UserLoginRet loginRecord;

    public static void init(boolean debug) {
        initialized = true;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        antiRegisterWindowCloseListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        antiAddictLogEnabled = enable;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityRequestCode = requestCode;
        activityResultCode = resultCode;
        activityResultData = data;
    }

    public static void setAntiAddictGameStart() {
        playTimeCounting = true;
    }

    public static void setAntiAddictGameEnd() {
        playTimeCounting = false;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        reportedAntiAddict = ret;
        reportedAntiAddictTime = time;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void login(final ePlatform platform) {
        final UserLoginRet ret = account != null ? account : new UserLoginRet();
        ret.platform = platform.ordinal();
        if (account == null) {
            ret.flag = platform == ePlatform.QQ ? 1001 : 2002; // the player cancelled
        }
        answer(new Runnable() {
            @Override
            public void run() {
                if (ret.flag == 0) {
                    loginRecord = ret;
                }
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void autoLogin() {
        final UserLoginRet record = loginRecord;
        if (record != null) {
            answer(new Runnable() {
                @Override
                public void run() {
                    userListener.OnLoginNotify(record);
                }
            });
        }
    }

    public static void getLoginRecord(UserLoginRet ret) {
        UserLoginRet record = loginRecord;
        if (record == null) {
            ret.flag = 3100; // not signed in
            return;
        }
        ret.flag = record.flag;
        ret.platform = record.platform;
        ret.open_id = record.open_id;
        ret.nick_name = record.nick_name;
        ret.pf = record.pf;
        ret.pf_key = record.pf_key;
        ret.token = record.token;
        ret.pay_token = record.pay_token;
        ret.login_type = record.login_type;
    }

    public static void logout() {
        loginRecord = null;
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] resData,
                                String ext, final PayListener listener) {
        rechargeSaveValue = saveValue;
        rechargeResData = resData;
        PayRet set = payAnswer;
        payAnswer = null;
        final PayRet ret = set != null ? set : new PayRet();
        if (set == null) {
            ret.payState = 1; // the player cancelled
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
