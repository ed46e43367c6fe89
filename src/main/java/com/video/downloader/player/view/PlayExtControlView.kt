/*
 * Lays rotate, lock and mute buttons over an ExoPlayer PlayerView, and every tap goes to the one
 * onClick. Nothing happens until the caller sets playerView and activity, because every action
 * goes through those nullable fields. Locking turns off the PlayerView controller and hides the
 * rotate and mute buttons. A main-thread handler then hides the lock button after 4000 ms and
 * makes this view clickable, so a tap on the view brings the lock button back for another 4000 ms.
 * Child views are looked up by id and kept in childrenCache.
 */
package com.video.downloader.player.view

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import java.lang.ref.WeakReference
import java.util.HashMap

class PlayExtControlView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet), View.OnClickListener {
    /**
     * The handler keeps only a weak reference to this view, so a pending message does not keep the
     * view alive.
     */
    val hideHandler: LockHideHandler? = LockHideHandler(this)
    var playerView: PlayerView? = null
    var activity: Activity? = null
    /**
     * findCachedView creates this map on first use and fills it with each child it finds by id.
     */
    var childrenCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.exoplayer_ext_control_view, this)
        findCachedView(R.id.btnRotatePlayer)?.setOnClickListener(this)
        findCachedView(R.id.btnLockScreen)?.setOnClickListener(this)
        findCachedView(R.id.btnMuteVolume)?.setOnClickListener(this)
        this.setOnClickListener(this)
        // setOnClickListener makes a view clickable, so this line must come after it. The view
        // then lets taps through until a lock hides its button.
        isClickable = false
    }

    // Hides the lock button again while the screen is locked
    class LockHideHandler(view: PlayExtControlView) : Handler(Looper.getMainLooper()) {
        private val viewRef: WeakReference<PlayExtControlView> = WeakReference(view)

        override fun handleMessage(msg: Message) {
            // Message 0 is the only one sent. The handler acts only while the controller is off,
            // which here means the screen is locked.
            if (msg.what == 0) {
                // Taps can queue several delayed messages, so the rest are dropped once one of
                // them runs.
                removeMessages(0)
                viewRef.get()?.apply {
                    if (playerView?.useController == false) {
                        findCachedView(R.id.btnLockScreen)?.visibility = View.GONE
                        isClickable = true
                    }
                }
            }
        }
    }

    /**
     * Opens the speed panel of the activity in place of the player controller; the panel gives the
     * controller back when it is dismissed.
     */
    fun showSpeedControlView() {
        val speedView = activity?.findViewById<PlaySpeedControlView>(R.id.playSpeedControlView) ?: return
        playerView?.useController = false
        speedView.visibility = View.VISIBLE
    }

    /**
     * Hides these controls once the player controller's show timeout has passed, as the controller
     * hides itself; a later call restarts the wait.
     */
    fun hideAfterTimeOut() {
        removeCallbacks(hideAction)
        val timeoutMs = playerView?.controllerShowTimeoutMs ?: 0
        if (timeoutMs > 0) {
            postDelayed(hideAction, timeoutMs.toLong())
        }
    }

    // The controls stay while the controller itself is still showing.
    private val hideAction = Runnable {
        if (playerView?.isControllerVisible != true) {
            visibility = View.GONE
        }
    }

    /**
     * A lookup that finds nothing stores null, and get then returns null, so a missing view is
     * searched for again on each call.
     */
    fun findCachedView(viewId: Int): View? {
        if (childrenCache == null) {
            childrenCache = hashMapOf()
        }
        var view = childrenCache?.get(viewId)
        if (view == null) {
            view = findViewById(viewId)
            childrenCache?.put(viewId, view)
        }
        return view
    }

    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.btnRotatePlayer -> {
                activity?.let {
                    // Landscape switches to portrait. Portrait or any other orientation switches
                    // to user landscape.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } else {
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                    }
                }
            }
            R.id.btnLockScreen -> {
                playerView?.let {
                    // useController true means unlocked, so this branch locks and returns. A
                    // locked player, or a null playerView, falls through to the unlock steps
                    // below.
                    if (it.useController) {
                        it.useController = false
                        findCachedView(R.id.btnRotatePlayer)?.visibility = View.GONE
                        findCachedView(R.id.btnMuteVolume)?.visibility = View.GONE
                        (findCachedView(R.id.btnLockScreen) as ImageView).setImageResource(R.drawable.ic_lock)
                        it.hideController()
                        hideHandler?.sendEmptyMessageDelayed(0, 4000)
                        // This view stays visible after the controller hides, so the lock button
                        // can still be reached while locked.
                        visibility = View.VISIBLE
                        return
                    }
                }
                playerView?.useController = true
                // A hide still pending from the lock would hide the button of a later lock early.
                hideHandler?.removeMessages(0)
                findCachedView(R.id.btnRotatePlayer)?.visibility = View.VISIBLE
                findCachedView(R.id.btnMuteVolume)?.visibility = View.VISIBLE
                (findCachedView(R.id.btnLockScreen) as ImageView).setImageResource(R.drawable.ic_lock_open)
                playerView?.showController()
            }
            R.id.btnMuteVolume -> {
                playerView?.let {
                    it.player?.let { player ->
                        if (player is ExoPlayer) {
                            // Only a volume of exactly 0 counts as muted and goes back to 1. Any
                            // other volume, such as 0.5, goes to 0.
                            if (player.volume == 0f) {
                                player.volume = 1f
                                (findCachedView(R.id.btnMuteVolume) as ImageView).setImageResource(R.drawable.ic_volume_on)
                            } else {
                                player.volume = 0f
                                (findCachedView(R.id.btnMuteVolume) as ImageView).setImageResource(R.drawable.ic_volume_off)
                            }
                        }
                    }
                }
            }
            else -> {
                // Only taps on the view's own body get here. Other ids are ignored.
                if (this != v) return
                findCachedView(R.id.btnLockScreen)?.run {
                    if (visibility != View.VISIBLE) {
                        visibility = View.VISIBLE
                        hideHandler?.sendEmptyMessageDelayed(0, 4000)
                        // The view stops taking taps while the button shows, and the handler makes
                        // it clickable again when it hides the button.
                        this@PlayExtControlView.isClickable = false
                    }
                }
            }
        }
    }
}
