package com.video.downloader.ui;

import android.app.Application;

import androidx.lifecycle.t;

import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;

/**
 * Holds the repository's own mediaItems object, so the repository and this view model share one
 * instance.
 */
public final class ItemsViewModel extends androidx.lifecycle.a {
    public final t<ArrayList<MediaInfo>> items;

    public ItemsViewModel(Application app) {
        super(app);
        this.items = ((VideoDownloaderApplication) app).getRepository().mediaItems;
    }
}
