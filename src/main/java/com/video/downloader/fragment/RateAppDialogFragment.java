package com.video.downloader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.all.social.video.downloader.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.video.downloader.analytics.AnalyticsLogger;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.view.ReviewHelper;

import java.util.LinkedHashMap;

/**
 * Rating prompt with three buttons, where any answer except "later" marks the app as rated.
 */
public final class RateAppDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

    private final LinkedHashMap<Integer, View> _$_findViewCache = new LinkedHashMap();
    public final ReviewHelper reviewHelper;

    public RateAppDialogFragment(ReviewHelper reviewHelper) {
        this.reviewHelper = reviewHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ReviewManager reviewManager;
        Activity activity = getActivity();
        // Without an activity there is nothing to finish or launch, so the dialog is only closed.
        if (activity == null) {
            dismiss();
            return;
        }
        // "Later" only finishes the activity and leaves has_rated unset, so the prompt can be
        // shown again.
        if (i != -3) {
            if (i == -2) {
                SharedPreferences preferences = AnalyticsLogger.preferences;
                if (preferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // Declining is stored like rating so the prompt will not appear again, then the
                // activity closes.
                preferences.edit().putBoolean("has_rated", true).apply();
                activity.finish();
            } else if (i == -1) {
                ReviewHelper reviewHelper = this.reviewHelper;
                if (reviewHelper != null) {
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                    // Without a prepared review manager and review info, the store page is opened
                    // instead of the in-app review flow.
                    if (reviewHelper.reviewManager == null || reviewHelper.reviewInfo == null) {
                        AppUtils eventLogger = AppUtils.instance;
                        Context baseContext = activity.getBaseContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext, "activity.baseContext");
                        eventLogger.openAppStore(baseContext);
                        activity.finish();
                    } else {
                        reviewManager = reviewHelper.reviewManager;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(reviewManager);
                        ReviewInfo reviewInfo = reviewHelper.reviewInfo;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(reviewInfo);
                        Task<Void> task = reviewManager.launchReviewFlow(activity, reviewInfo);
                        // The activity stays open until the review flow ends; then failure or an
                        // unsuccessful result falls back to the store page.
                        task.addOnCompleteListener(done -> {
                            if (!done.isComplete() || !done.isSuccessful()) {
                                AppUtils eventLogger2 = AppUtils.instance;
                                Context baseContext2 = activity.getBaseContext();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext2, "activity.baseContext");
                                eventLogger2.openAppStore(baseContext2);
                            }
                            activity.finish();
                        });
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("rate", "phase");
                        Bundle bundle = new Bundle();
                        bundle.putString("phase", "rate");
                        kotlin.jvm.internal.Intrinsics.checkNotNullParameter("popup_rating", "name");
                        try {
                            com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE).logEvent("popup_rating", bundle);
                        } catch (Throwable unused) {
                        }
                    }
                } else {
                    AppUtils eventLogger3 = AppUtils.instance;
                    Context baseContext3 = activity.getBaseContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext3, "activity.baseContext");
                    eventLogger3.openAppStore(baseContext3);
                }
                SharedPreferences preferences = AnalyticsLogger.preferences;
                if (preferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // has_rated is written after every rate path, including the store fallback and a
                // null helper.
                preferences.edit().putBoolean("has_rated", true).apply();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.ask_rate_title);
        builder.setMessage(R.string.ask_rate_msg);
        builder.setCancelable(false);
        // DialogFragment re-applies its own cancelable flag to the dialog, so it is cleared too.
        setCancelable(false);
        builder.setNegativeButton(R.string.ask_rate_button_no, this);
        builder.setNeutralButton(R.string.ask_rate_button_ask_late, this);
        builder.setPositiveButton(R.string.ask_rate_button_rate, this);
        AlertDialog create = builder.create();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(create, "builder.create()");
        create.setOnShowListener(new DialogButtonStyler(create, 0));
        return create;
    }

    /**
     * No-argument constructor for fragment recreation; reviewHelper is then null, so rating always
     * falls back to the store page.
     */
    public RateAppDialogFragment() {
        this(null);
    }
}
