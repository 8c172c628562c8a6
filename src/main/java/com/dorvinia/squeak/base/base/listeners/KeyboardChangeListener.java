/*
 * Detects the soft keyboard by watching how the visible height of an activity's decor view changes
 * on each global layout pass. The first pass only records a baseline. A drop of more than 200
 * pixels is reported as shown and a rise of more than 200 as hidden. Smaller changes while shown
 * are reported as a resize. Each report moves the baseline to the new height. The constructor
 * registers the listener, so destroy must be called to remove it.
 */
package com.dorvinia.squeak.base.base.listeners;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    //activity的根视图
    private View rootView;
    //记录根视图的高度
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener;

    private boolean isKeyboardShow = false;
    /**
     * Height given by the last large drop; smaller changes while shown are compared with it.
     */
    private int lastKeyBoardHeight;

    public KeyboardChangeListener(Activity activity) {
        //获取activity的根视图
        rootView = activity.getWindow().getDecorView();
        //监听视图树中全局布局发生改变或者视图树中某个视图的可视状态发生改变
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void destroy() {
        // removeOnGlobalLayoutListener exists only from Jelly Bean on, so on older devices the
        // listener stays registered.
        if (rootView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * Returns the current baseline, which is 0 until the first layout pass.
     */
    public int getVisibleHeight() {
        return rootViewVisibleHeight;
    }

    @Override
    public void onGlobalLayout() {
        //获取当前根视图在屏幕上显示的大小
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        // A 0 baseline means none has been recorded yet, so this pass stores the height and
        // reports nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        //与上次可视面积进行对比，如果相同就不处理
        if (rootViewVisibleHeight == visibleHeight) {
            return;
        }
        // Example: baseline 1800 and visible 1000 give 800, which is above 200, so the keyboard is
        // shown with height 800 and 1000 becomes the new baseline.
        if (rootViewVisibleHeight - visibleHeight > 200) { //当成为变小的时候
            isKeyboardShow = true;
            lastKeyBoardHeight = rootViewVisibleHeight - visibleHeight;
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.onKeyBoardShow(rootViewVisibleHeight - visibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

        // Changes of 200 or less skip both checks; when the keyboard is hidden they are ignored
        // and the baseline is kept.
        if (visibleHeight - rootViewVisibleHeight > 200) { //当视图回到原本大小的时候
            isKeyboardShow = false;
            if (onSoftKeyBoardChangeListener != null) {
                onSoftKeyBoardChangeListener.onKeyBoardHide(visibleHeight - rootViewVisibleHeight);
            }
            rootViewVisibleHeight = visibleHeight;
            return;
        }

        if (isKeyboardShow) {  //键盘显示中高度发生变化
            // The baseline already equals the shrunk height, so this is only the extra change:
            // baseline 1000 and visible 950 give 50. That differs from a stored 800, so 50 is
            // reported.
            int keyboardHeight = rootViewVisibleHeight - visibleHeight;
            if (lastKeyBoardHeight != keyboardHeight) {
                if (onSoftKeyBoardChangeListener != null) {
                    onSoftKeyBoardChangeListener.onKeyBoardShow(keyboardHeight);
                }
                rootViewVisibleHeight = visibleHeight;
                return;
            }

        }
    }

    public void setOnSoftKeyBoardChangeListener(OnSoftKeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.onSoftKeyBoardChangeListener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftKeyBoardChangeListener {
        /**
         * 键盘显示时调用
         */
        void onKeyBoardShow(int keyboardHeight);

        /**
         * 键盘隐藏时调用
         */
        void onKeyBoardHide(int keyboardHeight);
    }

}
