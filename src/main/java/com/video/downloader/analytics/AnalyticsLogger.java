/*
 * Keeps usage counters in the default shared preferences and sends events to Firebase Analytics.
 * initialize must run first, since every counter update and askRateApp use the preferences field
 * it sets. After that the static counters mirror the stored values, and each update writes through
 * with apply. Download events carry an MD5 hex of the URL and type instead of the URL itself, and
 * the first started download also raises a separate event.
 */
package com.video.downloader.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import kotlin.jvm.internal.Intrinsics;

public final class AnalyticsLogger {
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    /**
     * Null until initialize runs; any counter update or askRateApp called before then throws
     * NullPointerException.
     */
    public static SharedPreferences preferences;

    public static long downloadCount = 0L;
    /**
     * Derived once in initialize from the stored count; logDownloadEvent does not change it.
     */
    public static boolean firstDownloadDone = false;
    public static long appOpenCount = 0L;
    public static long lastAskRatingTime = 0L;
    public static int appVersionCode = 0;

    // The rating prompt comes back at most once in this time
    public static final long RATE_APP_INTERVAL = 2L * 24 * 60 * 60 * 1000;

    /**
     * Reads back the saved counters: downloads, app opens, the last rating prompt time and the
     * app version code of the previous run.
     */
    public static void initialize(final Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        downloadCount = preferences.getLong("download_count", 0L);
        // A stored count of 0, or no stored value at all, gives false.
        firstDownloadDone = downloadCount > 0L;
        appOpenCount = preferences.getLong("app_open_count", 0L);
        lastAskRatingTime = preferences.getLong("last_ask_rating_time", 0L);
        appVersionCode = preferences.getInt("app_version_code", 0);
    }

    public static void incrAppOpenCount() {
        // Pre-increment, so the stored value is the new count: from 4, both the field and the
        // preference become 5. apply writes in the background, while the in-memory field is
        // updated at once.
        preferences.edit().putLong("app_open_count", ++appOpenCount).apply();
    }

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    public static void setAppVersionCode(final int appVersionCode) {
        AnalyticsLogger.appVersionCode = appVersionCode;
        // Memory and preference change together so the next run reads this value back in
        // initialize.
        preferences.edit().putInt("app_version_code", appVersionCode).apply();
    }

    /**
     * The rating prompt is due once something was downloaded, unless the user rated or said no,
     * and not again within RATE_APP_INTERVAL of the last prompt.
     */
    public static boolean askRateApp() {
        // With no stored prompt time, lastAskRatingTime is 0 and the time test passes at once; a
        // prompt one day ago makes it false.
        return !preferences.getBoolean("has_rated", false)
                && downloadCount > 0L
                && System.currentTimeMillis() - lastAskRatingTime >= RATE_APP_INTERVAL;
    }

    public static void logPopupRating(final String phase) {
        final Bundle bundle = new Bundle();
        bundle.putString("phase", phase);
        INSTANCE.logEvent("popup_rating", bundle);
    }

    public final void logEvent (final String name, final Bundle params) {
        Intrinsics.checkNotNullParameter(name, "name");

        try {
            // Any Throwable, including Firebase not being set up, is caught so logging never
            // propagates an error to the caller.
            com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE).logEvent(name, params);
        }
        catch (final Throwable ignored) {
            // errors while logging are ignored
        }
    }

    // Bit 8 of mask drops the host
    public static void logClickDownloadButtonWithDefaults (AnalyticsLogger analyticsLogger, String type, String phase, String errorCode, String host, String urlSpecies, int mask) {
        if ((mask & 8) != 0) {
            host = null;
        }

        analyticsLogger.logClickDownloadButton(type, phase, null, host, null);
    }

    /**
     * Optional fields passed as null are left out of the bundle rather than sent as empty values.
     */
    public final void logClickDownloadButton (final String type, final String phase, final String errorCode, final String host, final String urlSpecies) {
        final Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("phase", phase);
        if (errorCode != null) {
            bundle.putString("error_code", errorCode);
        }
        if (host != null) {
            bundle.putString("host", host);
        }
        if (urlSpecies != null) {
            bundle.putString("url_species", urlSpecies);
        }
        logEvent("click_download_button", bundle);
    }

    public final void logDownloadEvent (final String eventName, final String videoUrl, final String videoType, final String errorCode) {
        final Bundle bundle = new Bundle();

        // The type is part of the hashed text, so the same URL logged with two types yields two
        // different media ids.
        final String url = videoUrl + "_" + videoType;

        final byte[] bytes = url.getBytes(StandardCharsets.UTF_8);
        final MessageDigest md5;
        try {
            // MD5 is a standard JCA algorithm; if it were missing, the checked exception is
            // rethrown unchecked so callers need not declare it.
            md5 = MessageDigest.getInstance("MD5");
        }
        catch (final NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
        final byte[] digest = md5.digest(bytes);

        // Lower-case hex of the digest
        final char[] hexDigits = "0123456789abcdef".toCharArray();
        // Two hex characters per byte: a 16-byte MD5 digest gives 32 characters.
        final char[] hex = new char[digest.length << 1];
        int out = 0;
        for (int i = 0; i < digest.length; i++) {
            // High nibble first, so byte 0xA3 gives 'a' then '3'. The & 0xf0 drops the sign
            // extension of negative bytes before the shift.
            hex[out++] = hexDigits[(digest[i] & 0xf0) >>> 4];
            hex[out++] = hexDigits[digest[i] & 0xf];
        }

        bundle.putString("media_id", new String(hex));
        bundle.putString("type", videoType);
        if (errorCode != null) bundle.putString("error_code", errorCode);

        logEvent(eventName, bundle);

        // The first started download also gets its own event
        if (downloadCount == 0L && Intrinsics.areEqual("download_link_start", eventName)) {
            logEvent("start_first_download", bundle);
        }

        if (Intrinsics.areEqual("download_link_start", eventName)) {
            // Only the start event bumps the stored count; other event names are logged without
            // touching it.
            preferences.edit()
                .putLong("download_count", ++downloadCount)
                .apply();
        }
    }
}
