/*
 * Shows a non-cancelable rating prompt whose three buttons are all handled by this fragment's
 * onClick. Neutral finishes the host activity. Negative stores "has_rated" and finishes it.
 * Positive stores "has_rated" and either launches the in-app review flow from the helper's manager
 * and info, or opens the store page. The preferences come from AnalyticsLogger's static field,
 * which must be set before a negative or positive click.
 */
package com.video.downloader.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.all.social.video.downloader.R;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.video.downloader.analytics.AnalyticsLogger;
import com.video.downloader.utils.AppUtils;
import com.video.downloader.view.ReviewHelper;

public final class RateAppDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Holds the review manager and review info. It is null when the fragment is built with the
     * no-argument constructor, which the framework uses when it recreates the fragment.
     */
    public final ReviewHelper reviewHelper;

    public RateAppDialogFragment(ReviewHelper reviewHelper) {
        this.reviewHelper = reviewHelper;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ReviewManager reviewManager;
        Activity activity = getActivity();
        // A click that arrives after the fragment is detached only dismisses the dialog.
        if (activity == null) {
            dismiss();
            return;
        }
        // The neutral button reaches the final else, which finishes the activity without storing
        // "has_rated".
        if (which != DialogInterface.BUTTON_NEUTRAL) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                SharedPreferences preferences = AnalyticsLogger.preferences;
                if (preferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                // Declining stores the same "has_rated" flag as rating does.
                preferences.edit().putBoolean("has_rated", true).apply();
                activity.finish();
            } else if (which == DialogInterface.BUTTON_POSITIVE) {
                ReviewHelper reviewHelper = this.reviewHelper;
                if (reviewHelper != null) {
                    // If either the manager or the info is missing, the review flow cannot start.
                    // The store page opens and the activity finishes at once.
                    if (reviewHelper.reviewManager == null || reviewHelper.reviewInfo == null) {
                        AppUtils appUtils = AppUtils.instance;
                        Context baseContext = activity.getBaseContext();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext, "activity.baseContext");
                        appUtils.openAppStore(baseContext);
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
                                AppUtils appUtils = AppUtils.instance;
                                Context baseContext = activity.getBaseContext();
                                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext, "activity.baseContext");
                                appUtils.openAppStore(baseContext);
                            }
                            activity.finish();
                        });
                        // The "popup_rating" event is logged as soon as the flow is launched,
                        // before its result is known. Any error while logging is swallowed so the
                        // click handling continues.
                        Bundle bundle = new Bundle();
                        bundle.putString("phase", "rate");
                        try {
                            com.google.firebase.analytics.ktx.AnalyticsKt.getAnalytics(com.google.firebase.ktx.Firebase.INSTANCE).logEvent("popup_rating", bundle);
                        } catch (Throwable unused) {
                        }
                    }
                } else {
                    // With no helper, the store page opens and the activity stays open.
                    AppUtils appUtils = AppUtils.instance;
                    Context baseContext = activity.getBaseContext();
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(baseContext, "activity.baseContext");
                    appUtils.openAppStore(baseContext);
                }
                // "has_rated" is written on every positive click, whichever path ran, and before
                // an asynchronous review flow has finished.
                SharedPreferences preferences = AnalyticsLogger.preferences;
                if (preferences == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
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
        // All three buttons share this listener, and onClick tells them apart by the which
        // constant.
        builder.setNeutralButton(R.string.ask_rate_button_ask_late, this);
        builder.setPositiveButton(R.string.ask_rate_button_rate, this);
        AlertDialog dialog = builder.create();
        // Runs DialogButtonStyler with kind 0 from a show listener, because an AlertDialog's
        // buttons only exist once it is shown.
        dialog.setOnShowListener(new DialogButtonStyler(dialog, 0));
        return dialog;
    }

    /**
     * The framework calls this when it recreates the fragment. A positive click then goes straight
     * to the store page.
     */
    public RateAppDialogFragment() {
        this(null);
    }
}
