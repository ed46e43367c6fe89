/*
 * Helpers for opening this app's store page, reading its version code and posting work to the main
 * thread. openAppStore first tries a market: URI and, when the Play Store app is among the
 * activities that resolve it, targets that app directly. If no activity resolves it, a web store
 * link is used instead. Both launches are wrapped in action objects and posted through
 * runOnMainThread to the shared main-looper Handler, and any exception along the way is swallowed.
 */
package com.video.downloader.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AppUtils {
    public static final AppUtils instance = new AppUtils();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final void openAppStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String packageName = context.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
        try {
            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            // NEW_TASK is needed because context may be a non-Activity context such as the
            // Application.
            storeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(storeIntent, 0);
            if (activities.isEmpty()) {
                Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                runOnMainThread(new StartIntentAction(context, webIntent));
                return;
            }
            for (ResolveInfo info : activities) {
                // When several activities resolve the intent, only the Play Store one is pinned as
                // the component; if none matches, the intent stays implicit and the system picks.
                if (Intrinsics.areEqual(info.activityInfo.applicationInfo.packageName, "com.android.vending")) {
                    storeIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
                }
            }
            runOnMainThread(new LaunchIntentAction(context, storeIntent));
        } catch (Exception ignored) {
        }
    }

    /**
     * The app's version code, or 0 when the package can't be read.
     */
    public static int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public final void runOnMainThread(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        // The method reference adapts the Kotlin Function0 to a Runnable, and its Unit result is
        // discarded.
        mainHandler.post(action::invoke);
    }
}
