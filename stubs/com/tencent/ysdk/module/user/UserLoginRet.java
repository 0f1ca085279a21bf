// Stand-in for YSDK's sign-in answer (not the real SDK).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag; // 0: signed in
    public int platform; // see ePlatform
    public String open_id;
    public String nick_name;
    public String pf;
    public String pf_key;
    public String token; // the access token
    public String pay_token; // QQ sign-ins carry one
    public int login_type;

    public String getAccessToken() {
        return token;
    }

    public String getPayToken() {
        return pay_token;
    }

    public int getLoginType() {
        return login_type;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", open_id=" + open_id
                + ", nick_name=" + nick_name + ", pf=" + pf + ", pf_key=" + pf_key + ", token=" + token
                + ", pay_token=" + pay_token + ", login_type=" + login_type + "}";
    }
}
