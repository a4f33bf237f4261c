/*
 * Endpoint URLs under one base; getURL_LOGIN's address is what HttpUtils.postBASE_URL posts to.
 */
package com.obmenia.sdk.net.service;

public class BaseService {

    public static final String BASE_URL = "https://sdk.example/api/";

    public static final String THIRD_LOGIN_URL = BASE_URL + "third_login.php";

    public static String getURL_LOGIN() {
        return BASE_URL + "user.php";
    }
}
