/*
 * Null-or-empty check; whitespace-only text counts as non-empty.
 */
package com.video.downloader.utils;

public final class StringUtils {
    public static final boolean isNullOrEmpty(String jsonStr) {
        return jsonStr == null || jsonStr.length() == 0;
    }
}
