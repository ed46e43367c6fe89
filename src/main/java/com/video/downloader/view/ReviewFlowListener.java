/*
 * Completion listener for the review-info request made by ReviewHelper. It logs whether the task
 * completed and succeeded. On success it stores the returned ReviewInfo on the helper so that
 * isFlowEnable can return true. Any exception thrown inside, including one from getResult or the
 * cast, is swallowed.
 */
package com.video.downloader.view;

import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

public final class ReviewFlowListener implements OnCompleteListener {
    public final ReviewHelper owner;

    public ReviewFlowListener(ReviewHelper reviewHelper) {
        this.owner = reviewHelper;
    }

    @Override
    public final void onComplete(Task task) {
        ReviewHelper helper = this.owner;
        try {
            String msg = "requestReviewFlow " + task.isComplete() + " , " + task.isSuccessful();
            Log.i("VideoDownloader", msg);
            if (task.isComplete() && task.isSuccessful()) {
                helper.reviewInfo = (ReviewInfo) task.getResult();
            }
        } catch (Throwable th) {
        }
    }
}
