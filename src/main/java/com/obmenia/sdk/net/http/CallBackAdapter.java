/*
 * Expects a JSON object envelope: the whole object is mapped onto T, then the code field decides
 * the route. Code 1 goes to onNext; any other code first hands the mapped object to
 * onErrorJavaBean, then passes msg, request_id and error_code_msg to onErrorData, whose default
 * drops error_code_msg and calls onError.
 */
package com.obmenia.sdk.net.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obmenia.sdk.net.utilss.json.JsonParser;

/** SDK 服务器应答 {code, msg, request_id, error_code_msg, info}：code 为 SUCCESS 时 onNext，否则按失败处理 */
public abstract class CallBackAdapter<T> extends Callback<T> {

    public static final int SUCCESS = 1;

    public CallBackAdapter(Class<T> clazz) {
        super(clazz);
    }

    protected void onErrorJavaBean(T t) {
    }

    public void onErrorData(int code, String msg, String requestId, String errorCodeMsg) {
        onError(code, msg, requestId);
    }

    @Override
    public void onResponse(String body) {
        JsonObject json;
        T t;
        try {
            // A body that is not JSON, or is JSON but not an object such as an array, throws here
            // and is reported as -2 before any code check.
            json = new JsonParser().parse(body).getAsJsonObject();
            t = new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            onError(-2, "数据解析失败", null);
            return;
        }
        // A missing code counts as -2, so it fails like a parse error but still reaches
        // onErrorJavaBean with the mapped object.
        int code = json.has("code") ? json.get("code").getAsInt() : -2;
        if (code == SUCCESS) {
            onNext(t);
        } else {
            onErrorJavaBean(t);
            onErrorData(code, text(json, "msg"), text(json, "request_id"), text(json, "error_code_msg"));
        }
    }

    private static String text(JsonObject json, String key) {
        JsonElement e = json.get(key);
        // Absent and JSON-null keys both give null.
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
