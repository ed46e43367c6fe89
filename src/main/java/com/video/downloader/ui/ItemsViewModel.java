/*
 * Gives the UI the repository's own mutable media LiveData by reference, not a copy, so a value
 * set through items reaches every other holder of it.
 */
package com.video.downloader.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.data.MediaInfo;

import java.util.ArrayList;

public final class ItemsViewModel extends AndroidViewModel {
    public final MutableLiveData<ArrayList<MediaInfo>> items;

    public ItemsViewModel(Application app) {
        super(app);
        this.items = ((VideoDownloaderApplication) app).getRepository().mediaLiveData;
    }
}
