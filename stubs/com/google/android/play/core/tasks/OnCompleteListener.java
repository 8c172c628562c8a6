/*
 * Stand-in for Google Play Core's tasks (com.google.android.play:core, which Maven Central does not
 * serve): the listener that common's ScoreDialogManager adds to the in-app review tasks.
 */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
