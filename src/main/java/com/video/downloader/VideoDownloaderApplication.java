package com.video.downloader;

import android.app.Application;

/**
 * The application object: the shared entry point that parsers, screens and the download engine
 * reach through getInstance().
 */
public class VideoDownloaderApplication extends Application {
    public static VideoDownloaderApplication instance;

    public static VideoDownloaderApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
