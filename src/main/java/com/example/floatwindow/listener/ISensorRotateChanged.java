/*
 * Callback with a single no-argument method, which ScreenOrientationManager invokes on each
 * broadcast.
 */
package com.example.floatwindow.listener;

public interface ISensorRotateChanged {
    void onRotateChanged();
}
