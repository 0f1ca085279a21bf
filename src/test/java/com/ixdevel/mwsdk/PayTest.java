/*
 * Exercises CHPlatform.pay after a QQ login. Each payment of price 6 at ratio 10 for order "A1"
 * first produces an "ysdk/auto_repair" report and asks YSDK for 60. It then yields exactly one
 * PayResult. A paid order succeeds and is reported to "ysdk/pay_m" with the price, the order and a
 * pay state. A cancelled or refused one fails with code -1 or -2 and sends no such report.
 */
package com.ixdevel.mwsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdevel.mwsdk.stub.ServerStub;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

public class PayTest extends SdkTestBase {

    /** Pays 6 at ratio 10 for order A1 with YSDK answering this, and gives what the game heard. */
    private PayResult pay(PayRet answer) throws Exception {
        // Cleared first, because heard still holds the login result and the helper expects exactly
        // one new entry.
        heard.clear();
        YSDKApi.payAnswer = answer;
        PayParams params = new PayParams();
        params.setPrice(6);
        params.setRatio(10);
        params.setOrderID("A1");
        CHPlatform.getInstance().pay(params);
        assertEquals("ysdk/auto_repair", server.take().path);
        // 60 is price × ratio, 6 × 10, in the form YSDKApi received it.
        assertEquals("60", YSDKApi.rechargeSaveValue);
        // The result to the game is delivered only after the main looper runs.
        idle();
        assertEquals(1, heard.size());
        return (PayResult) heard.get(0);
    }

    private static PayRet answer(int ret, int flag, int payState) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.flag = flag;
        answer.payState = payState;
        return answer;
    }

    @Test
    public void paidOrderSucceedsAndIsReported() throws Exception {
        loginWith(QQ, account(0, 1));
        // Each pair maps YSDK's payState to the "ps" reported: 0 gives 1, 2 gives 2, and -1 gives
        // 1.
        int[][] payStateAndReported = {{0, 1}, {2, 2}, {-1, 1}};
        for (int[] payState : payStateAndReported) {
            PayResult result = pay(answer(0, 0, payState[0]));
            assertTrue(result.isSuccess());
            assertEquals("A1", result.getCpOrder());
            // The SDK order id is empty, while the game's order id comes back as given.
            assertEquals("", result.getSdkOrder());
            ServerStub.Request report = server.take();
            assertEquals("ysdk/pay_m", report.path);
            // "amt" is the price itself, 6, not the 60 sent to YSDK, and "bn" is the game's order
            // id.
            assertEquals(Map.of("oi", "open-1", "ok", "pay-1", "t", "QQ", "pf", "pf-1", "pfk", "pfkey-1",
                    "amt", "6", "bn", "A1", "ps", String.valueOf(payState[1])), report.fields);
        }
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        // rechargeResData must start with the four bytes in png.
        assertArrayEquals(png, Arrays.copyOf(YSDKApi.rechargeResData, 4));
    }

    @Test
    public void unpaidOrderFailsAndIsNotReported() throws Exception {
        loginWith(QQ, account(0, 1));
        // A null answer from YSDK makes the payment count as cancelled.
        PayResult cancelled = pay(null);
        assertFalse(cancelled.isSuccess());
        assertEquals(-1, cancelled.getCode());
        assertEquals("用户取消支付1", cancelled.getMsg());
        assertEquals("A1", cancelled.getCpOrder());

        PayResult refused = pay(answer(1, 4001, 0));
        assertFalse(refused.isSuccess());
        // A refusal (ret 1) gives code -2, and the message ends with YSDK's flag, 4001.
        assertEquals(-2, refused.getCode());
        assertEquals("用户取消支付4001", refused.getMsg());
        // no pay_m came before the next payment's report
        pay(null);
    }
}
