package com.video.downloader;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.room.Room;
import androidx.work.Configuration;

import com.liulishuo.okdownload.OkDownload;

import com.video.downloader.ads.AdmobManager;
import com.video.downloader.ads.AdsInitializer;
import com.video.downloader.ads.AdsManager;
import com.video.downloader.ads.MaxAdsManager;
import com.video.downloader.data.AppDatabase;
import com.video.downloader.dynamic.SplitProvider;
import com.video.downloader.noti5.Noti5Manager;

/**
 * The application object: builds the media database, the executors and the download manager
 * (the app's repository), the notifications and the feature-module provider, and sets up the ads
 * before the first activity starts. WorkManager starts on first use with the configuration given
 * here.
 */
public class VideoDownloaderApplication extends Application implements Configuration.Provider {
    public static VideoDownloaderApplication instance;

    private DownloadManager repository;

    public static VideoDownloaderApplication getInstance() {
        return instance;
    }

    public DownloadManager getRepository() {
        return repository;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, so getInstance() already works during the steps below.
        instance = this;
        OkDownload.setSingletonInstance(new OkDownload.Builder(this).build());
        AppDatabase database = Room.databaseBuilder(this, AppDatabase.class, "media_info.db").build();
        // The database is published before the manager that uses it is built.
        AppDatabase.instance = database;
        repository = new DownloadManager(this, database, new AppExecutors());
        // The manager is published before the notifications, the feature provider and the ads are
        // set up.
        DownloadManager.setInstance(repository);
        new Noti5Manager(this);
        SplitProvider.Companion.init(this);
        setUpAds();
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    // The manager follows the "mediation" entry of the ads config ("admob" unless set otherwise)
    private void setUpAds() {
        AdsManager ads = AdsManager.INSTANCE;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        ads.setPreferences(preferences);
        // The stored counters and times are restored. Each one is 0 on first run.
        ads.setEnterCount(preferences.getLong("app_enter_count", 0L));
        ads.setAppOpenShowEnterCount(preferences.getLong("app_open_show_enter_count", 0L));
        ads.setAppOpenShowTime(preferences.getLong("app_open_show_time", 0L));
        ads.setInterstitialShowTime(preferences.getLong("interstitial_show_time", 0L));
        // String.valueOf turns a missing entry into "null". That is not "max", so AdMob is chosen.
        boolean max = "max".equals(String.valueOf(ads.getMediationConfig().get("mediation")));
        ads.manager = max ? new MaxAdsManager() : new AdmobManager();
        // Registering here, inside onCreate, lets the callbacks see the first activity start.
        registerActivityLifecycleCallbacks(ads);
        ads.manager.initialize(this, new AdsInitializer(this));
    }
}
