package com.video.downloader.view

import androidx.appcompat.app.AlertDialog
import com.video.downloader.data.MediaInfo

/**
 * Handles the rename result: closes the dialog and notifies the host on success,
 * otherwise posts the error message
 */
class ChoiceHandler(
    private val dialog: AlertDialog,
    private val host: RenameDialog
) : (MediaInfo?, String?) -> Unit {
    /**
     * A non-null item means success. In that case the error message is ignored and onRenamed may
     * be absent. On failure the dialog stays open so the user can retry.
     */
    override fun invoke(mediaInfo: MediaInfo?, message: String?) {
        if (mediaInfo != null) {
            dialog.dismiss()
            host.onRenamed?.invoke(mediaInfo)
        } else {
            host.errorMessage.postValue(message)
        }
    }
}
