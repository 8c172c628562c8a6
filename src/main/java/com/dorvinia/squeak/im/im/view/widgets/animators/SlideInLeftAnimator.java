/*
 * An item animator that slides newly added rows in from the left and reports their start and
 * finish back to RecyclerView. Removals, moves and changes are handled by DefaultItemAnimator.
 */
package com.dorvinia.squeak.im.im.view.widgets.animators;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表新加入的项从左边滑入；移除、移动和刷新沿用 DefaultItemAnimator
 */
public class SlideInLeftAnimator extends DefaultItemAnimator {

    @Override
    public boolean animateAdd(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // Any earlier animation on a recycled view is cancelled so that it cannot fight the new
        // slide.
        view.animate().cancel();
        // The row starts one full root-view width to the left, fully off screen.
        view.setTranslationX(-view.getRootView().getWidth());
        view.animate().translationX(0).setDuration(getAddDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        dispatchAddStarting(holder);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        // A cancelled slide snaps the row back into place rather than leaving it
                        // offset.
                        view.setTranslationX(0);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The property animator keeps its listener for later animations on the
                        // same view, so the listener is cleared before the add is reported
                        // finished.
                        view.animate().setListener(null);
                        dispatchAddFinished(holder);
                    }
                }).start();
        return false;
    }
}
