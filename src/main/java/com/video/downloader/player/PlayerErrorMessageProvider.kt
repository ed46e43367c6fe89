package com.video.downloader.player

import android.content.Context
import android.util.Pair
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.util.ErrorMessageProvider

/**
 * Gives the player view the text to show for a playback error: an unsupported format gets the
 * unsupported-video text, and any other error means the file could not be opened.
 */
class PlayerErrorMessageProvider(private val context: Context) :
    ErrorMessageProvider<PlaybackException> {
    override fun getErrorMessage(error: PlaybackException): Pair<Int, String> {
        // Only these three codes mean the media itself cannot be played on this device. Network,
        // file and every other error fall through to the cannot-open text.
        val messageId = when (error.errorCode) {
            PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
            PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES,
            PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> R.string.error_unsupported_video
            else -> R.string.error_cannot_open_video_player
        }
        // The first value is the error code the view may use; 0 means none.
        return Pair.create(0, context.getString(messageId))
    }
}
