/*
 * Single no-argument callback, onResumed, for a resume event.
 */
package com.example.floatwindow.listener;

public interface ResumedListener {
    void onResumed();
}
