// Stand-in for YSDK's listener on the anti-addiction register window (not the real SDK).
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
