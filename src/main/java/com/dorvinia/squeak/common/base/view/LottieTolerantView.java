package com.dorvinia.squeak.common.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.lzlogan.Logz;

/**
 * A LottieAnimationView that survives a broken animation: a frame that throws while drawing is
 * logged and skipped instead of taking the screen down.
 */
public class LottieTolerantView extends LottieAnimationView {

    public LottieTolerantView(Context context) {
        super(context);
    }

    public LottieTolerantView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieTolerantView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Logz.e(e);
        }
    }
}
