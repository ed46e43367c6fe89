/*
 * Plays one media file, whose path comes in through the "path" intent extra, with ExoPlayer, and
 * wires two extra overlay controls (an extended control bar and a speed panel) to the PlayerView.
 * initializePlayer builds the player and releasePlayer tears it down. On API 23 and below this
 * happens in onResume/onPause, and above it in onStart/onStop. The fields autoPlay, windowIndex,
 * playbackPosition and trackSelectorParameters carry playback state across each release and
 * through the saved-instance bundle. savePlayerState has to read from the live player before it is
 * released. Player events and controller visibility changes keep the extended control bar shown or
 * hidden.
 */
package com.video.downloader.player

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.video.downloader.data.MediaInfo
import com.video.downloader.player.view.PlayExtControlView
import com.video.downloader.player.view.PlaySpeedControlView
import java.util.HashMap

@Suppress("DEPRECATION")
class PlayerActivity : AppCompatActivity(), View.OnClickListener, PlayerControlView.VisibilityListener {

    companion object {
        @JvmStatic
        fun start(context: Context, mediaInfo: MediaInfo, path: String) {
            val intent = Intent(context, PlayerActivity::class.java)
            intent.putExtra("path", path)
            context.startActivity(intent)

        }
    }


    private var playerView: PlayerView? = null
    private var player: SimpleExoPlayer? = null
    private var mediaItems: List<MediaItem> = emptyList()
    private var trackSelector: DefaultTrackSelector? = null
    private var trackSelectorParameters: DefaultTrackSelector.Parameters? = null
    private var autoPlay = false
    private var windowIndex = 0
    private var playbackPosition: Long = 0
    private var mediaPath: String? = null
    private var lastTrackGroups: Tracks? = null
    /**
     * Created lazily by getCachedView and keyed by view id. A null lookup result is stored, but it
     * reads the same as a miss, so an absent view is searched for again on each call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The PlayerView gets the first chance to consume a key, for example media keys. Only keys
        // it does not handle go to the default activity handling.
        return playerView!!.dispatchKeyEvent(event) || super.dispatchKeyEvent(event)
    }

    // Looks up a view by id once and caches the result.
    private fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var value = viewCache!![id]
        if (value != null) return value
        value = findViewById(id)
        viewCache!![id] = value
        return value
    }

    private fun initializePlayer(): Boolean {
        // With no path there is nothing to play, so the activity closes and the caller gets false.
        if (mediaPath == null) {
            finish()
            return false
        }

        // An existing player is kept, and only the seek, setMediaItems and prepare steps below run
        // again.
        if (player == null) {

            // The playlist always holds exactly one item built from the path.
            mediaItems = listOf(MediaItem.fromUri(Uri.parse(mediaPath)))


            if (mediaItems.isEmpty()) {
                return false
            }

            val context = applicationContext
            val dataSourceFactory = DefaultDataSource.Factory(context)
            val mediaSourceFactory =
                DefaultMediaSourceFactory(dataSourceFactory, DefaultExtractorsFactory())
                    .setAdViewProvider(playerView)

            val selector = DefaultTrackSelector(this)
            trackSelector = selector
            // Reapplies parameters kept from the previous player. They come from onCreate, the
            // saved bundle, or releasePlayer capturing them from the old selector.
            selector.setParameters(trackSelectorParameters!!)


            // Cleared so that the first onTracksChanged of the new player compares against null
            // and can show the unsupported-track warnings again.
            lastTrackGroups = null


            // Seek back and forward buttons jump 10000 ms, that is 10 seconds.
            player = SimpleExoPlayer.Builder(/* context= */this)
                .setSeekBackIncrementMs(10000)
                .setSeekForwardIncrementMs(10000)
                .setMediaSourceFactory(mediaSourceFactory)
                .setTrackSelector(/* trackSelector= */trackSelector!!)
                .build().apply {
                    addListener(PlayerEventListener())

                    // Log events through the event logger.
                    addAnalyticsListener(EventLogger(this@PlayerActivity.trackSelector))

                    // Set the audio attributes and let the player handle audio focus.
                    setAudioAttributes(AudioAttributes.DEFAULT, /* handleAudioFocus= */true)
                }


            // Play the content automatically if requested.
            player!!.playWhenReady = autoPlay
            playerView!!.player = player
        }

        // Use the requested window and position, if available, or reset to the default position otherwise.
        var haveStartPosition = windowIndex != C.INDEX_UNSET
        // windowIndex is C.INDEX_UNSET on a fresh start or after onNewIntent, so the player starts
        // at the item's default position. After savePlayerState it holds real values; for example,
        // window 0 at 42000 ms seeks there, and resetPosition=false below keeps that position.
        if (haveStartPosition) {
            player!!.seekTo(windowIndex, playbackPosition)
        }

        // Attach the playlist.
        player!!.setMediaItems(/* mediaItems= */mediaItems, /* resetPosition= */!haveStartPosition)

        // Prepare the player.
        player!!.prepare()


        showExtControlView()

        return true
    }


    /**
     * The order matters: parameters and position are read from the live selector and player before
     * release. Afterwards player is null, so the next initializePlayer builds a new one. Nothing
     * happens when no player exists.
     */
    private fun releasePlayer() {
        if (player != null) {
            if (trackSelector != null) {
                trackSelectorParameters = trackSelector!!.parameters
            }
            savePlayerState()
            player!!.release()
            player = null
            mediaItems = emptyList()
            trackSelector = null
        }
    }

    /**
     * Clears the references the custom control views hold to this activity and the PlayerView.
     */
    private fun detachControls() {
        val playExtControlView = getCachedView(R.id.playExtControlView) as PlayExtControlView?
        if (playExtControlView != null) {
            playExtControlView.activity = null
            playExtControlView.playerView = null
        }

        val playSpeedControlView =
            getCachedView(R.id.playSpeedControlView) as PlaySpeedControlView?
        if (playSpeedControlView != null) {
            playSpeedControlView.playerView = null
        }
    }

    private fun showExtControlView() {
        val view = getCachedView(R.id.playExtControlView) as PlayExtControlView?
        view?.visibility = View.VISIBLE
    }

    private fun showToast(messageId: Int) {
        showToast(getString(messageId))
    }

    private fun showToast(message: String) {
        Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
    }

    override fun onClick(view: View) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the layout cannot be inflated, the activity closes and tries to show an error toast.
        // Any failure while showing that toast is swallowed, and the early return skips the rest
        // of setup.
        try {
            setContentView(R.layout.activity_player)
        } catch (th: Throwable) {
            finish()
            val context = this.applicationContext
            if (context != null) {
                try {
                    Toast.makeText(
                        context,
                        context.resources.getText(R.string.error_cannot_open_video_player),
                        Toast.LENGTH_LONG
                    ).show()
                } catch (ignore: Throwable) {
                }
            }
            return
        }

        mediaPath = intent.getStringExtra("path")

        // The non-null cast throws if the layout lacks this view.
        playerView = getCachedView(R.id.playerView) as PlayerView
        playerView!!.setControllerVisibilityListener(this)
        playerView!!.setErrorMessageProvider(
            PlayerErrorMessageProvider(
                this
            )
        )
        playerView!!.requestFocus()
        playerView!!.setShowFastForwardButton(true)


        val playExtControlView = getCachedView(R.id.playExtControlView) as PlayExtControlView
        playExtControlView.playerView = playerView
        playExtControlView.activity = this


        (getCachedView(R.id.playSpeedControlView) as PlaySpeedControlView).run {
            this.playerView = this@PlayerActivity.playerView
            // Closing the speed panel brings the main player controller back.
            setOnDismissListener(object : PlaySpeedControlView.OnDismissListener {
                override fun onDismiss() {
                    playerView?.showController()
                }

            })
        }


        (getCachedView(R.id.tvSpeed) as TextView).setOnClickListener {
            playExtControlView.showSpeedControlView()
            playExtControlView.hideAfterTimeOut()
        }


        // The keys read here match the ones onSaveInstanceState writes, so a recreated activity
        // resumes the same window, position and play state.
        if (savedInstanceState != null) {
            val bundle = savedInstanceState.getParcelable<Bundle>("track_selector_parameters")
            if (bundle != null) {
                trackSelectorParameters = DefaultTrackSelector.Parameters.CREATOR.fromBundle(bundle)
            }
            autoPlay = savedInstanceState.getBoolean("auto_play")
            windowIndex = savedInstanceState.getInt("window")
            playbackPosition = savedInstanceState.getLong("position")
        } else {
            // Fresh start: default track parameters, autoplay, and the item's default position.
            trackSelectorParameters =
                DefaultTrackSelector.ParametersBuilder(/* context= */this).build()
            autoPlay = true
            windowIndex = C.INDEX_UNSET
            playbackPosition = C.TIME_UNSET
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy so the views drop their references to this activity.
        detachControls()
        super.onDestroy()
    }

    /**
     * Releases the old player and resets to autoplay from the default position, so the next
     * initializePlayer starts fresh with the new intent's path rather than resuming the old state.
     * The controls stay attached to this activity, which lives on.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        releasePlayer()
        // Detaches and then reattaches the same control views to the same PlayerView and activity.
        detachControls()
        (getCachedView(R.id.playExtControlView) as PlayExtControlView?)?.let { it.playerView = playerView; it.activity = this }
        (getCachedView(R.id.playSpeedControlView) as PlaySpeedControlView?)?.playerView = playerView
        autoPlay = true
        windowIndex = C.INDEX_UNSET
        playbackPosition = C.TIME_UNSET
        setIntent(intent)
        // The player was released above, so onResume sees player == null on every API level and
        // builds a player for this new path.
        mediaPath = intent.getStringExtra("path")
    }

    override fun onPause() {
        super.onPause()
        // On API 23 and below the player is released in onPause. Above that, onStop does it. A GL
        // surface is paused before the player goes away.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                val view = playerView!!.videoSurfaceView
                if (view is GLSurfaceView) {
                    view.onPause()
                }
            }

            releasePlayer()
        }
    }


    public override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array means no decision was made, so nothing changes.
        if (grantResults.isEmpty()) {
            return
        }

        // Only the first permission's result is checked. If it was granted, playback starts; if
        // not, a toast is shown and the activity closes.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initializePlayer()
        } else {
            showToast(R.string.storage_permission_denied)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Above API 23 the player normally already exists from onStart, so this branch only
        // rebuilds it when it was released, for example by onNewIntent.
        if (Util.SDK_INT <= 23 || player == null) {
            initializePlayer()
            if (playerView != null) {
                val view = playerView!!.videoSurfaceView
                if (view is GLSurfaceView) {
                    view.onResume()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Takes the current parameters from the live selector. If no player exists, the values
        // saved at the last release are written unchanged.
        if (trackSelector != null) {
            trackSelectorParameters = trackSelector!!.parameters
        }
        savePlayerState()
        // The parameters are stored only when a bundle can be produced. Without one, a recreated
        // activity keeps the defaults it has.
        if (trackSelectorParameters?.toBundle() != null) {
            outState.putParcelable("track_selector_parameters", trackSelectorParameters!!.toBundle())
        }
        outState.putBoolean("auto_play", autoPlay)
        outState.putInt("window", windowIndex)
        outState.putLong("position", playbackPosition)
    }

    override fun onStart() {
        super.onStart()
        // The counterpart of the API 23 and below path in onResume: above API 23 the player is
        // built as soon as the activity becomes visible.
        if (Util.SDK_INT > 23) {
            initializePlayer()
            if (playerView != null) {
                val view = playerView!!.videoSurfaceView
                if (view is GLSurfaceView) {
                    view.onResume()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Above API 23 the player lives until the activity is no longer visible, so it can keep
        // showing video while paused in multi-window mode.
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                val view = playerView!!.videoSurfaceView
                if (view is GLSurfaceView) {
                    view.onPause()
                }
            }

            releasePlayer()
        }
    }

    private fun savePlayerState() {
        if (player == null) {
            return
        }

        autoPlay = player!!.playWhenReady
        windowIndex = player!!.currentWindowIndex
        // Negative content positions are saved as 0, so a later seekTo never gets a negative time.
        playbackPosition = Math.max(0L, player!!.contentPosition)
    }

    // PlayerControlView.VisibilityListener implementation
    override fun onVisibilityChange(visibility: Int) {
        // The extended control bar follows the main controller: it is shown with it and removed
        // from layout when it hides.
        if (visibility == View.VISIBLE) {
            showExtControlView()
        } else {
            (getCachedView(R.id.playExtControlView) as PlayExtControlView?)?.visibility = View.GONE
        }
    }

    inner class PlayerEventListener : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            // When playback falls behind a live window, it seeks to the current window's default
            // live position and prepares again. Every other error only brings the controls back,
            // and the PlayerView shows the message from PlayerErrorMessageProvider.
            if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                player!!.seekTo(player!!.currentWindowIndex, C.TIME_UNSET)
                player!!.prepare()
            } else {
                showExtControlView()
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            showExtControlView()
        }

        override fun onTracksChanged(trackGroups: Tracks) {
            showExtControlView()
            // Warnings are shown once for each distinct Tracks value, so the same tracks reported
            // again give no repeated toasts.
            if (trackGroups != lastTrackGroups) {
                val mappedTrackInfo = trackSelector!!.currentMappedTrackInfo
                if (mappedTrackInfo != null) {
                    // RENDERER_SUPPORT_UNSUPPORTED_TRACKS means tracks of this type exist but no
                    // renderer can play them, for example video in an unsupported codec.
                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                        showToast(R.string.error_unsupported_video)
                    }

                    if (mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_AUDIO) == MappedTrackInfo.RENDERER_SUPPORT_UNSUPPORTED_TRACKS) {

                        showToast(R.string.error_unsupported_audio)
                    }
                }

                lastTrackGroups = trackGroups
            }
        }
    }
}
