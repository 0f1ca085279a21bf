// Stand-in for YSDK's platform enum (not the real SDK): the platform a player signs in with.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    // The ordinal is the platform's number: 1 is QQ, 2 is WeChat.
    None, QQ, WX;

    public static ePlatform getEnum(int platform) {
        return platform > 0 && platform < values().length ? values()[platform] : None;
    }
}
