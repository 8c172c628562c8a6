// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: the members the app calls.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Header/footer base with an arrow and a progress image; colours apply to the background and images. */
@SuppressWarnings("unchecked")
public abstract class InternalClassics<T extends InternalClassics> extends InternalAbstract {

    /**
     * With no onFinish override, the finished state is held for 0 ms here, whereas the library's
     * classic headers and footers hold it for their finish duration, 500 ms by default.
     */
    protected ImageView mArrowView;
    protected ImageView mProgressView;
    protected int mPrimaryColor;
    protected int mAccentColor;

    protected InternalClassics(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public T setPrimaryColor(@ColorInt int primaryColor) {
        mPrimaryColor = primaryColor;
        setBackgroundColor(primaryColor);
        return (T) this;
    }

    public T setAccentColor(@ColorInt int accentColor) {
        mAccentColor = accentColor;
        tint(mArrowView, accentColor);
        tint(mProgressView, accentColor);
        return (T) this;
    }

    private static void tint(ImageView view, int color) {
        if (view == null) {
            return;
        }
        Drawable drawable = view.getDrawable();
        if (drawable != null) {
            drawable.setTint(color);
        }
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }
}
