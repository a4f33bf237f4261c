/*
 * Builds and sends form-encoded POST requests. A Request gathers URL and parameters through
 * chained calls and may open LoadingDialog; execute then runs send on a thread pool. The body, or
 * a failure, is posted back to the main looper, where the loading dialog is closed before the
 * Callback gets onResponse or onFailure. Non-200 status, I/O errors and timeouts all become
 * onFailure with code -1.
 */
package com.obmenia.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obmenia.sdk.log.Log;
import com.obmenia.sdk.net.http.Callback;
import com.obmenia.sdk.net.service.BaseService;
import com.obmenia.sdk.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * POST 表单请求：在后台线程发出，结果回到主线程。
 * 系统属性 buer.server（如 http://127.0.0.1:8080）设置后，所有请求的协议、主机和端口都换成它。
 */
public class HttpUtils {

    public static final String SERVER_PROPERTY = "buer.server";

    /**
     * Lazy singleton without locking; all requests share its pool and its main-thread Handler.
     */
    private static HttpUtils instance;
    /**
     * A cached pool starts a thread per concurrent request and reuses idle ones, with no cap on
     * how many run at once.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static HttpUtils getInstance() {
        if (instance == null) {
            instance = new HttpUtils();
        }
        return instance;
    }

    public Request post() {
        return new Request();
    }

    /**
     * Posts to getURL_LOGIN(), the base URL plus user.php.
     */
    public Request postBASE_URL() {
        return post().url(BaseService.getURL_LOGIN());
    }

    public Request postTHIRD_LOGIN_URL() {
        return post().url(BaseService.THIRD_LOGIN_URL);
    }

    /**
     * Keeps the path and query of url and swaps the part before them for the property value: a URL
     * whose path is /api/user.php becomes the property value followed by /api/user.php, so a value
     * ending in a slash yields a double slash.
     */
    private static String resolve(String url) throws Exception {
        String server = System.getProperty(SERVER_PROPERTY);
        // An unset or empty property leaves the URL unchanged.
        if (server == null || server.isEmpty()) {
            return url;
        }
        return server + new URL(url).getFile();
    }

    public class Request {
        private String url;
        /**
         * LinkedHashMap keeps insertion order in the encoded body; putting an existing key again
         * replaces its value but keeps its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Set only when a loading dialog was opened, which tells deliver to close it.
         */
        private Activity progressActivity;

        public Request url(String url) {
            this.url = url;
            return this;
        }

        public Request addDo(String doName) {
            // do is an ordinary form field, so a second addDo overwrites the first.
            return addParams("do", doName);
        }

        public Request addParams(String key, String value) {
            // A null value is skipped, so the key is omitted and any earlier value for it stays.
            if (value != null) {
                params.put(key, value);
            }
            return this;
        }

        public Request addMapParams(Map<String, String> map) {
            // Copies every entry, including null values, without the check addParams makes.
            params.putAll(map);
            return this;
        }

        public Request isShowprogressDia(Activity activity, boolean show, String msg) {
            // The dialog opens here while the request is being built, not in execute; only deliver
            // closes it.
            if (show) {
                progressActivity = activity;
                LoadingDialog.showDialogForLoading(activity, msg);
            }
            return this;
        }

        /**
         * Does nothing beyond returning the same Request.
         */
        public Request build() {
            return this;
        }

        /**
         * Returns at once; the callback runs later on the main thread, exactly once, with either
         * onResponse or onFailure.
         */
        public void execute(final Callback<?> callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String body = send();
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(body);
                            }
                        });
                    } catch (final Exception e) {
                        // Any exception from send, including a non-200 status or a timeout, is
                        // logged and becomes onFailure(-1); the cause is not passed to the
                        // callback.
                        Log.e("request " + url + " failed: " + e);
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(-1, "网络异常,请检查连接状态或稍后再试");
                            }
                        });
                    }
                }
            });
        }

        /**
         * Closing the dialog before running the callback matters because LoadingDialog holds one
         * shared dialog: in the reverse order, a loading dialog opened by the callback would be
         * closed at once.
         */
        private void deliver(final Runnable r) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressActivity != null) {
                        LoadingDialog.cancelDialogForLoading();
                    }
                    r.run();
                }
            });
        }

        private String send() throws Exception {
            // The URL is resolved on each send, so changing the property affects requests sent
            // afterwards.
            HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
            conn.setRequestMethod("POST");
            // 10 seconds each for connecting and for reading; exceeding either throws and is
            // reported as a network failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // Closing the stream after writing ends the request body; the form encoding comes from
            // CommonUtils.getRequestData.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(CommonUtils.getRequestData(params, "UTF-8").getBytes("UTF-8"));
            }
            // Only 200 counts as success; codes such as 201 or 204 fail too.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the body in 4096-byte chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // Decoded as UTF-8 whatever charset the response declares.
            return body.toString("UTF-8");
        }
    }
}
