/*
 * Stand-in for Google Play's in-app review (com.google.android.play:core, which Maven Central does
 * not serve): hands out the review manager stand-in.
 */
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
