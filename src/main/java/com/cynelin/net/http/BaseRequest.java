/*
 * A subclass names its response class and path. execute joins the path to the shared base address,
 * fetches it on a pooled worker thread, parses the body into that class and posts the outcome to
 * the main thread. Any exception while fetching or parsing becomes onError; everything else goes
 * to onSuccess.
 */
package com.cynelin.net.http;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.cynelin.net.callback.ResponseCallback;
import com.cynelin.net.data.response.newsapi.BaseResponse;
import com.cynelin.net.http.error.ApiError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * An HTTP GET off the main thread whose JSON answer is parsed into the response type; the
 * callback runs on the main thread.
 */
public abstract class BaseRequest<T extends BaseResponse<?>> {
    private static final Executor EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Until setBaseUrl runs, the address is the bare path, which URL rejects for lacking a
     * protocol, so the request ends in onError.
     */
    private static String baseUrl = "";

    private final Class<T> responseClass;

    protected BaseRequest(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /**
     * The path and query under the base address.
     */
    protected abstract String getPath();

    /**
     * A null value is sent as empty text; other text is form-encoded, so "a b&c" becomes
     * "a+b%26c".
     */
    protected static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public void execute(final ResponseCallback<T> callback) {
        // Bound to the main looper, not the calling thread, so execute can be called from any
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                String failure = null;
                try {
                    response = JSON.parseObject(get(baseUrl + getPath()), responseClass);
                } catch (Exception e) {
                    // String.valueOf keeps failure non-null even when the exception has no
                    // message, so the error branch is still taken; a null here would send
                    // onSuccess(null).
                    failure = String.valueOf(e.getMessage());
                }
                final T result = response;
                final String error = failure;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (error != null) {
                            callback.onError(new ApiError(error));
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Connect and read each time out after ten seconds. Timeouts and HTTP error statuses surface
     * as exceptions from getInputStream or read, and so reach onError.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // Decoded as UTF-8, whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
