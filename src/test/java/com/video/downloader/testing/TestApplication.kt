package com.video.downloader.testing

import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.video.downloader.VideoDownloaderApplication

/**
 * The app's Application for tests (robolectric.properties): Robolectric makes a new Application for
 * every test in one JVM, while OkDownload keeps its instance in a static, so it is forgotten before
 * the app sets its own; so is the SplitProvider singleton, whose install listener was registered
 * with the previous test's application, and the screens of earlier tests left observing the link
 * checks' results.
 */
class TestApplication : VideoDownloaderApplication() {
    override fun onCreate() {
        // Each static is cleared before super.onCreate() so the app's own start-up sets a fresh
        // one.
        com.liulishuo.okdownload.OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        // The view model factory keeps the first Application too, and would hand a later test's
        // view models the repository of an earlier one.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        com.video.downloader.dynamic.SplitProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Play Core keeps its install manager in a static too, with the first test's context and
        // the listeners that earlier tests left registered there
        com.google.android.play.core.splitinstall.k::class.java.getDeclaredField("a").apply { isAccessible = true }.set(null, null)
        // AppCompat keeps the delegates of earlier tests' activities in a static set, and a night
        // mode change would recreate those activities as well
        (androidx.appcompat.app.AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        // Observers left by earlier tests' screens are removed so they do not react to this test's
        // check results.
        val results = com.video.downloader.factory.VideoSourceRegistry.videoLiveData
        @Suppress("UNCHECKED_CAST")
        val observers = androidx.lifecycle.LiveData::class.java.getDeclaredField("mObservers").apply { isAccessible = true }
            .get(results) as Iterable<Map.Entry<androidx.lifecycle.Observer<in String>, *>>
        // The keys are copied to a list before any is removed.
        observers.map { it.key }.forEach { results.removeObserver(it) }
        // Cleared so results cached in an earlier test are not reused.
        com.video.downloader.factory.VideoSourceRegistry.videoCache.clear()
        // Remote config values and the ad network they chose stay in statics too
        com.google.firebase.ktx.Firebase.remoteConfig.run { publish(emptyMap()); fetch(0); activate() }
        // Fixed so the ad network does not depend on remote values.
        com.video.downloader.ads.AdsManager.mediationConfig["mediation"] = "admob"
        super.onCreate()
    }
}
