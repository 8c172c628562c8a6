/*
 * Abstract floating-window handle: subclasses must implement attaching, removing, sizing and
 * placing a view, while position updates and getters default to no-ops, 0 and portrait.
 */
package com.example.floatwindow.base;

import android.view.View;

public abstract class FloatView {
    public abstract void setView(View view);
    public abstract void dismiss();
    public abstract void addView();
    public abstract void setSize(int width, int height);
    public abstract void setGravity(int gravity, int x, int y);

    public void updateX(int x) {

    }

    public void updateY(int y) {

    }

    public void updateXY(int x, int y) {

    }

    public int getX() {
         return 0;
    }

    public int getY() {
         return 0;
    }

    public boolean isPortrait() {
         return true;
    }
}
