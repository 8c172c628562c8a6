// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.yuyakaido.android.cardstackview.internal.DisplayUtil;

import java.util.List;

/**
 * Lays the items out as a stack: the card at topPosition in front, the next visibleCount - 1 behind
 * it, smaller and shifted. Dragging moves the top card; released past swipeThreshold it leaves in
 * the drag direction (when allowed) and the next card comes to the top.
 */
public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final Context context;
    private final CardStackListener listener;
    private final CardStackSetting setting = new CardStackSetting();
    private final CardStackState state = new CardStackState();
    private int appearedPosition = -1;
    private ValueAnimator animator;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public CardStackSetting getCardStackSetting() {
        return setting;
    }

    public CardStackState getCardStackState() {
        return state;
    }

    public int getTopPosition() {
        return state.topPosition;
    }

    public void setTopPosition(int topPosition) {
        state.topPosition = topPosition;
        requestLayout();
    }

    @Nullable
    public View getTopView() {
        return findViewByPosition(state.topPosition);
    }

    public void setStackFrom(StackFrom stackFrom) {
        setting.stackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        if (visibleCount < 1) {
            throw new IllegalArgumentException("VisibleCount must be greater than 0.");
        }
        setting.visibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        setting.translationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        setting.scaleInterval = scaleInterval;
    }

    public void setAlphaInterval(float alphaInterval) {
        setting.alphaInterval = alphaInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        setting.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        setting.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        setting.directions = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        setting.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        setting.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        setting.swipeableMethod = swipeableMethod;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        setting.swipeAnimationSetting = swipeAnimationSetting;
    }

    /**
     * Stored only. This layout manager never reads it and shows no overlays, whereas in
     * CardStackView it shapes how a dragged card's overlay fades in.
     */
    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        setting.overlayInterpolator = overlayInterpolator;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return setting.swipeableMethod.canSwipeManually() && setting.canScrollHorizontal;
    }

    @Override
    public boolean canScrollVertically() {
        return setting.swipeableMethod.canSwipeManually() && setting.canScrollVertical;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        layout(recycler, rvState);
    }

    private void layout(RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        state.width = getWidth();
        state.height = getHeight();
        detachAndScrapAttachedViews(recycler);
        int count = rvState.getItemCount();
        int last = Math.min(state.topPosition + setting.visibleCount, count) - 1;
        for (int position = last; position >= state.topPosition; position--) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            transform(child, position - state.topPosition);
        }
        if (state.topPosition < count && appearedPosition != state.topPosition) {
            appearedPosition = state.topPosition;
            listener.onCardAppeared(getTopView(), state.topPosition);
        }
    }

    private void transform(View child, int index) {
        float ratio = state.getRatio();
        if (index == 0) {
            child.setTranslationX(state.dx);
            child.setTranslationY(state.dy);
            // Here the tilt depends only on the horizontal drag. CardStackView also flips its sign
            // when the drag began in the lower half of the card.
            child.setRotation(state.width == 0 ? 0 : state.dx / state.width * setting.maxDegree);
            child.setScaleX(1f);
            child.setScaleY(1f);
            child.setAlpha(1f);
            return;
        }
        // the card behind moves towards the place of the one in front as the top card is dragged
        float step = index - ratio;
        float scale = 1f - step * (1f - setting.scaleInterval);
        float shift = step * DisplayUtil.dpToPx(context, setting.translationInterval);
        child.setRotation(0);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(setting.stackFrom == StackFrom.Left ? -shift : setting.stackFrom == StackFrom.Right ? shift : 0);
        child.setTranslationY(setting.stackFrom == StackFrom.Top ? -shift : setting.stackFrom == StackFrom.Bottom ? shift : 0);
        child.setAlpha(1f - step * setting.alphaInterval);
    }

    private void updateDrag() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            transform(child, getPosition(child) - state.topPosition);
        }
        View top = getTopView();
        if (top != null) {
            listener.onCardDragging(state.getDirection(), state.getRatio());
            listener.onCardDraggingAnim(top, true);
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        if (state.topPosition >= getItemCount() || animator != null) {
            return 0;
        }
        state.dx -= dx;
        updateDrag();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State rvState) {
        if (state.topPosition >= getItemCount() || animator != null) {
            return 0;
        }
        state.dy -= dy;
        updateDrag();
        return dy;
    }

    @Override
    public void onScrollStateChanged(int scrollState) {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE || animator != null || (state.dx == 0 && state.dy == 0)) {
            return;
        }
        Direction direction = state.getDirection();
        if (state.getRatio() >= setting.swipeThreshold && setting.directions.contains(direction)) {
            swipeOut(direction, Duration.Normal.duration, null);
        } else {
            cancel();
        }
    }

    /** Swipes the top card away as the swipe animation setting says. */
    void swipeTop() {
        if (!setting.swipeableMethod.canSwipeAutomatically() || state.topPosition >= getItemCount() || animator != null) {
            return;
        }
        SwipeAnimationSetting swipe = setting.swipeAnimationSetting;
        swipeOut(swipe.direction, swipe.duration, swipe.interpolator);
    }

    /** Puts a dragged top card back in place. */
    void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        View top = getTopView();
        // The card snaps back at once, with no animation. CardStackView slides it back instead.
        state.dx = 0;
        state.dy = 0;
        if (top != null) {
            updateDrag();
            listener.onCardDraggingAnim(top, false);
        }
        listener.onCardCanceled();
    }

    private void swipeOut(final Direction direction, int duration, @Nullable Interpolator interpolator) {
        final float fromX = state.dx;
        final float fromY = state.dy;
        final float toX = direction == Direction.Left ? -state.width * 1.5f : direction == Direction.Right ? state.width * 1.5f : fromX;
        final float toY = direction == Direction.Top ? -state.height * 1.5f : direction == Direction.Bottom ? state.height * 1.5f : fromY;
        // A ValueAnimator on the card's translation does the swipe here, where CardStackView
        // scrolls with a smooth scroller. Drags and swipeTop are ignored while this animator runs.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            state.dx = fromX + (toX - fromX) * f;
            state.dy = fromY + (toY - fromY) * f;
            updateDrag();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                View top = getTopView();
                int position = state.topPosition;
                state.topPosition++;
                state.dx = 0;
                state.dy = 0;
                if (top != null) {
                    listener.onCardDraggingAnim(top, false);
                }
                listener.onCardDisappeared(top, position);
                listener.onCardSwiped(direction);
                requestLayout();
            }
        });
        animator.start();
    }
}
