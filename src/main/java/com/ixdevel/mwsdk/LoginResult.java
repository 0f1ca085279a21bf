/*
 * Outcome of a login, handed to the game in its public fields. createSuccessResult sets only
 * success, leaving the account fields for the caller to fill. createFaileResult sets code and msg
 * and leaves success false.
 */
package com.ixdevel.mwsdk;

/**
 * @Description: 登录结果
 */
public class LoginResult {

    public boolean success;
    public int code;
    public String msg;

    public String sdkToken;
    public String sdkUserId;
    public String sdkUserName;
    public String extensionJson;

    public static LoginResult createSuccessResult() {
        LoginResult result = new LoginResult();
        result.success = true;
        return result;
    }

    public static LoginResult createFaileResult(int code, String msg) {
        LoginResult result = new LoginResult();
        result.code = code;
        result.msg = msg;
        return result;
    }
}
