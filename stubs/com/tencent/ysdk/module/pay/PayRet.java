// Stand-in for YSDK's billing answer (not the real SDK).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret; // 0: the call went through and payState tells the outcome
    public int flag;
    public int payState; // 0 paid, 1 cancelled, 2 error, -1 unknown

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
