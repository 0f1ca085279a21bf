/*
 * Payment the game requests through CHPlatform.pay, filled by setters; unset values stay 0, or
 * null for the order id. With price 6 and ratio 10, PayTest expects 60 to be sent to YSDK and only
 * the price, 6, to be reported to the server.
 */
package com.ixdevel.mwsdk;

/**
 * @Description: 支付参数
 */
public class PayParams {

    private int price; // 价格
    private int ratio; // 兑换比例, price * ratio is the amount asked of YSDK
    private String orderID; // 游戏订单号

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRatio() {
        return ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    @Override
    public String toString() {
        // Lists all three fields, with a null order id shown as "null".
        return "PayParams{price=" + price + ", ratio=" + ratio + ", orderID=" + orderID + "}";
    }
}
