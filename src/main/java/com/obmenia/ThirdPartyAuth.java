/*
 * Holds the result of a third-party authorization: an open ID and a login type. Both are fixed at
 * construction.
 */
package com.obmenia;

/** 第三方授权结果；loginType 258 为 QQ，其余为微信 */
public class ThirdPartyAuth {

    private final String openId;
    private final int loginType;

    public ThirdPartyAuth(String openId, int loginType) {
        this.openId = openId;
        this.loginType = loginType;
    }

    public String getOpenId() {
        return openId;
    }

    public int getLoginType() {
        return loginType;
    }
}
