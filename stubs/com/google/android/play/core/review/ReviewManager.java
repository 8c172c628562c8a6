/*
 * Stand-in for Google Play's in-app review (com.google.android.play:core, which Maven Central does
 * not serve). A plain stand-in for the Play Store service: without the Play Store the review flow
 * cannot be requested, so requestReviewFlow fails, as on a device without the Play Store
 * (ScoreDialogManager then tells the user so).
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(false, null);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return new Task<>(false, null);
    }
}
