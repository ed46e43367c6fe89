/*
 * Loads the FFmpeg native libraries shipped in a dynamic feature module, then creates the module's
 * FFmpegMerger implementation by class name. The result is cached in the static loadedFeature, so
 * later calls return true at once. A failure leaves it null, and the next call retries from the
 * start. loadedFeature is non-null only after a call has returned true.
 */
package com.video.downloader.ffmpeg;

import android.content.Context;

public final class FFmpegLoader {
    public static FFmpegMerger loadedFeature;

    public static final boolean loadFFmpeg(Context context) {
        if (loadedFeature != null) {
            return true;
        }

        boolean librariesLoaded;
        try {
            // updateAppInfo refreshes the app's view of installed splits so native libraries from
            // a newly installed module can be found.
            com.google.android.play.core.splitinstall.SplitInstallHelper.updateAppInfo(context);
            // Libraries load with dependencies first, from the C++ runtime and avutil up to
            // avdevice, then the ffmpegkit wrappers; any load error makes the whole call return
            // false.
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "c++_shared");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "avutil");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "swscale");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "swresample");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "avcodec");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "avformat");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "avfilter");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "avdevice");

            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "ffmpegkit");
            com.google.android.play.core.splitinstall.SplitInstallHelper.loadLibrary(context, "ffmpegkit_abidetect");
            librariesLoaded = true;
        } catch (Throwable e) {
            librariesLoaded = false;
        }
        if (!librariesLoaded) {
            return false;
        }

        // 通过反射加载动态功能模块中的实现
        try {
            Object feature = Class.forName("com.video.downloader.ffmpeg.FFmpegFeatureModuleImpl").newInstance();
            // An object that does not implement FFmpegMerger is dropped, so the method returns
            // false.
            if (feature instanceof FFmpegMerger) {
                loadedFeature = (FFmpegMerger) feature;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return loadedFeature != null;
    }
}
