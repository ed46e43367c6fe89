/*
 * Exposes the repository's media list LiveData to the UI through a MediatorLiveData, using a
 * LiveDataObserver built with this view model as the callback for that source.
 */
package com.video.downloader.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.activity.LiveDataObserver;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public final class DownloadedHistoryViewModel extends AndroidViewModel {
    /**
     * Holds no value until the source emits while this mediator has active observers, because
     * MediatorLiveData only observes its sources while it is active itself.
     */
    public final MediatorLiveData<List<MediaInfo>> downloads;

    public DownloadedHistoryViewModel(Application app) {
        super(app);
        this.downloads = new MediatorLiveData<>();
        // The cast throws ClassCastException unless the Application is a
        // VideoDownloaderApplication.
        LiveData<ArrayList<MediaInfo>> liveData = ((VideoDownloaderApplication) app).getRepository().mediaListLiveData;
        LiveDataObserver observer = new LiveDataObserver(this);
        // add the repository list as a source; observe it at once if the mediator is already active
        downloads.addSource(liveData, observer);
    }
}
