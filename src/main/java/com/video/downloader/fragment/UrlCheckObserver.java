/*
 * Handles each emitted URL by getting or creating its VideoInfo, setting the registry's
 * videoLiveData to an empty string, and publishing the outcome to the home fragment's LiveData.
 * Source type 0 with media publishes the items, preferring stored records. Type 0 with no media
 * publishes an empty list and logs an error event when FacebookCookies reports a login, and
 * otherwise asks for login. Type 2 asks for login, and other types publish nothing. Every
 * non-empty URL ends by hiding the progress indicator.
 */
package com.video.downloader.fragment;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.analytics.AnalyticsLogger;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.factory.VideoInfo;
import com.video.downloader.factory.VideoSourceRegistry;
import com.video.downloader.factory.facebook.FacebookCookies;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class UrlCheckObserver implements Observer {
    public final HomeFragment owner;

    public UrlCheckObserver(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onChanged(Object value) {
        String url = (String) value;
        // A null or empty value returns before anything else, leaving the progress indicator as it
        // was.
        if (url == null || url.length() == 0) {
            return;
        }
        VideoInfo video = VideoSourceRegistry.getOrCreateVideo(url);
        VideoSourceRegistry.videoLiveData.setValue("");
        int sourceType = video.sourceType;
        if (sourceType == 0) {
            List<MediaInfo> list = video.mediaInfos;
            if (!list.isEmpty()) {
                DownloadManager repository = VideoDownloaderApplication.getInstance().getRepository();
                ArrayList mediaInfos = new ArrayList();
                // Keeps the input order: each entry is built from the repository's stored record
                // when its key is known, and otherwise from the fetched item. The two branches
                // pass different arguments to copy.
                for (MediaInfo mediaInfo : list) {
                    MediaInfo storedMedia = repository.findMedia(mediaInfo.key);
                    if (storedMedia != null) {
                        mediaInfos.add(MediaInfo.copy(storedMedia, null, null, null, null, null, null, null, null, null, null, null, 0L, 0L, 0L, 0, null, null, null, 262143));
                    } else {
                        mediaInfos.add(MediaInfo.copy(mediaInfo, null, null, null, null, null, null, null, null, null, null, null, 0L, 0L, 0L, -1, null, null, null, 245759));
                    }
                }
                // A new ArrayList is published each time, so the fragment never receives the
                // registry's own list.
                this.owner.mediaInfoList.setValue(mediaInfos);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                // The source reported is that of the first fetched item. The list is non-empty
                // here, so first() cannot throw.
                AnalyticsLogger.logClickDownloadButtonWithDefaults(analyticsLogger, kotlin.collections.CollectionsKt.first(list).source, "succeed_get_data", null, null, null, 28);
            } else if (FacebookCookies.isLoggedIn()) {
                this.owner.mediaInfoList.setValue(java.util.Collections.emptyList());
                String sourceName = VideoSourceRegistry.getSourceName(url);
                // An unrecognized source skips the whole error event, but the empty list above has
                // already been published.
                if (sourceName != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", sourceName);
                    bundle.putString("phase", "error_get_data");
                    String errorCode = video.extra;
                    if (errorCode != null) {
                        bundle.putString("error_code", errorCode);
                    }
                    com.google.firebase.ktx.Firebase firebase = com.google.firebase.ktx.Firebase.INSTANCE;
                    // Boolean lookup of "log_error_host": activated values first, then the defaults
                    boolean logErrorHost = com.google.firebase.remoteconfig.ktx.RemoteConfigKt.getRemoteConfig(firebase).getBoolean("log_error_host");
                    // When the remote flag is on, the host field gets the video id, or the video
                    // url if the id is null or empty. When the flag is off, no host field is
                    // added.
                    String host = logErrorHost ? video.videoId == null || video.videoId.length() == 0 ? video.url : video.videoId : null;
                    if (host != null) {
                        bundle.putString("host", host);
                    }
                    String urlSpecies = (Pattern.compile("https?://(www\\.)?facebook.com/watch/.*").matcher(url).matches() || Pattern.compile("https?://(fb\\.)?watch/.*").matcher(url).matches()) ? "watch" : Pattern.compile("https?://(fb\\.)?gg/.*").matcher(url).matches() ? "games" : Pattern.compile("https?://(www\\.)?facebook.com/.*/videos/.*").matcher(url).matches() ? "video" : Pattern.compile("https?://(www\\.)?facebook.com/groups/.*").matcher(url).matches() ? "groups" : Pattern.compile("https?://(www\\.)?facebook.com/.*/posts/.*").matcher(url).matches() ? "posts" : Pattern.compile("https?://(www\\.)?facebook.com/stories/.*").matcher(url).matches() ? "story" : "other";
                    bundle.putString("url_species", urlSpecies);
                    try {
                        // Errors from analytics are swallowed, so the progress indicator below is
                        // still hidden.
                        com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(firebase).logEvent("click_download_button", bundle);
                    } catch (Throwable unused) {
                    }
                }
            } else {
                // Type 0 with no media and no login requests the login prompt instead of logging
                // an error.
                this.owner.loginButtonState.setValue("show_require_login");
            }
        } else if (sourceType == 2) {
            this.owner.loginButtonState.setValue("show_require_login");
        }
        this.owner.isProgressVisible.setValue(Boolean.FALSE);
    }
}
