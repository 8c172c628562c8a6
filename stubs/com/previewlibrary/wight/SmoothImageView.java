// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary.wight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The previewed picture; it remembers the thumbnail bounds it grows from and shrinks back to. */
public class SmoothImageView extends AppCompatImageView {
    private Rect thumbRect;
    private boolean drag;
    private float sensitivity;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbRect(Rect thumbRect) {
        this.thumbRect = thumbRect;
    }

    public Rect getThumbRect() {
        return thumbRect;
    }

    public void setDrag(boolean drag, float sensitivity) {
        this.drag = drag;
        this.sensitivity = sensitivity;
    }

    public boolean isDrag() {
        return drag;
    }
}
