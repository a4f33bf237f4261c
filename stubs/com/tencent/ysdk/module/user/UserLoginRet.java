/*
 * Stand-in for the YSDK sign-in service's login record: flag 0 is a valid login, any other flag
 * means there is none.
 */
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag = -1;
    public String msg;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String pay_token;
    public String access_token;
    public String refresh_token;

    public String getPayToken() {
        return pay_token;
    }

    public String getAccessToken() {
        return access_token;
    }

    public String getRefreshToken() {
        return refresh_token;
    }
}
