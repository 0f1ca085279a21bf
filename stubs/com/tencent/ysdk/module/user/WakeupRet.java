// Stand-in for YSDK's wake-up answer (not the real SDK).
package com.tencent.ysdk.module.user;

public class WakeupRet {
    public int flag;
}
