/*
 * Drives the scale values of five bars that LineScaleIndicator draws. Each bar gets an endless 1 s
 * ValueAnimator that shrinks from 1 to 0.4 and back. Staggered start delays make the middle bar
 * move first and the outer bars follow, so the pulse spreads outward. Every frame writes the bar's
 * value into the inherited scales array and asks for a redraw. The animators are kept by index so
 * that onDestory can detach them later.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.util.LongSparseArray;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class LineScalePulseOutRapidIndicator extends LineScaleIndicator {
    private static final int ANIMATOR_SIZE = 5;
    private LongSparseArray<ValueAnimator> valueAnimatorLongSparseArray = new LongSparseArray<>();

    @Override
    public void onDestory() {
        // Detaching the update listeners and dropping the entries stops the animators from writing
        // scales or asking for redraws. The int index is widened to the long key used in
        // createAnimation.
        for (int i = 0; i < ANIMATOR_SIZE; i++) {
            ValueAnimator valueAnimator = valueAnimatorLongSparseArray.get(i);
            if (null != valueAnimator) {
                valueAnimator.removeAllUpdateListeners();
                valueAnimatorLongSparseArray.remove(i);
            }
        }
    }

    @Override
    public List<Animator> createAnimation() {
        ArrayList<Animator> animators = new ArrayList<>();
        // The delays mirror each other: bar 2 starts at once, bars 1 and 3 after 200 ms, and bars
        // 0 and 4 after 400 ms.
        long[] delays = new long[]{400, 200, 0, 200, 400};
        for (int i = 0; i < ANIMATOR_SIZE; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            // -1 equals ValueAnimator.INFINITE, so each bar repeats until it is stopped.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[index] = (float) animation.getAnimatedValue();
                    // postInvalidate may be called from any thread and schedules a redraw of the
                    // current scales.
                    postInvalidate();
                }
            });
            // Each animator starts here, before the list is returned.
            scaleAnim.start();
            valueAnimatorLongSparseArray.put(index, scaleAnim);
            animators.add(scaleAnim);
        }
        return animators;
    }

}
