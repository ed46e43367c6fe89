/*
 * Helpers for reading HTTP response text and ranking media variants by quality. readResponseBody
 * turns an OkHttp body into a string under a read timeout and returns an empty string on any
 * failure. parseResolution pulls a pixel height out of labels such as 720p or 1280x720.
 * getQualityRank uses that height to score a MediaInfo: audio entries score 0, label-only entries
 * 1 to 3, and entries with a parsable resolution score their height.
 */
package com.video.downloader.factory;

import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import kotlin.text.Regex;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import com.video.downloader.data.MediaInfo;

public final class VideoQualityUtils {
    public static final VideoQualityUtils INSTANCE = new VideoQualityUtils();
    public static final Regex heightPattern = new Regex("\\d{3,4}p");
    public static final Regex resolutionPattern = new Regex("\\d{3,4}x\\d{3,4}");

    // mask 的第 2 位置位时使用默认超时 10 秒
    public static String readResponseBody(ResponseBody body) {
        return readResponseBody(INSTANCE, body, 0L, 2);
    }

    public static String readResponseBody(VideoQualityUtils utils, ResponseBody body, long timeout, int mask) {
        // Mask bit 2 means the caller's timeout is ignored and 10 seconds is used; the
        // one-argument overload always passes this bit.
        if ((mask & 2) != 0) {
            timeout = 10L;
        }
        BufferedSource source = body != null ? body.source() : null;
        if (source != null) {
            try {
                // A read that stalls past this timeout throws, and the outer catch turns that into
                // an empty string.
                source.timeout().timeout(timeout, TimeUnit.SECONDS);
                String text = null;
                if (body != null) {
                    BufferedSource bufferedSource = body.source();
                    try {
                        MediaType contentType = body.contentType();
                        Charset charset;
                        // The charset comes from the Content-Type header, defaulting to UTF-8 when
                        // the header or its charset is absent; readBomAsCharset then lets a byte
                        // order mark in the body override it.
                        if (contentType == null || (charset = contentType.charset(Charsets.UTF_8)) == null) {
                            charset = Charsets.UTF_8;
                        }
                        text = bufferedSource.readString(okhttp3.internal.Util.readBomAsCharset(bufferedSource, charset));
                    } catch (Throwable t) {
                        // closeFinally closes the source on both paths, attaching any close error
                        // to the read error when reading failed.
                        CloseableKt.closeFinally(bufferedSource, t);
                        throw t;
                    }
                    CloseableKt.closeFinally(bufferedSource, null);
                }
                return text == null ? "" : text;
            } catch (Throwable t) {
                // 读取失败时返回空字符串
            }
        }
        return "";
    }

    public final String getQualityLabel(int height) {
        if (height >= 720) {
            return "HD";
        }
        return "SD";
    }

    public final int parseResolution(String label) {
        // Regex.matches needs the whole label to match; "1080p" gives 1080 by dropping the
        // trailing p.
        if (heightPattern.matches(label)) {
            try {
                return Integer.parseInt(label.substring(0, label.length() - 1));
            } catch (Exception e) {
                return -1;
            }
        }
        if (resolutionPattern.matches(label)) {
            try {
                // For a WxH label the height is the part after x, so "1920x1080" gives 1080.
                return Integer.parseInt(label.substring(label.indexOf("x") + 1));
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public final int getQualityRank(MediaInfo mediaInfo) {
        // Entries typed as audio, or carrying an audio URL without a video URL, rank 0.
        if (!mediaInfo.type.contains("audio") && (!mediaInfo.hasAudioUrl() || mediaInfo.hasVideoUrl())) {
            String resolutionLabel = mediaInfo.resolutionLabel;
            if (resolutionLabel.length() == 0) {
                // Without a resolution label the quality label decides: empty ranks 1, HD ranks 3
                // and anything else 2, all below any parsed height of 100 or more.
                if (mediaInfo.qualityLabel.length() == 0) {
                    return 1;
                }
                if (mediaInfo.qualityLabel.equalsIgnoreCase("HD")) {
                    return 3;
                }
                return 2;
            }
            int height = parseResolution(resolutionLabel);
            // An unparsable resolution label falls back to 1.
            if (height >= 0) {
                return height;
            }
            return 1;
        }
        return 0;
    }
}
