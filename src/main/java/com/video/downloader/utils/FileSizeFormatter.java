package com.video.downloader.utils;

import java.util.ArrayList;

import okhttp3.z;

public final class FileSizeFormatter {
    public static final FileSizeFormatter instance = new FileSizeFormatter();

    public final int toSeconds(long millis) {
        // Truncates: 1999 gives 1.
        return (int) (millis / 1000);
    }

    /**
     * Decimal megabytes: 1,500,000 bytes gives 1.5.
     */
    public final float toMegabytes(long bytes) {
        return ((float) bytes) / 1000000.0f;
    }

    // builds two HTTP clients that are not kept
    static {
        z.a builder = new z.a();
        ArrayList pins = new ArrayList<>();
        builder.b(new okhttp3.h(kotlin.collections.o.Y(pins), null, 2));
        builder.a(okhttp3.brotli.a.a);
        new z(builder);
        z.a plainBuilder = new z.a();
        ArrayList plainPins = new ArrayList<>();
        plainBuilder.b(new okhttp3.h(kotlin.collections.o.Y(plainPins), null, 2));
        new z(plainBuilder);
    }
}
