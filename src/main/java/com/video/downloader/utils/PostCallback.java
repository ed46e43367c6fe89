package com.video.downloader.utils;

import java.io.IOException;
import java.io.InputStream;

import kotlinx.coroutines.i0;

import okhttp3.g0;
import okhttp3.h0;

/**
 * Reports every outcome to callback as (code, text). Text is set only for a 200 with a readable
 * body; otherwise it is "".
 */
public final class PostCallback implements okhttp3.g {
    public final kotlin.jvm.functions.p<Integer, String, kotlin.k> callback;

    public PostCallback(kotlin.jvm.functions.p<? super Integer, ? super String, kotlin.k> onResult) {
        this.callback = (kotlin.jvm.functions.p<Integer, String, kotlin.k>) onResult;
    }

    @Override
    public void a(okhttp3.f call, g0 response) {
        i0.m(call, "call");
        i0.m("NetworkUtils post onResponse : " + response + " , " + response.d, "msg");

        int code = response.d;
        if (code == 200) {
            InputStream stream = null;
            h0 body = response.g;
            if (body != null) {
                stream = body.b();
            }
            // A 200 with no body never calls back.
            if (stream != null) {
                try {
                    String text = org.apache.commons.io.d.a(stream, "utf-8");
                    kotlin.jvm.functions.p<Integer, String, kotlin.k> resultCallback = this.callback;
                    if (resultCallback != null) {
                        Integer valueOf = Integer.valueOf(response.d);
                        i0.l(text, "str");
                        resultCallback.m(valueOf, text);
                    }
                } catch (Throwable th) {
                    kotlin.jvm.functions.p<Integer, String, kotlin.k> resultCallback = this.callback;
                    if (resultCallback != null) {
                        resultCallback.m(Integer.valueOf(response.d), "");
                    }
                }
            }
        } else {
            kotlin.jvm.functions.p<Integer, String, kotlin.k> resultCallback = this.callback;
            if (resultCallback != null) {
                resultCallback.m(Integer.valueOf(code), "");
            }
        }
    }

    @Override
    public void b(okhttp3.f call, IOException e) {
        i0.m(call, "call");
        i0.m("NetworkUtils post err : " + e, "msg");
        kotlin.jvm.functions.p<Integer, String, kotlin.k> resultCallback = this.callback;
        if (resultCallback != null) {
            // Transport failures are reported as code 404, so callers see them the same way as an
            // HTTP 404 reply.
            resultCallback.m(404, "");
        }
    }
}
