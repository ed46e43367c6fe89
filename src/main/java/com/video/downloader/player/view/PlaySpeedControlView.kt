/*
 * Shows a panel of five playback speeds for the player in playerView, opened while that view's
 * controller is off. A tap on a speed button marks that button, sets the new speed with the old
 * pitch, writes the speed into the player's tvSpeed label and hides the panel. A tap on the panel
 * background only hides it. Both paths turn the controller back on and then call the dismiss
 * listener.
 */
package com.video.downloader.player.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.all.social.video.downloader.R
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerView
import java.util.HashMap

class PlaySpeedControlView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet) :
    RelativeLayout(context, attributeSet), View.OnClickListener {

    var playerView: PlayerView? = null
    /**
     * btnSpeed1 to btnSpeed5 map to indexes 0 to 4. Any other index throws.
     */
    private val speeds = floatArrayOf(0.5f, 1.0f, 1.5f, 2.0f, 3.0f)
    private var onDismissListener: OnDismissListener? = null
    var childrenCache: HashMap<Int, View?>? = null

    init {
        View.inflate(context, R.layout.change_play_speed_layout, this)
        this.setOnClickListener(this)
        findCachedView(R.id.btnSpeed1)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed2)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed3)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed4)?.setOnClickListener(this)
        findCachedView(R.id.btnSpeed5)?.setOnClickListener(this)
        // btnSpeed2 is index 1, the 1.0 speed, so it starts marked.
        findCachedView(R.id.btnSpeed2)?.isSelected = true
    }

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

    fun getOnDismissListener(): OnDismissListener? = onDismissListener

    fun setOnDismissListener(onDismissListener: OnDismissListener) {
        this.onDismissListener = onDismissListener
    }

    interface OnDismissListener {
        fun onDismiss()
    }

    override fun onClick(v: View?) {
        if (v == null) return
        // A tap on the background leaves the speed as it is.
        if (this == v) {
            playerView?.useController = true
            visibility = GONE
            onDismissListener?.onDismiss()
            return
        }
        when (v.id) {
            R.id.btnSpeed1 -> {
                setSpeed(0)
            }
            R.id.btnSpeed2 -> {
                setSpeed(1)
            }
            R.id.btnSpeed3 -> {
                setSpeed(2)
            }
            R.id.btnSpeed4 -> {
                setSpeed(3)
            }
            R.id.btnSpeed5 -> {
                setSpeed(4)
            }
        }
    }

    /**
     * With no player attached nothing happens and the panel stays open. For example, index 2 picks
     * 1.5f, marks only btnSpeed3 and shows "1.5x".
     */
    fun setSpeed(index: Int) {
        playerView?.player?.let {
            val oldParameters = it.playbackParameters
            val newSpeed = speeds[index]
            val tvCurrentPlaySpeed = findCachedView(R.id.tvCurrentPlaySpeed) as TextView
            val speedBtnArrays = listOf(
                findCachedView(R.id.btnSpeed1),
                findCachedView(R.id.btnSpeed2),
                findCachedView(R.id.btnSpeed3),
                findCachedView(R.id.btnSpeed4),
                findCachedView(R.id.btnSpeed5)
            )
            // The `!!` throws if any speed button is missing from the layout.
            speedBtnArrays.forEachIndexed { i, view -> view!!.isSelected = i == index }
            // String.format uses the default locale, so the decimal separator can be a comma.
            tvCurrentPlaySpeed.text = String.format("%.1fx", newSpeed)
            // Only the speed changes. The old pitch is kept.
            val newParameters = PlaybackParameters(newSpeed, oldParameters.pitch)
            it.setPlaybackParameters(newParameters)
            visibility = GONE
            playerView?.findViewById<TextView>(R.id.tvSpeed)?.text = String.format("%.1fx", newSpeed)
            playerView?.useController = true
            onDismissListener?.onDismiss()
        }
    }
}
