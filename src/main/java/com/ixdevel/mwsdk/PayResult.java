/*
 * Outcome of a payment passed to the game's onPayResult. success, code and msg are set only by the
 * two factories. The success factory leaves code 0 and msg null, and the failure factory leaves
 * success false. Both order ids start null and are filled through their setters, as PayTest shows
 * with "A1" as the game order on both success and failure.
 */
package com.ixdevel.mwsdk;

/**
 * @Description: 支付结果
 */
public class PayResult {

    private boolean success;
    private int code;
    private String msg;
    private String sdkOrder;
    private String cpOrder;

    public static PayResult createSuccessResult() {
        PayResult result = new PayResult();
        result.success = true;
        return result;
    }

    public static PayResult createFaileResult(int code, String msg) {
        PayResult result = new PayResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getSdkOrder() {
        return sdkOrder;
    }

    public void setSdkOrder(String sdkOrder) {
        this.sdkOrder = sdkOrder;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }
}
