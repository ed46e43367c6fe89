/*
 * Posts download-completed and download-failed notifications on one channel, each gated by user
 * preferences. Construction records the instance in a shared field, registers it with the process
 * lifecycle and, on Android O and later, creates the channel. Both public methods build through
 * builder and post through notify, keyed by the caller's tag plus a fixed id per kind. A new
 * notice for the same tag and kind therefore replaces the old one, while a completed and a failed
 * notice for one tag can coexist.
 */
package com.video.downloader.noti5

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import com.all.social.video.downloader.R
import java.util.concurrent.atomic.AtomicBoolean

internal class Noti5Manager(private val context: Context) : LifecycleObserver {

    companion object {

        /**
         * Each construction overwrites this field, so it holds the most recently created manager,
         * or null before any.
         */
        @JvmField
        var instance: Noti5Manager? = null

        const val CHANNEL_ID = "DownloadChannel"
        const val COMPLETED_ID = 1
        const val FAILED_ID = 2

        fun getInstance(): Noti5Manager? = instance
    }

    /**
     * True while the whole app process is stopped; the lifecycle callbacks at the end of the class
     * flip it.
     */
    private val inBackground = AtomicBoolean(false)

    init {
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // Notification channels exist only from API 26. Creating one again with the same id
        // updates its name rather than adding a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.noti5_download_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            NotificationChannel(CHANNEL_ID, name, importance)
                .also {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.createNotificationChannel(it)
                }
        }
    }

    /** Tells that a download finished, when download notifications and this kind are on. */
    fun makeDownloadCompletedNoti(tag: String, title: String, content: String) {
        if (enabled("pref_noti5_download_completed")) {
            notify(tag, COMPLETED_ID, builder(title, content))
        }
    }

    /** Tells that a download failed, with a retry action for RetryBroadcastReceiver. */
    fun makeDownloadFailedNoti(tag: String, title: String, content: String) {
        if (enabled("pref_noti5_download_failed")) {
            val retry = Intent(context, RetryBroadcastReceiver::class.java)
                .putExtra("android.intent.extra.NOTIFICATION_TAG", tag)
                .putExtra("android.intent.extra.NOTIFICATION_ID", FAILED_ID)
            // Using the tag's hash as the request code keeps a separate retry intent per tag.
            // FLAG_UPDATE_CURRENT refreshes its extras when the same tag fails again.
            val pendingIntent = PendingIntent.getBroadcast(
                context, tag.hashCode(), retry, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            notify(
                tag, FAILED_ID,
                builder(title, content).addAction(0, context.getString(R.string.noti5_retry), pendingIntent)
            )
        }
    }

    /**
     * Both the master switch and the per-kind key default to true, so unset preferences allow the
     * notification.
     */
    private fun enabled(key: String): Boolean {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        return prefs.getBoolean("pref_noti5_download", true) && prefs.getBoolean(key, true)
    }

    private fun builder(title: String, content: String): NotificationCompat.Builder {
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_download)
            .setContentTitle(title)
            .setContentText(content)
            .setAutoCancel(true)
            .apply {
                // Without a launcher intent for this package, the notification still posts, just
                // with no tap action. Auto-cancel dismisses it when tapped.
                if (open != null) {
                    setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE))
                }
            }
    }

    private fun notify(tag: String, id: Int, builder: NotificationCompat.Builder) {
        // A SecurityException, such as when notification permission is denied, drops the
        // notification silently instead of reaching the caller.
        try {
            NotificationManagerCompat.from(context).notify(tag, id, builder.build())
        } catch (e: SecurityException) {
            // notifications not permitted
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        inBackground.set(true)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        inBackground.set(false)
    }
}
