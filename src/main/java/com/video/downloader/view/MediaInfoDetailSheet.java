/*
 * Bottom sheet showing the details of one media item, with close and rename buttons. The item
 * lives in a LiveData that the view observes, so replacing its value refreshes the details; a
 * rename passes the renamed item back through MediaInfoUpdater. Across recreation only the item's
 * key is saved, and onCreate hands it, together with this sheet, to a background task on the
 * repository executor.
 */
package com.video.downloader.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.video.downloader.DownloadManager;
import com.video.downloader.VideoDownloaderApplication;
import com.video.downloader.activity.ScreenUpdateRunnable;
import com.video.downloader.data.MediaInfo;
import com.video.downloader.databinding.DetailBinding;
import com.video.downloader.fragment.ObserverCallback;

public final class MediaInfoDetailSheet extends BottomSheetDialogFragment {
    public DetailBinding binding;
    /**
     * Starts with the item passed in, or null after the empty constructor used on recreation.
     */
    public final MutableLiveData<MediaInfo> mediaInfoLiveData;

    public MediaInfoDetailSheet() {
        this(null);
    }

    public MediaInfoDetailSheet(MediaInfo mediaInfo) {
        mediaInfoLiveData = new MutableLiveData<>(mediaInfo);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String mediaInfoKey = savedInstanceState.getString("media_key");
            if (mediaInfoKey != null) {
                DownloadManager downloadManager =
                        VideoDownloaderApplication.getInstance().getRepository();
                // Reload the media info for the saved key in the background
                downloadManager.executor.execute(
                        new ScreenUpdateRunnable(this, downloadManager, mediaInfoKey));
            }
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle extras) {
        binding = DetailBinding.inflate(inflater, container, false);
        VideoDownloaderApplication application = VideoDownloaderApplication.getInstance();
        DownloadManager downloadManager = application.getRepository();
        // Observing with the view lifecycle owner ties the observer to this view, so it is removed
        // when the view is destroyed and added again on the next onCreateView.
        mediaInfoLiveData.observe(
                getViewLifecycleOwner(), new ObserverCallback(this, downloadManager));
        binding.btnClose.setOnClickListener(v -> dismiss());
        // The rename dialog posts the renamed item back to this sheet, so the details show the
        // new name.
        binding.btnRename.setOnClickListener(v -> {
            // Nothing opens while no item is held.
            if (mediaInfoLiveData.getValue() != null) {
                RenameDialog renameDialog = new RenameDialog(mediaInfoLiveData.getValue());
                renameDialog.onRenamed = new MediaInfoUpdater(this);
                renameDialog.show(getParentFragmentManager(), "DialogRename");
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mediaInfoLiveData.getValue() != null) {
            // Only the key is saved, not the item; when no item is held nothing is saved, and
            // onCreate then starts no reload.
            outState.putString("media_key", mediaInfoLiveData.getValue().key);
        }
    }
}
