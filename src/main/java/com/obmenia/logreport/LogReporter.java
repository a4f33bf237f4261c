/*
 * Sends error reports to the SDK server as log_report requests.
 */
package com.obmenia.logreport;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.CallBackAdapter;
import com.obmenia.sdk.net.status.BaseInfo;
import com.obmenia.sdk.utils.HttpUtils;

/** 把错误上报给 SDK 服务器 */
public class LogReporter {

    private static LogReporter instance;

    public static LogReporter getInstance() {
        if (instance == null) {
            instance = new LogReporter();
        }
        return instance;
    }

    /**
     * Posts the numbers as text and reads BaseInfo.gAppId when called. It returns before the
     * request completes. Success is only logged, and failures are handled by CallBackAdapter's
     * default handling.
     */
    public void report(int code, int type, String msg, String requestId, String errorCodeMsg) {
        HttpUtils.getInstance().postBASE_URL()
                .addDo("log_report")
                .addParams("appid", BaseInfo.gAppId)
                .addParams("code", String.valueOf(code))
                .addParams("type", String.valueOf(type))
                .addParams("msg", msg)
                .addParams("request_id", requestId)
                .addParams("error_code_msg", errorCodeMsg)
                .build()
                .execute(new CallBackAdapter<Object>(Object.class) {
                    @Override
                    protected void onNext(Object o) {
                        Log.i("log reported");
                    }
                });
    }
}
