/*
 * Central lookup for supported video sites and a process-wide cache of parsed videos. A URL is
 * accepted only if OkHttp can parse it as an HTTP URL. The parsers are then tried in list order,
 * and the first whose canParse returns true decides the source. Videos are cached by URL in a
 * concurrent map. putVideo stores one and posts its URL to a LiveData so observers can re-read the
 * cache entry.
 */
package com.video.downloader.factory;

import androidx.lifecycle.MutableLiveData;

import com.video.downloader.factory.facebook.FBMediaParser;
import com.video.downloader.factory.tiktok.TikTokParser;
import com.video.downloader.factory.twitter.TwitterMediaParser;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

public final class VideoSourceRegistry {
    /**
     * List order sets priority when more than one parser accepts a URL.
     */
    public static final List<MediaParser> parsers = Arrays.asList(new MediaParser[]{new FBMediaParser(),
            new TwitterMediaParser(), new TikTokParser()});
    public static final ConcurrentHashMap<String, VideoInfo> videoCache = new ConcurrentHashMap<>();
    public static final MutableLiveData<String> videoLiveData = new MutableLiveData<>();

    public static final VideoInfo getOrCreateVideo(String url) {
        VideoInfo videoInfo = videoCache.get(url);
        if (videoInfo == null) {
            // A placeholder entry with source type 1 and no media; mask 67 leaves the id and
            // thumbnail empty and extra null.
            videoInfo = new VideoInfo(null, null, url, 1, Collections.emptyList(), System.currentTimeMillis(), null, 67);
            videoCache.put(url, videoInfo);
        }
        return videoInfo;
    }

    // 通过解析器获取解析器的解析的 name
    public static final String getSourceName(String url) {
        if (!isValidUrl(url)) {
            return null;
        }
        for (MediaParser parser : parsers) {
            if (parser.canParse(url)) {
                return parser.getName();
            }
        }
        return null;
    }

    public static final boolean isFacebook(String source) {
        return "facebook".equals(source);
    }

    public static final boolean isTiktok(String source) {
        return "tiktok".equals(source);
    }

    public static final boolean isTwitter(String source) {
        return "twitter".equals(source);
    }

    public static final boolean isSupportedUrl(String url) {
        if (!isValidUrl(url)) {
            return false;
        }
        for (MediaParser parser : parsers) {
            if (parser.canParse(url)) {
                return true;
            }
        }
        return false;
    }

    public static final boolean isValidUrl(String url) {
        boolean valid = false;
        try {
            // HttpUrl.get throws for anything that is not a well-formed http or https URL, and the
            // catch turns that into false.
            HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
            builder.build();
            valid = true;
        } catch (Throwable e) {}
        return valid;
    }

    public static final void putVideo(String url, VideoInfo videoInfo) {
        videoCache.put(url, videoInfo);
        // postValue delivers on the main thread and can merge rapid posts, so observers may see
        // only the latest URL.
        videoLiveData.postValue(url);
    }
}
