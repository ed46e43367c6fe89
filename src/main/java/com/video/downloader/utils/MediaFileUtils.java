/*
 * String helpers that take a file name, an extension or the last path segment out of a URL, plus a
 * delete helper that reports success as a boolean. The URL helpers cut the text by regex or by
 * index rather than parsing a URI, so they accept any string.
 */
package com.video.downloader.utils;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public final class MediaFileUtils {
    public static final MediaFileUtils instance = new MediaFileUtils();
    public static final Pattern URL_PATTERN = Pattern.compile("(?:.*\\\\|/)([^\\\\|/|?]*)\\??");

    public final boolean deleteFile(File file) {
        if (file != null) {
            try {
                if (file.exists()) {
                    return file.delete();
                }
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public final String getFileNameFromUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Matcher matcher = URL_PATTERN.matcher(url);
        String fileName = "";
        while (matcher.find()) {
            fileName = matcher.group(1);
        }
        return fileName;
    }

    public final String getExtensionFromUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        int index = url.lastIndexOf('#');
        if (index > 0) {
            url = url.substring(0, index);
        }

        index = url.lastIndexOf('?');
        if (index > 0) {
            url = url.substring(0, index);
        }

        index = url.lastIndexOf('/');
        if (index >= 0) {
            url = url.substring(index + 1);
        }
        // A name ending in a slash, or containing a space or other character outside the allowed
        // set, gives "", and a name with no dot also ends as "".
        if ((url.length() == 0) || !Pattern.matches("[a-zA-Z_0-9\\.\\-\\(\\)\\%]+", url)) {
            return "";
        }

        int dotIndex = url.lastIndexOf('.');
        if (dotIndex >= 0) {
            return url.substring(dotIndex + 1);
        }

        return "";
    }

    public final String getUrlPathPart(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        int pathStartPosition = url.lastIndexOf('/') + 1;
        int maxLength = url.length();
        int queryStartPosition = url.lastIndexOf('?');
        int pathMaxLength = queryStartPosition == -1 ? maxLength : queryStartPosition;
        int fragmentStartPosition = url.lastIndexOf('#');
        int pathEndPosition = Math.min(pathMaxLength, fragmentStartPosition == -1 ? maxLength : fragmentStartPosition);
        return url.substring(pathStartPosition, pathEndPosition);
    }
}
