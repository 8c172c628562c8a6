package com.dorvinia.squeak.views.widgets;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * A rounded-rectangle outline over the whole view, with the given corner radius.
 */
public class SurfaceViewOutlineProvider extends ViewOutlineProvider {

    private final float radius;

    public SurfaceViewOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
