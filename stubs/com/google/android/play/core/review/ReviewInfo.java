/*
 * Stand-in for Google Play's in-app review (com.google.android.play:core, which Maven Central does
 * not serve): the review flow's ticket.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
