/*
 * Lets a listener subclass override only the callbacks it needs; any it leaves alone do nothing.
 */
package com.example.floatwindow.floatwindow;

import com.example.floatwindow.listener.ViewStateListener;

/** ViewStateListener with every callback empty, for listeners that need only a few. */
public class ViewStateListenerAdapter implements ViewStateListener {
    @Override
    public void onPositionUpdate(int x, int y) {
    }

    @Override
    public void onBackToDesktop() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onMoveAnimStart() {
    }

    @Override
    public void onMoveAnimEnd() {
    }

    @Override
    public void onHideAnimEnd() {
    }

    @Override
    public void onDragState(int dragStatus) {
    }

    @Override
    public void onPreShow() {
    }
}
