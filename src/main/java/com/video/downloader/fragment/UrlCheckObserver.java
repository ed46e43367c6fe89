package com.video.downloader.fragment;

import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.analytics.AnalyticsLogger;
import com.video.downloader.configs.RemoteConfigManager;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.factory.VideoInfo;
import com.video.downloader.factory.VideoSourceRegistry;
import com.video.downloader.factory.facebook.FacebookCookies;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reacts to a fetched URL result: publishes media items, reports errors or asks for login, then
 * always hides the progress indicator.
 */
public final class UrlCheckObserver implements Observer {
    public final HomeFragment owner;

    public UrlCheckObserver(HomeFragment homeFragment) {
        this.owner = homeFragment;
    }

    @Override
    public void onChanged(Object obj) {
        String str = (String) obj;
        // Null or empty values are skipped, including the "" posted back below to reset the
        // stream, so a reset never re-triggers this observer.
        if (str == null || str.length() == 0) {
            return;
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(str);
        VideoInfo video = VideoSourceRegistry.getOrCreateVideo(str);
        // The shared stream is reset right away so the same URL is not handled again on the next
        // observation.
        VideoSourceRegistry.videoLiveData.setValue("");
        int i = video.sourceType;
        if (i == 0) {
            List<MediaInfo> list = video.mediaInfos;
            if (!list.isEmpty()) {
                DownloadManager repository = VideoDownloaderApplication.getInstance().getRepository();
                ArrayList arrayList = new ArrayList();
                for (MediaInfo mediaInfo : list) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("checkURL " + mediaInfo.qualityLabel + " , " + mediaInfo.videoUrl + " , " + mediaInfo.audioUrl + " , " + mediaInfo.type + " , " + mediaInfo.key, "msg");
                    // A media item already known to the repository is shown from its stored
                    // record, so existing download state wins over the fresh result.
                    MediaInfo findMedia = repository.findMedia(mediaInfo.key);
                    if (findMedia != null) {
                        arrayList.add(MediaInfo.copy(findMedia, null, null, null, null, null, null, null, null, null, null, null, 0L, 0L, 0L, 0, null, null, null, 262143));
                    } else {
                        arrayList.add(MediaInfo.copy(mediaInfo, null, null, null, null, null, null, null, null, null, null, null, 0L, 0L, 0L, -1, null, null, null, 245759));
                    }
                }
                // Source name for the success event comes from the first media item; the list is
                // non-empty here.
                this.owner.mediaInfoList.setValue(arrayList);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.INSTANCE;
                AnalyticsLogger.logClickDownloadButtonWithDefaults(analyticsLogger, kotlin.collections.CollectionsKt.first(list).source, "succeed_get_data", null, null, null, 28);
            } else if (FacebookCookies.isLoggedIn()) {
                this.owner.mediaInfoList.setValue(java.util.Collections.emptyList());
                String sourceName = VideoSourceRegistry.getSourceName(str);
                if (sourceName != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "url");
                    Bundle bundle = new Bundle();
                    bundle.putString("type", sourceName);
                    bundle.putString("phase", "error_get_data");
                    String str2 = video.extra;
                    if (str2 != null) {
                        bundle.putString("error_code", str2);
                    }
                    RemoteConfigManager remoteConfigManager = RemoteConfigManager.INSTANCE;
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("log_error_host", "key");
                    com.google.firebase.ktx.Firebase firebase = com.google.firebase.ktx.Firebase.INSTANCE;
                    // Boolean lookup of "log_error_host": activated values first, then the defaults
                    boolean logErrorHost = com.google.firebase.remoteconfig.ktx.RemoteConfigKt.getRemoteConfig(firebase).getBoolean("log_error_host");
                    // The host field is sent only when remote config allows it, preferring videoId
                    // and falling back to url when videoId is null or empty.
                    String url = logErrorHost ? video.videoId == null || video.videoId.length() == 0 ? video.url : video.videoId : null;
                    if (url != null) {
                        bundle.putString("host", url);
                    }
                    // Patterns are tried in order and the first match names the URL kind; anything
                    // unmatched is "other".
                    String str3 = (Pattern.compile("https?://(www\\.)?facebook.com/watch/.*").matcher(str).matches() || Pattern.compile("https?://(fb\\.)?watch/.*").matcher(str).matches()) ? "watch" : Pattern.compile("https?://(fb\\.)?gg/.*").matcher(str).matches() ? "games" : Pattern.compile("https?://(www\\.)?facebook.com/.*/videos/.*").matcher(str).matches() ? "video" : Pattern.compile("https?://(www\\.)?facebook.com/groups/.*").matcher(str).matches() ? "groups" : Pattern.compile("https?://(www\\.)?facebook.com/.*/posts/.*").matcher(str).matches() ? "posts" : Pattern.compile("https?://(www\\.)?facebook.com/stories/.*").matcher(str).matches() ? "story" : "other";
                    bundle.putString("url_species", str3);
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter("click_download_button", "name");
                    // Analytics failures are swallowed so logging never breaks the URL check flow.
                    try {
                        com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(firebase).logEvent("click_download_button", bundle);
                    } catch (Throwable unused) {
                    }
                }
            } else {
                this.owner.loginButtonState.setValue("show_require_login");
            }
        } else if (i == 2) {
            this.owner.loginButtonState.setValue("show_require_login");
        }
        this.owner.isProgressVisible.setValue(Boolean.FALSE);
    }
}
