/*
 * A lazily created singleton that sends form-encoded parameters asynchronously through one shared
 * OkHttpClient and one Gson. post calls onRequestBefore on the caller's thread, then enqueues the
 * call. On OkHttp's worker thread the answer is read, and every outcome is passed to the main
 * looper through a Handler. Network errors go to onFailure, and non-2xx statuses or unreadable
 * bodies go to onError. Otherwise the body, parsed into callback.mType, goes to onSuccess.
 */
package com.example.jituo.xkzt.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts over OkHttp; the answer's JSON is read into the callback's type, and the callback
 * runs on the main thread.
 */
public class HttpUtilsNew {
    private static HttpUtilsNew instance;
    /**
     * The client uses a 5-second connect timeout and a 10-second read timeout for every request.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
    private final Gson gson = new Gson();

    public static synchronized HttpUtilsNew getInstance() {
        if (instance == null) {
            instance = new HttpUtilsNew();
        }
        return instance;
    }

    /**
     * Each map entry becomes one form field; a null key or value makes FormBody.Builder.add throw
     * before anything is sent.
     */
    public <T> void post(String url, Map<String, String> params, BaseCallback<T> callback, String tag) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(body.build()).build();
        // The callbacks update the UI, so they are posted to the main looper rather than run on
        // OkHttp's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        callback.onRequestBefore();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(request, e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the status check, so the body is consumed on every
                    // path. string() throws IOException on a broken stream, which the catch below
                    // handles.
                    String body = response.body().string();
                    if (!response.isSuccessful()) {
                        // A null exception here lets onError tell a bad status apart from a body
                        // that failed to read or parse.
                        handler.post(() -> callback.onError(response, response.code(), null));
                        return;
                    }
                    // JSON that does not match mType throws a JsonParseException subclass, which
                    // is sent to onError with the exception.
                    T result = gson.fromJson(body, callback.mType);
                    handler.post(() -> callback.onSuccess(response, result));
                } catch (IOException | JsonParseException e) {
                    handler.post(() -> callback.onError(response, response.code(), e));
                }
            }
        });
    }
}
