/*
 * Three no-argument callbacks for desktop-return, show and hide events.
 */
package com.example.floatwindow.listener;

public interface LifecycleListener {
    void onBackToDesktop();
    void onShow();
    void onHide();
}
