/*
 * Gson target for the login answer; there are no setters, so a key absent from the JSON leaves its
 * field null, or 0 for login.
 */
package com.obmenia.sdk.model;

/** 服务器登录应答 */
public class LoginReturn {

    /**
     * Null when the answer has no info object, so check it before reading uid or uname.
     */
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uid;
        private String uname;
        private Ys_wz_0001 ys_wz_0001;

        public String getUid() {
            return uid;
        }

        public String getUname() {
            return uname;
        }

        public Ys_wz_0001 getYs_wz_0001() {
            return ys_wz_0001;
        }
    }

    /** 实名认证：login 为 1 时需要实名 */
    public static class Ys_wz_0001 {
        private int login;

        public int getLogin() {
            return login;
        }
    }
}
