package com.video.downloader.ui;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.s;

import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.activity.LiveDataObserver;
import com.video.downloader.data.MediaInfo;

import java.util.List;

/**
 * Publishes the repository's downloaded-media list through this view model's own mediator, fed by
 * a LiveDataObserver bound to this view model.
 */
public final class DownloadedHistoryViewModel extends androidx.lifecycle.a {
    public final s<List<MediaInfo>> downloads;

    public DownloadedHistoryViewModel(Application app) {
        super(app);
        this.downloads = new s<>();
        LiveData<List<MediaInfo>> liveData = ((VideoDownloaderApplication) app).getRepository().downloadedMedia;
        LiveDataObserver observer = new LiveDataObserver(this);
        // add the repository list as a source; observe it at once if the mediator is already active
        s.a sourceWrapper = new s.a(liveData, observer);
        s.a existing = downloads.l.e(liveData, sourceWrapper);
        // Registering the same source again is accepted only with the same observer.
        if (existing != null && existing.b != observer) {
            throw new IllegalArgumentException("This source was already added with the different observer");
        }
        // Stops here when the source was already registered or c_3 is not positive.
        if (existing != null || !(downloads.c_3 > 0)) {
            return;
        }
        liveData.f(sourceWrapper);
    }
}
