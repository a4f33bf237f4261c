/*
 * Gson target for the order answer: info holds the order ID and discount, left null or 0.0 when
 * the JSON omits them.
 */
package com.obmenia.sdk.model;

/** 下单应答 */
public class PayOrderResult {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String orderID;
        private double discount;

        public String getOrderID() {
            return orderID;
        }

        public double getDiscount() {
            return discount;
        }
    }
}
