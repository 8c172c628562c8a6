/*
 * Callbacks for a view's position, visibility, animation and drag events, plus four int status
 * constants numbered 0 through 3.
 */
package com.example.floatwindow.listener;

public interface ViewStateListener {
    int TAG_STATUS_DOWN = 0;
    int TAG_STATUS_UP = 1;
    int TAG_STATUS_DRAGING = 2;
    int TAG_STATUS_IDLE = 3;


    void onPositionUpdate(int x, int y);

    void onBackToDesktop();

    void onHide();

    void onShow();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onHideAnimEnd();

    void onDragState(int dragStatus);

    void onPreShow();

}
