// Stand-in for YSDK's anti-addiction notice (not the real SDK).
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily;
    public int type; // 1 and 2: text notice, 3: web page
    public int modal; // 1: the game must end or log out once the player has seen it
    public String title;
    public String content;
    public String url;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", ruleFamily=" + ruleFamily + ", type=" + type
                + ", modal=" + modal + ", title=" + title + ", content=" + content + ", url=" + url + "}";
    }
}
