/*
 * Gson target whose info carries the payment platform, null when absent.
 */
package com.obmenia.sdk.model;

/** 支付方式应答 */
public class PayTypeResult {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String platform;

        public String getPlatform() {
            return platform;
        }
    }
}
