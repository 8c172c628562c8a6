package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.swipecard;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;

/**
 * pk's swipe-card deck for recordTemplate cards: the listener hears the new top card and the one
 * just swiped away.
 */
public class RenRenCallback extends com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard.RenRenCallback {
    private OnSwipedListener mOnSwipedListener;

    public RenRenCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, ArrayList cards) {
        super(recyclerView, adapter, cards);
    }

    @Override
    protected void onCardSwiped(Object dataObj) {
        ZYSouncardModelPtlbuf.recordTemplate card = (ZYSouncardModelPtlbuf.recordTemplate) cards.get(cards.size() - 1);
        if (mOnSwipedListener != null) {
            mOnSwipedListener.onSwiped(card, (ZYSouncardModelPtlbuf.recordTemplate) dataObj);
        }
    }

    public void setOnSwipedListener(OnSwipedListener listener) {
        this.mOnSwipedListener = listener;
    }

    public interface OnSwipedListener {
        /**
         * @param topTemplate     the card now on top
         * @param swipedTemplate  the card just swiped away (now at the bottom)
         */
        void onSwiped(ZYSouncardModelPtlbuf.recordTemplate topTemplate, ZYSouncardModelPtlbuf.recordTemplate swipedTemplate);
    }
}
