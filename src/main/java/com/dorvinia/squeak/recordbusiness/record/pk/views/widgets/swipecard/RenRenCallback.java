/*
 * Drives a stacked-card deck through ItemTouchHelper. While the top card is swiped, the cards
 * beneath it grow, rise and change tint in proportion to how far it has moved. When a swipe ends,
 * the backing list is rotated so the swiped item moves to the front, the adapter is refreshed, and
 * a listener is given the new top card. The last child and last list entry form the top card,
 * because later children are drawn over earlier ones. onMove returns false, so cards are never
 * reordered by dragging.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.swipecard;

import android.animation.ArgbEvaluator;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf;

import java.util.ArrayList;

public class RenRenCallback extends ItemTouchHelper.SimpleCallback {
    protected RecyclerView recyclerView;
    protected RecyclerView.Adapter adapter;
    /**
     * Its order must match the adapter positions, because onSwiped removes by layout position; the
     * last entry is the top card.
     */
    protected ArrayList cards;
    private OnSwipedListener mOnSwipedListener;

    public RenRenCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, ArrayList cards) {
        // Allows swiping in all four directions and disables dragging.
        this(0, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, recyclerView, adapter, cards);
    }

    public RenRenCallback(int dragDirs, int swipeDirs, RecyclerView recyclerView, RecyclerView.Adapter adapter, ArrayList cards) {
        super(dragDirs, swipeDirs);
        this.recyclerView = recyclerView;
        this.adapter = adapter;
        this.cards = cards;
    }

    /**
     * Swipe distance needed for the full effect, which is half the list width; for example, 540 px
     * at a width of 1080.
     */
    public float getThreshold(RecyclerView.ViewHolder viewHolder) {
        return recyclerView.getWidth() * 0.5f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        /**
         * 比例
         */

        float ratio = (float) (Math.sqrt(dX * dX + dY * dY) / getThreshold(viewHolder));
        // Ratio is the straight-line swipe distance over the threshold, capped at 1; for example,
        // dX 270, dY 0 and width 1080 give 0.5.
        if (ratio > 1) {
            ratio = 1;
        }
        /**
         * 遍历可见的view
         */
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.getChildAt(i);
            // level 0 is the top card, higher levels lie further back
            int level = childCount - i - 1;
            // Level 0 is the swiped card itself, which ItemTouchHelper moves, so it is skipped
            // here.
            if (level > 0) {
                float transY;
                // Each level back is one SCALE_GAP smaller, and the ratio restores up to one gap;
                // at ratio 1 a level-1 card reaches scale 1.
                view.setScaleX(1 - CardConfig.SCALE_GAP * level + CardConfig.SCALE_GAP * ratio);
                if (level < CardConfig.MAX_SHOW_COUNT - 1) {
                    /**
                     * scaleY 左右动的时候逐渐变大
                     */
                    view.setScaleY(1 - CardConfig.SCALE_GAP * level + CardConfig.SCALE_GAP * ratio);
                    /**
                     *  向上位移   TRANS_Y_GAP*level-TRANS_Y_GAP*ratio
                     */
                    transY = -(CardConfig.TRANS_Y_GAP * level - CardConfig.TRANS_Y_GAP * ratio);
                    // Negative values move the card up; a level-1 card starts one TRANS_Y_GAP up
                    // and reaches 0 at ratio 1.
                    view.setTranslationY(transY);

                    // Blends the next card's fill from the start colour to the end colour as the
                    // swipe grows; this assumes each background is a GradientDrawable.
                    if(level == 1){
                        Integer END_COLOR = 0xffffffff;
                        Integer START_COLOR= 0x9dffffff;
                        int color= (int) new ArgbEvaluator().evaluate(ratio, START_COLOR, END_COLOR);
                        GradientDrawable shapeDrawable = (GradientDrawable) view.getBackground();
                        shapeDrawable.setColor(color);
                        view.setBackground(shapeDrawable);
                    }

                    // The second card back uses a fainter pair of colours, so it stays visibly
                    // behind the first.
                    if(level == 2){
                        Integer END_COLOR = 0x7dffffff;
                        Integer START_COLOR= 0x59ffffff;
                        int color= (int) new ArgbEvaluator().evaluate(ratio, START_COLOR, END_COLOR);
                        GradientDrawable shapeDrawable = (GradientDrawable) view.getBackground();
                        shapeDrawable.setColor(color);
                        view.setBackground(shapeDrawable);
                    }

                }
            }
        }
    }

    /**
     * @param viewHolder 拖动的view
     *                   1 先把自身移到列表首位
     *                   2 重新绘制
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
        // Rotates the list: with [A,B,C] and C on top, swiping C gives [C,A,B], leaving B on top
        // and the size unchanged.
        int pos = viewHolder.getLayoutPosition();
        Object dataObj = cards.remove(pos);
        cards.add(0, dataObj);
        // Runs after the rotation, because the listener reads the new last entry.
        onCardSwiped(dataObj);
        // A full rebind redraws every card in its new slot and clears the transforms left by the
        // swipe.
        adapter.notifyDataSetChanged();
    }

    /**
     * Tells the listener the new top card, after the swiped card (dataObj) moved to the bottom.
     */
    protected void onCardSwiped(Object dataObj) {
        // Assumes every entry is a TempAnalysisTypeTemplate; any other type throws
        // ClassCastException.
        ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate card = (ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate) cards.get(cards.size() - 1);
        if(mOnSwipedListener != null) {
            mOnSwipedListener.onSwiped(card);
        }
    }

    /**
     * @return 此处不处理
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
        // Returning false means no drag ever moves an item.
        return false;
    }

    /**
     * Replaces any earlier listener; passing null turns notifications off.
     */
    public void setOnSwipedListener(OnSwipedListener listener){
        this.mOnSwipedListener = listener;
    }

    public interface OnSwipedListener{
        void onSwiped(ZYSouncardModelPtlbuf.TempAnalysisTypeTemplate template);
    }

}
