/*
 * Adapts an OkHttp asynchronous callback to a Kotlin function taking a status code and body text.
 * Only a 200 response has its body read as UTF-8 text; other codes and read failures report an
 * empty string. A transport failure is reported as code 404 with an empty string. A 200 with a
 * null body invokes nothing.
 */
package com.video.downloader.utils;

import java.io.IOException;
import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class PostCallback implements okhttp3.Callback {
    public final kotlin.jvm.functions.Function2<Integer, String, kotlin.Unit> callback;

    public PostCallback(kotlin.jvm.functions.Function2<? super Integer, ? super String, kotlin.Unit> onResult) {
        this.callback = (kotlin.jvm.functions.Function2<Integer, String, kotlin.Unit>) onResult;
    }

    @Override
    public void onResponse(okhttp3.Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");

        int code = response.code();
        if (code == 200) {
            InputStream stream = null;
            ResponseBody body = response.body();
            if (body != null) {
                stream = body.byteStream();
            }
            if (stream != null) {
                try {
                    String text = org.apache.commons.io.IOUtils.toString(stream, "utf-8");
                    if (callback != null) {
                        callback.invoke(response.code(), text);
                    }
                } catch (Throwable th) {
                    if (callback != null) {
                        callback.invoke(response.code(), "");
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.invoke(code, "");
            }
        }
        // Runs after the callback, by which time the body has been read fully into a String.
        response.close();
    }

    @Override
    public void onFailure(okhttp3.Call call, IOException e) {
        Intrinsics.checkNotNullParameter(call, "call");
        if (callback != null) {
            // Callers see a network failure the same way as a server 404.
            callback.invoke(404, "");
        }
    }
}
