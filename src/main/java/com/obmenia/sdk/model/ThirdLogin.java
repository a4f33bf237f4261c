package com.obmenia.sdk.model;

/** 第三方登录应答 */
public class ThirdLogin extends LoginReturn {
}
