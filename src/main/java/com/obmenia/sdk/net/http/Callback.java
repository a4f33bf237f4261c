/*
 * Base for request callbacks: onResponse maps the raw body onto the class given at construction
 * and hands it to onNext, while parse errors and transport failures both end in onError, whose
 * default only logs.
 */
package com.obmenia.sdk.net.http;

import com.google.gson.Gson;
import com.obmenia.sdk.log.Log;

/** 请求回调：应答解析成 T 交给 onNext，网络或解析失败交给 onError；都在主线程 */
public abstract class Callback<T> {

    protected final Class<T> clazz;

    public Callback(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected void onError(int code, String msg, String requestId) {
        Log.e("request error " + code + ": " + msg);
    }

    /** 请求没有得到应答 */
    public void onFailure(int code, String msg) {
        // No answer arrived, so there is no request ID and null is passed.
        onError(code, msg, null);
    }

    public void onResponse(String body) {
        T t;
        try {
            t = new Gson().fromJson(body, clazz);
        } catch (Exception e) {
            onError(-2, "数据解析失败", null);
            return;
        }
        onNext(t);
    }
}
