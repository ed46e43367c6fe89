package com.video.downloader.noti5

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.all.social.video.downloader.R
import java.util.concurrent.atomic.AtomicBoolean

internal class Noti5Manager(private val context: Context) : LifecycleObserver {

    companion object {

        @JvmField
        var instance: Noti5Manager? = null
    }

    private val inBackground = AtomicBoolean(false)

    init {
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(R.string.noti5_download_channel_name)
            val channelId = "DownloadChannel"
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            NotificationChannel(channelId, name, importance)
                .also {
                    val systemService = context.getSystemService(Context.NOTIFICATION_SERVICE)
                    val manager: NotificationManager = systemService as NotificationManager
                    manager.createNotificationChannel(it)
                }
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
