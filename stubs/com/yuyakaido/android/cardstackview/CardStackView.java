// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, the app's variant), which no registry serves: the members the app calls.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView for CardStackLayoutManager; touches can be switched off with setCanScroll. */
public class CardStackView extends RecyclerView {

    private boolean canScroll = true;

    public CardStackView(@NonNull Context context) {
        this(context, null);
    }

    public CardStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        if (layout == null || layout instanceof CardStackLayoutManager) {
            super.setLayoutManager(layout);
        } else {
            throw new IllegalArgumentException("CardStackView must be set CardStackLayoutManager.");
        }
    }

    /** Keeps the stack's top card in step with the adapter: a new data set starts at its first card,
     *  and removing cards before the top one keeps the card that was on top there. */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (getLayoutManager() instanceof CardStackLayoutManager) {
                ((CardStackLayoutManager) getLayoutManager()).setTopPosition(0);
            }
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            if (getLayoutManager() instanceof CardStackLayoutManager) {
                CardStackLayoutManager manager = (CardStackLayoutManager) getLayoutManager();
                int top = manager.getTopPosition();
                if (getAdapter().getItemCount() == 0) {
                    manager.setTopPosition(0);
                } else if (positionStart < top) {
                    manager.setTopPosition(Math.min(top - Math.min(itemCount, top - positionStart), getAdapter().getItemCount() - 1));
                }
            }
        }
    };

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void swipe() {
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).swipeTop();
        }
    }

    /** Stops the drag in progress and puts the top card back. */
    public void cancelMove() {
        stopScroll();
        if (getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).cancel();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return canScroll && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return canScroll && super.onTouchEvent(e);
    }
}
