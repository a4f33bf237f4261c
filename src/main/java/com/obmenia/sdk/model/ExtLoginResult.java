package com.obmenia.sdk.model;

/** 渠道登录校验应答 */
public class ExtLoginResult extends LoginReturn {
}
