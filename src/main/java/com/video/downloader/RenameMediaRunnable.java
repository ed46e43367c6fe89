/*
 * Runs off the main thread. run decides between the file path and the media store path from the
 * saved address. A plain file is renamed with File.renameTo, and renameEntry updates DISPLAY_NAME
 * through the ContentResolver. Either path yields an error code or null. Only on null is a renamed
 * copy built, saved through saveMediaList, swapped into both LiveData values and posted. After
 * that, notifyListener and the callback run on callbackExecutor, so the lists are updated before
 * the caller hears the result.
 */
package com.video.downloader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.video.downloader.data.MediaInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's rename of a downloaded file (run on the manager's executor): the file, or its media
 * store entry, gets the new name in the same folder, the row and the lists follow, and the result
 * goes to the callback on the main thread as
 * (renamed media, null) or (null, "FILE_TAKEN" | "OLD_FILE_REMOVED_ERROR" | "UNKNOWN_ERROR").
 */
public final class RenameMediaRunnable implements Runnable {
    public final MediaInfo mediaInfo;
    public final DownloadManager downloadManager;
    public final String newFileName;
    public final Function2<? super MediaInfo, ? super String, Unit> callback;

    public RenameMediaRunnable(MediaInfo mediaInfo, DownloadManager downloadManager, String newFileName,
            Function2<? super MediaInfo, ? super String, Unit> callback) {
        this.mediaInfo = mediaInfo;
        this.downloadManager = downloadManager;
        this.newFileName = newFileName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        String error;
        // Starts as the old address. Only a successful plain-file rename changes it, so a media
        // store entry keeps its content URI.
        String localUri = mediaInfo.localUri;
        try {
            Uri uri = Uri.parse(mediaInfo.localUri);
            if (DownloadManager.getUriHelper().isFileUri(uri)) {
                File oldFile = new File(uri.getPath());
                File newFile = new File(oldFile.getParentFile(), newFileName);
                if (!oldFile.exists()) {
                    error = "OLD_FILE_REMOVED_ERROR";
                } else if (newFile.exists()) {
                    error = "FILE_TAKEN";
                } else {
                    // localUri is set here even when renameTo fails, but it is read only when
                    // error is null.
                    error = oldFile.renameTo(newFile) ? null : "UNKNOWN_ERROR";
                    localUri = Uri.fromFile(newFile).toString();
                }
            } else {
                // Any exception, from parsing, the file checks or a ContentResolver call, falls
                // through to UNKNOWN_ERROR below.
                error = renameEntry(uri);
            }
        } catch (Exception e) {
            error = "UNKNOWN_ERROR";
        }
        MediaInfo renamed = null;
        if (error == null) {
            // Every field is kept but the name, and the address of a plain file
            renamed = MediaInfo.copy(mediaInfo, null, null, null, null, null, null, null, null, null, null, null,
                    0L, 0L, 0L, 0, newFileName, null, localUri, 0x17fff);
            // A null listener means the updated row count is not reported.
            downloadManager.saveMediaList(Collections.singletonList(renamed), null);
            // replace leaves a list untouched when it is null or when indexOf finds no matching
            // entry.
            replace(downloadManager.mediaListLiveData.getValue(), renamed);
            replace(downloadManager.mediaLiveData.getValue(), renamed);
            // The same list objects are posted again so that observers are told of the in-place
            // change.
            downloadManager.mediaListLiveData.postValue(downloadManager.mediaListLiveData.getValue());
            downloadManager.mediaLiveData.postValue(downloadManager.mediaLiveData.getValue());
        }
        final MediaInfo result = renamed;
        final String code = error;
        // notifyListener runs before the callback, and only on success. On failure the callback
        // gets (null, code).
        downloadManager.callbackExecutor.execute(() -> {
            if (result != null) {
                downloadManager.notifyListener(result);
            }
            callback.invoke(result, code);
        });
    }

    // A media store entry is renamed through its display name, within its own collection.
    private String renameEntry(Uri uri) {
        ContentResolver resolver = downloadManager.application.getContentResolver();
        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
        try (Cursor old = resolver.query(uri, projection, null, null, null)) {
            // A null cursor or an empty result means the entry no longer exists.
            if (old == null || !old.moveToFirst()) {
                return "OLD_FILE_REMOVED_ERROR";
            }
        }
        String collection = uri.toString().substring(0, uri.toString().lastIndexOf('/'));
        // The match is on display name across the whole collection, so any entry with that name
        // there yields FILE_TAKEN.
        try (Cursor taken = resolver.query(Uri.parse(collection), projection,
                MediaStore.MediaColumns.DISPLAY_NAME + " = ?", new String[]{newFileName}, null)) {
            if (taken != null && taken.moveToFirst()) {
                return "FILE_TAKEN";
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, newFileName);
        // The rename succeeds only if at least one row was updated.
        return resolver.update(uri, values, null, null) > 0 ? null : "UNKNOWN_ERROR";
    }

    private static void replace(ArrayList<MediaInfo> list, MediaInfo renamed) {
        if (list != null) {
            int index = list.indexOf(renamed);
            if (index >= 0) {
                list.set(index, renamed);
            }
        }
    }
}
