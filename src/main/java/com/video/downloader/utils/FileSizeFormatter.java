/*
 * Converts units with decimal factors and integer truncation: milliseconds to whole seconds, bytes
 * to megabytes as a float, and bytes to whole kilobytes. Loading the class also runs a static
 * block that builds OkHttp clients.
 */
package com.video.downloader.utils;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

public final class FileSizeFormatter {
    public static final FileSizeFormatter instance = new FileSizeFormatter();

    public final int toSeconds(long millis) {
        // Truncates toward zero, so 1,999 ms gives 1 and -1,500 gives -1; results past
        // Integer.MAX_VALUE wrap in the cast.
        return (int) (millis / 1000);
    }

    public final float toMegabytes(long bytes) {
        // 1,500,000 bytes gives 1.5.
        return ((float) bytes) / 1000000.0f;
    }

    /**
     * Decimal kilobytes, truncated: 1,500 bytes gives 1.
     */
    public final int toKilobytes(long bytes) {
        return (int) (bytes / 1000);
    }

    // builds two HTTP clients that are not kept
    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ArrayList pins = new ArrayList<>();
        builder.certificatePinner(new okhttp3.CertificatePinner(kotlin.collections.CollectionsKt.toSet(pins), null));
        builder.addInterceptor(okhttp3.brotli.BrotliInterceptor.INSTANCE);
        builder.build();
        OkHttpClient.Builder plainBuilder = new OkHttpClient.Builder();
        ArrayList plainPins = new ArrayList<>();
        plainBuilder.certificatePinner(new okhttp3.CertificatePinner(kotlin.collections.CollectionsKt.toSet(plainPins), null));
        plainBuilder.build();
    }
}
