// Stand-in for YSDK's billing listener (not the real SDK).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
