/*
 * Gson target for a payment answer; fields the JSON omits stay 0 or null.
 */
package com.obmenia.third;

/** YSDK 支付服务器的应答：state 为 1 表示成功，money 为余额（游戏币） */
public class Result {

    private int state;
    private String msg;
    private int money;

    public int getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public int getMoney() {
        return money;
    }
}
