package com.video.downloader.testing

import com.video.downloader.VideoDownloaderApplication

/**
 * The app's Application for tests (robolectric.properties): Robolectric makes a new Application for
 * every test in one JVM, while OkDownload keeps its instance in a static, so it is forgotten before
 * the app sets its own.
 */
class TestApplication : VideoDownloaderApplication() {
    override fun onCreate() {
        com.liulishuo.okdownload.OkDownload::class.java.getDeclaredField("singleton").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }
}
