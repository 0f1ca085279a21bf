/*
 * Connects the game to Tencent YSDK for login, anti-addiction prompts and virtual payment, and
 * reports results through the SdkEventManager taken from CHPlatform. initSDK hooks Activity
 * lifecycle callbacks, CHMWPermissionFinish initializes YSDK and registers crash and
 * anti-addiction listeners, and login either offers a stored session or asks for QQ or WeChat.
 * Every login notification ends in getUserInfo, which stores the result in userLoginRet and
 * reports success at most once per login attempt. autoRepairApi and checkPayState read
 * userLoginRet to build backend requests, so they rely on a login result having arrived first; pay
 * calls both around the YSDK recharge flow.
 */
package com.ixdevel.mwsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.ixdevel.mwsdk.internal.ActivityCallbackAdapter;
import com.ixdevel.mwsdk.internal.LoadingDialog;
import com.ixdevel.mwsdk.internal.SdkEventManager;
import com.ixdevel.mwsdk.internal.biz.http.HttpClient;
import com.ixdevel.mwsdk.internal.biz.http.IRequestListener;
import com.ixdevel.mwsdk.internal.biz.http.Params;
import com.ixdevel.mwsdk.utils.LogUtil;
import com.ixdevel.mwsdk.utils.ResourceHelper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 腾讯YSDK接入
 */
public class YSdk {

    private static final String TAG = "YSDK";
    /**
     * Singleton created lazily by getInstance; the constructor fetches the event manager from
     * CHPlatform once, so later changes there are not picked up.
     */
    private static YSdk instance;

    /**
     * Set only on a successful login in getUserInfo and cleared by login and logout; while
     * non-null, further login notifications are ignored so the game sees one success per login.
     */
    private LoginResult lastLoginResult;
    private SdkEventManager eventMgr;
    /**
     * The latest YSDK login result, stored even when the notification is otherwise ignored; it
     * supplies the open id, tokens and platform fields for both backend requests.
     */
    private UserLoginRet userLoginRet;

    AlertDialog alertDialog; // 自动登录提示框

    /**
     * Sent to the backend as "ps" by checkPayState; it keeps its value from the previous payment
     * until the next callback overwrites it.
     */
    private int mYsdkPayState; // 支付状态(1=成功或结果未知,2=支付异常)
    /**
     * Static guard shared by all anti-addiction prompts so that only one dialog or popup is on
     * screen at a time.
     */
    public static boolean mAntiAddictExecuteState = false; // 执行状态

    /**
     * Gate for getUserInfo: results that arrive before the user picks a platform or confirms the
     * auto-login dialog are stored but not reported.
     */
    private boolean loginClicked; // 点击登录

    private YSdk() {
        eventMgr = CHPlatform.getInstance().getSdkEventManager();
    }

    public static YSdk getInstance() {
        if (instance == null) {
            instance = new YSdk();
        }
        return instance;
    }

    // 初始化
    public void initSDK() {
        LogUtil.d(TAG, "initSDK");

        // Only onDestroy and onActivityResult do real work: the first ends anti-addiction timing
        // and the second forwards results to YSDK, which its login flows need in order to finish.
        eventMgr
                .setActivityCallback(new ActivityCallbackAdapter() {

                    @Override
                    public void onCreate(Activity activity) {
                    }

                    @Override
                    public void onResume(Activity activity) {
                        LogUtil.d(TAG, "onResume is called");
                    }

                    @Override
                    public void onStop(Activity activity) {
                    }

                    @Override
                    public void onDestroy(Activity activity) {
                        LogUtil.d(TAG, "onDestroy is called", activity);
                        YSDKApi.setAntiAddictGameEnd();
                    }

                    @Override
                    public void onActivityResult(Activity activity,
                                                 int requestCode, int resultCode, Intent data) {
                        LogUtil.d(TAG, "onActivityResult", requestCode, resultCode, data);
                        YSDKApi.onActivityResult(requestCode, resultCode, data);
                    }

                    @Override
                    public void onNewIntent(Intent intent) {
                    }

                    @Override
                    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                           int[] grantResults) {
                        LogUtil.d(TAG, "onRequestPermissionsResult is called" + requestCode);
                    }
                });
    }

    // 权限请求结束,初始化
    public void CHMWPermissionFinish() {
        LogUtil.d(TAG, "CHMWPermissionFinish");

        // 初始化YSDK
        YSDKApi.init(false);

        // 注册Bugly回调
        YSDKApi.setBuglyListener(new BuglyListener() {

            @Override
            public String OnCrashExtMessageNotify() {
                LogUtil.d(TAG, "OnCrashExtMessageNotify");
                // 不添加自定义异常信息
                return null;
            }

            @Override
            public byte[] OnCrashExtDataNotify() {
                LogUtil.d(TAG, "OnCrashExtDataNotify");
                // 不添加自定义异常数据
                return null;
            }
        });

        // 注册防沉迷回调接口
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {

            @Override
            public void onLoginLimitNotify(final AntiAddictRet antiAddictRet) {
                LogUtil.d(TAG, "onLoginLimitNotify", antiAddictRet);

                // 未成年用户登录限制处理，弹窗通知用户
                if (antiAddictRet.ret == 0) {
                    // 各规则类型均未单独处理
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        default:
                            break;
                    }
                    // The dialog kind (text or web) and whether it is modal come from the notice
                    // itself; see showRegisterDialog.
                    showRegisterDialog(antiAddictRet);
                }
            }

            @Override
            public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
                LogUtil.d(TAG, "onTimeLimitNotify", antiAddictRet);

                // 在线时长限制处理，弹窗通知用户
                if (antiAddictRet.ret == 0) {
                    // 各规则类型均未单独处理
                    switch (antiAddictRet.ruleFamily) {
                        case "xg_holiday_tip":
                            break;
                        case "xg_holiday_noplay":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                        default:
                            break;
                    }
                    showRegisterDialog(antiAddictRet);
                }
            }
        });

        // 防沉迷登记窗口关闭时的回调接口
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {

            @Override
            public void onWindowClose() {
                LogUtil.d(TAG, "onWindowClose");
            }
        });

        // Turns on YSDK's own anti-addiction logging.
        YSDKApi.setAntiAddictLogEnable(true);
    }

    /**
     * Clears the previous session state so the next successful notification is reported again,
     * then asks YSDK to restore a session and shows a dialog that depends on the stored login
     * record.
     */
    public void login() {
        LogUtil.d(TAG, "login");
        loginClicked = false;
        userLoginRet = null;
        lastLoginResult = null;


        // autoLogin is called before the user listener is registered; any notification goes to
        // getUserInfo, which stores it but does not report it while loginClicked is false.
        YSDKApi.autoLogin();

        // 注册登录态回调
        YSDKApi.setUserListener(new UserListener() {

            @Override
            public void OnLoginNotify(UserLoginRet userLoginRet) {
                LogUtil.d(TAG, "OnLoginNotify", userLoginRet);

                // Every login outcome, success or failure, goes through getUserInfo; the gating
                // there decides whether it reaches the game.
                getUserInfo(userLoginRet);
            }

            @Override
            public void OnWakeupNotify(WakeupRet wakeupRet) {
                LogUtil.d(TAG, "OnWakeupNotify", wakeupRet);

                // 拉起结果未做额外处理
                if (3302 == wakeupRet.flag || wakeupRet.flag == 3303) {
                } else if (wakeupRet.flag != 0) {
                }
            }

            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                LogUtil.d(TAG, "OnRelationNotify", userRelationRet);
            }
        });

        UserLoginRet ret = new UserLoginRet();
        // Fills the passed object with the stored login record; flag 0 is the only value treated
        // as a usable session.
        YSDKApi.getLoginRecord(ret);
        LogUtil.d(TAG, "getLoginRecord", ret);

        if (ret.flag == 0) { // 有登录态，显示自动登录弹窗
            LogUtil.d(TAG, "当前登录平台:" + ePlatform.getEnum(ret.platform));
            showAutoLoginDialog(ret);
        } else { // 无登录态,选择登录方式
            chooseLoginType();
        }
    }

    /**
     * 免登录
     *
     * @param ret 已有的登录记录
     */
    private void showAutoLoginDialog(final UserLoginRet ret) {
        LogUtil.d(TAG, "showAutoLoginDialog:", ret);
        alertDialog = new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("3s后将自动登录")
                .setNegativeButton("立即登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog = null;
                            // Setting loginClicked before getUserInfo is what lets this stored
                            // record pass the gate and be reported.
                            loginClicked = true;
                            getUserInfo(ret);
                        }
                    }
                })
                .setPositiveButton("切换账号", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The switch-account path logs out and opens the platform chooser without
                        // clearing alertDialog; AlertDialog buttons dismiss the dialog, so the
                        // timer later finds it not showing and only logs an error.
                        YSDKApi.logout();
                        chooseLoginType();
                    }
                }).setCancelable(false).create();
        alertDialog.show();

        // The delay is 3000 ms, matching the "3s" title; the Handler is bound to the main Looper
        // because the dialog must be dismissed on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                LogUtil.d(TAG, "postDelay alertDialog");
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                    alertDialog = null;
                    loginClicked = true;
                    getUserInfo(ret);
                } else {
                    LogUtil.e(TAG, "postDelay alertDialog null");
                }
            }
        }, 3000);
    }

    /**
     * 登录选择
     */
    private void chooseLoginType() {
        LogUtil.d(TAG, "chooseLoginType");

        new AlertDialog.Builder(getContext(), AlertDialog.THEME_HOLO_LIGHT)
                .setTitle("选择登录方式")
                .setNegativeButton("QQ登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.start(getContext(), true);
                        loginClicked = true;

                        YSDKApi.logout();
                        YSDKApi.login(ePlatform.QQ);
                    }
                })
                .setPositiveButton("微信登录", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoadingDialog.start(getContext(), true);
                        loginClicked = true;

                        YSDKApi.logout();
                        YSDKApi.login(ePlatform.WX);
                    }
                }).setCancelable(false).create().show();
    }

    // 虚拟支付
    public void pay( PayParams data) {
        LogUtil.d(TAG, "pay:", data);

        // 支付前调用自动补票接口
        autoRepairApi();

        // 支付个性化提示的Bitmap二进制
        int resId = ResourceHelper.getIdentifier(getContext(), "R.drawable.coin_icon");
        // The decoded icon is re-encoded as PNG and passed to YSDK as bytes; PNG is lossless, so
        // the quality value of 100 has no effect.
        Bitmap bmp = BitmapFactory.decodeResource(getContext().getResources(), resId);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] appResData = baos.toByteArray();

        String ext = "ysdkExt";
        YSDKApi.recharge("1", String.valueOf(data.getPrice()*data.getRatio()), false, appResData, ext, new PayListener() {

            @Override
            public void OnPayNotify(PayRet ret) {
                LogUtil.d(TAG, "OnPayNotify", ret);

                String msg = "";
                boolean isSuccess = false;

                // When ret is 0, payState decides: 0 and -1 give state 1 and success, 2 gives
                // state 2 and success, while 1 (cancel) and any other value fail. When ret is
                // non-zero the flag only picks the message, and the result always fails.
                if (ret.ret == 0) { // 支付接口返回成功
                    switch (ret.payState) {
                        case 0:
                            // 支付请求成功
                            mYsdkPayState = 1;
                            isSuccess = true;
                            break;
                        case 1:
                            msg = "用户取消支付";
                            break;
                        case 2:
                            // 支付异常
                            msg = "支付异常";
                            mYsdkPayState = 2;
                            isSuccess = true;
                            break;
                        case -1:
                            // 支付结果未知
                            msg = "用户支付结果未知，建议查询余额";
                            mYsdkPayState = 1;
                            isSuccess = true;
                            break;
                        default:
                            break;
                    }
                } else { // 支付失败
                    switch (ret.flag) {
                        case 3100:
                            msg = "登录态过期，请重新登录";
                            break;
                        case 4001:
                            msg = "用户取消支付";
                            break;
                        case 4002:
                            msg = "支付失败，参数错误";
                            break;
                        default:
                            msg = "支付异常";
                            break;
                    }
                }

                // A "success" here includes the payment-error and unknown-result states; the game
                // gets a success result with an empty SDK order, and the backend is told the real
                // state through "ps".
                if (isSuccess) { // 支付请求成功
                    PayResult result = PayResult.createSuccessResult();

                    result.setSdkOrder("");

                    result.setCpOrder(data.getOrderID());
                    eventMgr.onPayResult(result);

                    JSONObject lJSONObject = new JSONObject();
                    try {
                        lJSONObject.put("value", data.getPrice()* 100);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        LogUtil.e(e, TAG, "OnPayNotify");
                    }
                    // 上报支付状态
                    LogUtil.d(TAG, "checkPayState success");
                    checkPayState(data);
                } else { // 支付失败
                    LogUtil.e(TAG, "ysdk pay error msg:" + msg);

                    // Failure codes tell the two branches apart: -1 with payState appended to the
                    // message, for example "用户取消支付1", or -2 with the flag appended, for example
                    // flag 4001 gives "用户取消支付4001".
                    if (ret.ret == 0) {
                        PayResult result = PayResult.createFaileResult(-1,
                                msg + ret.payState);
                        result.setCpOrder(data.getOrderID());
                        eventMgr.onPayResult(result);
                    } else {
                        PayResult result = PayResult.createFaileResult(-2,
                                msg + ret.flag);
                        result.setCpOrder(data.getOrderID());
                        eventMgr.onPayResult(result);
                    }
                }
            }
        });
    }

    // 上报支付结果
    private void checkPayState( PayParams data) {
        LogUtil.d(TAG, "checkPayState", data);

        Params lParams = new Params();
        lParams.setUrl("ysdk/pay_m");
        lParams.setKV("oi", userLoginRet.open_id);
        // When platform equals 1 the pay token is sent as "ok"; for any other platform the access
        // token is sent. autoRepairApi uses the same rule.
        if (userLoginRet.platform == 1) {
            lParams.setKV("ok", userLoginRet.getPayToken());
        } else {
            lParams.setKV("ok", userLoginRet.getAccessToken());
        }
        lParams.setKV("t", ePlatform.getEnum(userLoginRet.platform).toString());
        lParams.setKV("pf", userLoginRet.pf);
        lParams.setKV("pfk", userLoginRet.pf_key);
        lParams.setKV("amt", data.getPrice());

        lParams.setKV("bn", data.getOrderID());
        lParams.setKV("ps", mYsdkPayState);
        HttpClient.postGetJson(lParams, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                LogUtil.d(TAG, "checkPayState success");
            }

            @Override
            public void failed(int code, String error) {
                LogUtil.e(TAG, "checkPayState failed", code, error);
            }
        });
    }

    // 登出
    public void logout() {
        LogUtil.d(TAG, "logout");

        loginClicked = false;
        userLoginRet = null;
        lastLoginResult = null;

        YSDKApi.logout();
        YSDKApi.setAntiAddictGameEnd();

        eventMgr.onLogout();
    }


    /**
     * 登录结果
     *
     * @param ret 登录结果
     */
    private void getUserInfo(UserLoginRet ret) {
        LogUtil.d(TAG, "getUserInfo", ret);

        String msg = "登录出错";
        switch (ret.flag) {
            case 1001:
                msg = "用户取消授权，请重试";
                break;
            case 1002:
                msg = "QQ登录失败";
                break;
            case 1003:
                msg = "QQ登录异常";
                break;
            case 1004:
                msg = "手机未安装手Q 请安装后重试";
                break;
            case 1005:
                msg = "手机手Q版本太低，请升级后重试";
                break;
            case 2000:
                msg = "手机未安装微信，请安装后重试";
                break;
            case 2001:
                msg = "手机微信版本太低，请升级后重试";
                break;
            case 2002:
                msg = "用户取消授权，请重试";
                break;
            case 2003:
                msg = "用户拒绝了授权，请重试";
                break;
            case 2004:
                msg = "微信登录失败，请重试";
                break;
            case 3101:
                msg = "您的账号没有进行实名认证，请实名认证后重试";
                break;
            case 3100:
                msg = "您尚未登录或者之前的登录已过期，请重试";
                break;
            default:
                break;
        }

        // Stored before the gates so that later backend calls use the newest tokens even when this
        // notification is not reported.
        userLoginRet = ret;
        if (!loginClicked) {
            LogUtil.e(TAG, "not do login");
            return;
        }

        if (lastLoginResult != null) {
            LogUtil.e(TAG, "lastLoginResult != null");
            return;
        }

        if (ret.flag == 0) {
            // 登录类型不为2时开始防沉迷计时
            if (ret.getLoginType() != 2) {
                YSDKApi.setAntiAddictGameStart();
            }

            LoginResult result = LoginResult.createSuccessResult();
            // Assigned before onLoginResult, so a duplicate notification that arrives during or
            // after the callback is dropped.
            lastLoginResult = result;

            result.sdkToken = ret.token.toString();
            result.sdkUserId = ret.open_id;
            result.sdkUserName = ret.nick_name;

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", ePlatform.getEnum(ret.platform));
                jsonObject.put("openid", ret.open_id);
                jsonObject.put("openkey", ret.getAccessToken());
                // extensionJson carries the platform enum, open id and access token; if a put
                // throws, the field stays unset but the success is still reported.
                result.extensionJson = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            eventMgr.onLoginResult(result);

            // 登录成功后调用自动补票接口
            autoRepairApi();
        } else {
            // Flag 3103 is reported with code 3103 and all other failures with code 0; the message
            // gets a space and the flag appended, for example flag 1004 gives "手机未安装手Q 请安装后重试
            // 1004". Both branches clear the YSDK session.
            if (ret.flag == 3103) {
                LoginResult result = LoginResult.createFaileResult(3103, msg + " " + ret.flag);
                eventMgr.onLoginResult(result);
                YSDKApi.logout();
            } else {
                LoginResult result = LoginResult.createFaileResult(0, msg + " " + ret.flag);
                eventMgr.onLoginResult(result);

                // 清除登录态
                YSDKApi.logout();
            }
        }
    }

    /**
     * Posts the user's identity and tokens to the backend path "ysdk/auto_repair", after login and
     * before each payment. "pt" carries the whole login result as text, and the response is only
     * logged.
     */
    private void autoRepairApi() {
        LogUtil.d(TAG, "autoRepairApi");

        Params lParams = new Params();
        lParams.setUrl("ysdk/auto_repair");
        lParams.setKV("pfuid", userLoginRet.open_id);
        lParams.setKV("oi", userLoginRet.open_id);
        if (userLoginRet.platform == 1) {
            lParams.setKV("ok", userLoginRet.getPayToken());
        } else {
            lParams.setKV("ok", userLoginRet.getAccessToken());
        }
        lParams.setKV("t", ePlatform.getEnum(userLoginRet.platform).toString());
        lParams.setKV("pf", userLoginRet.pf);
        lParams.setKV("pfk", userLoginRet.pf_key);
        lParams.setKV("pt", userLoginRet.toString());
        HttpClient.postGetJson(lParams, new IRequestListener<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                LogUtil.d(TAG, "autoRepairApi success");
            }

            @Override
            public void failed(int code, String error) {
                LogUtil.e(TAG, "autoRepairApi failed", code, error);
            }
        });
    }

    /**
     * 防沉迷提示弹窗
     *
     * @param ret 防沉迷通知
     */
    private void showRegisterDialog(AntiAddictRet ret) {
        LogUtil.d(TAG, "showRegisterDialog", mAntiAddictExecuteState);

        // Copied into a final local so the click listeners can read it after this method returns.
        final int modal = ret.modal;
        switch (ret.type) {
            // 文本类提示
            case 1:
            case 2:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    AlertDialog.Builder builder = new
                            AlertDialog.Builder(getContext());
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The guard is cleared before the modal check so that another
                                    // prompt can appear if the app keeps running; with modal 1 the
                                    // process exits at once.
                                    changeExecuteState(false);

                                    // modal为1时，确认后退出游戏
                                    if (modal == 1) {
                                        System.exit(0);
                                    }
                                }
                            });
                    builder.setCancelable(false);
                    builder.show();

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            // 网页类提示
            case 3:
                if (!mAntiAddictExecuteState) {
                    changeExecuteState(true);
                    // Layout and view ids are looked up by name at runtime; if a name is missing,
                    // getIdentifier returns 0 and inflating or finding the view fails.
                    View popwindowView = View.inflate(getContext(), getContext().getResources()
                                    .getIdentifier("pop_window_web_layout",
                                            "layout", getContext().getPackageName()),
                            null);
                    WebView webView =
                            popwindowView.findViewById(getContext().getResources()
                                    .getIdentifier("pop_window_webview",
                                            "id", getContext().getPackageName()));
                    Button closeButton =
                            popwindowView.findViewById(getContext().getResources()
                                    .getIdentifier("pop_window_close",
                                            "id", getContext().getPackageName()));
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // The popup size is a fixed 1000 by 1000 pixels, centred on the screen.
                    // Outside touches do not close it, so the close button is the intended way
                    // out.
                    PopupWindow popupWindow = new PopupWindow(popwindowView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            changeExecuteState(false);

                            // For a modal web prompt, closing it logs the user out instead of
                            // exiting the process as the text dialog does.
                            if (modal == 1) {
                                logout();
                            }
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.showAtLocation(popwindowView, Gravity.CENTER, 0, 0);

                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 防沉迷弹窗状态,防止重复弹窗
     *
     * @param state 是否正在展示
     */
    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

    /**
     * All dialogs and resource lookups use the Activity held by CHPlatform at the moment of the
     * call.
     */
    private Activity getContext() {
        return CHPlatform.getInstance().getContext();
    }
}
