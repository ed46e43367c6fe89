/*
 * Tracks on-demand installs of Play feature modules and reacts to their session updates. init
 * creates one shared instance, and attachActive ties it to an activity's lifecycle, so the
 * install-state listener is registered while that activity is resumed and the activity reference
 * is dropped on destroy. requestInstall records each module name in downloaders before starting
 * the Play install, so a repeated request for the same module is ignored. Session updates then log
 * analytics, refresh app info and start the ffmpeg follow-up after an install, or show the
 * confirmation dialog while an activity is held.
 */
package com.video.downloader.dynamic

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.android.play.core.splitinstall.SplitInstallHelper
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.video.downloader.VideoDownloaderApplication
import com.video.downloader.task.TaskHelper
import kotlinx.coroutines.launch

class SplitProvider(private val appContext: Context) :
    DefaultLifecycleObserver {
    /**
     * Set by attachActive and cleared in onDestroy; the listener needs it to open the confirmation
     * dialog.
     */
    private var activity: Activity? = null
    /**
     * Kept so a later attachActive or onDestroy can detach this observer from the lifecycle it was
     * added to.
     */
    private var observedLifecycle: Lifecycle? = null

    companion object {
        @Volatile
        private var instance: SplitProvider? = null

        /**
         * Double-checked locking: the volatile read skips the lock once an instance exists, and
         * the second check inside synchronized stops two threads from both creating one. Later
         * calls return the first instance and ignore their appContext.
         */
        fun init(appContext: Context) =
            instance ?: synchronized(this) {
                instance ?: SplitProvider(appContext).also { instance = it }
            }

        class SplitProviderInstallStateUpdatedListener(private val provider: SplitProvider) :
            SplitInstallStateUpdatedListener {
            override fun onStateUpdate(state: SplitInstallSessionState) {
                // 5: 已安装, 6: 安装失败, 8: 需要用户确认
                when (state.status()) {
                    SplitInstallSessionStatus.INSTALLED -> {
                        // Refreshes the application info so this process can use the newly
                        // installed split.
                        SplitInstallHelper.updateAppInfo(provider.appContext)
                        try {
                            // Analytics errors are swallowed so they cannot stop the rest of the
                            // install handling.
                            Firebase.analytics.logEvent("split_download_success", null)
                        } catch (e: Throwable) {
                        }

                        try {
                            // 检测是否是 FFMPEG 模块
                            if (state.moduleNames().contains("dynamic_ffmpeg")) {
                                VideoDownloaderApplication.instance.repository.scope.launch {
                                    TaskHelper.onFfmpegModuleInstalled()
                                }

                            }
                        } catch (e: Throwable) {
                        }

                    }

                    SplitInstallSessionStatus.FAILED -> {
                        Bundle().apply {
                            // The session's error code goes into the event bundle, so failures can
                            // be grouped by cause.
                            putInt("error_code", state.errorCode())
                            try {
                                Firebase.analytics.logEvent("split_download_failure", this)
                            } catch (e: Throwable) {
                            }
                        }
                    }

                    SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                        // Ask the user for confirmation when an activity is available
                        if (provider.activity != null) {
                            // Without an attached activity no dialog is shown for this update.
                            provider.splitInstallManager
                                .startConfirmationDialogForResult(state, provider.activity!!, 0)
                        }

                    }
                }
            }
        }
    }

    /**
     * Created on first use from the application context.
     */
    private val splitInstallManager: SplitInstallManager by lazy {
        SplitInstallManagerFactory.create(appContext)
    }

    /**
     * The same listener object is used for register and unregister, so onPause removes exactly
     * what onResume added.
     */
    private val installStateListener = SplitProviderInstallStateUpdatedListener(this)

    override fun onResume(owner: LifecycleOwner) {
        splitInstallManager.registerListener(installStateListener)
    }

    override fun onPause(owner: LifecycleOwner) {
        splitInstallManager.unregisterListener(installStateListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing the activity here keeps the provider from holding a destroyed activity.
        observedLifecycle?.removeObserver(this)
        activity = null
    }

    /**
     * Keyed by module name; an entry is added before the install starts.
     */
    @JvmField
    val downloaders = hashMapOf<String, SplitInfo>()

    /** Follows the activity's lifecycle, which registers the install listener while it is resumed. */
    fun attachActive(activity: Activity) {
        // Detaches from any earlier activity first, so only one lifecycle drives the listener.
        observedLifecycle?.removeObserver(this)
        this.activity = activity
        // The activity must implement LifecycleOwner, or this cast throws.
        observedLifecycle = (activity as LifecycleOwner).lifecycle.also { it.addObserver(this) }
    }

    /** Asks Play to install a feature module; the listeners record its session or the failure. */
    fun requestInstall(moduleName: String) {
        if (downloaders.containsKey(moduleName)) return
        downloaders[moduleName] = SplitInfo()
        // Each request installs exactly one module.
        val request = SplitInstallRequest.newBuilder().addModule(moduleName).build()
        splitInstallManager.startInstall(request)
            .addOnCompleteListener(DownloadSuccessListener(this, request))
            .addOnFailureListener(DownloadFailureListener(this))
    }

}
