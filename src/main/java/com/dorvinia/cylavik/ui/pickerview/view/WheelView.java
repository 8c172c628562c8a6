/*
 * Draws a scrolling column of an adapter's items and settles it on one. The position is held as
 * initPosition, the item centred at rest, plus totalScrollY, the pixels moved since. Drags from
 * the GestureDetector and fling steps from the OverScroller in computeScroll both go through
 * scrollBy, and onDraw turns the pair into the items around the centre. When a touch ends with no
 * fling running, or a fling runs out, settle rounds to the nearest item, folds the offset into
 * initPosition and posts that index to the listener.
 */
package com.dorvinia.cylavik.ui.pickerview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.dorvinia.cylavik.ui.pickerview.adapter.WheelAdapter;
import com.dorvinia.cylavik.ui.pickerview.interfaces.IPickerViewData;
import com.dorvinia.cylavik.ui.pickerview.listener.OnItemSelectedListener;

/**
 * A vertical wheel of items: drag or fling it, it comes to rest on one item, which is drawn in the
 * centre band between two divider lines and reported to the {@link OnItemSelectedListener}.
 */
public class WheelView extends View {

    /**
     * FILL: the divider lines span the whole width; WRAP: they span the widest item's text.
     */
    public enum DividerType {
        FILL, WRAP
    }

    /**
     * Seven item heights make the measured height; onDraw draws one more slot above and below, so
     * items sliding in are not cut off.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final float DEFAULT_TEXT_SIZE_SP = 20f;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    /**
     * Bound to the main looper, so settle's callback runs on the UI thread after the current event
     * or frame.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean isLoop = true;
    private float textSize;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private DividerType dividerType = DividerType.FILL;
    private String label;
    private boolean isCenterLabel = true;

    /** The item at the centre when totalScrollY is 0. */
    private int initPosition;
    /** Pixels the wheel is moved from initPosition; positive moves to later items. */
    private float totalScrollY;
    /**
     * The index set by setCurrentItem or reached by settle; getCurrentItem maps it into the item
     * range.
     */
    private int selectedItem;
    /**
     * The scroller's previous y, so computeScroll moves by the difference only; set to 0 when a
     * fling starts and after it has settled.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = DEFAULT_TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling, so the finger takes over at the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous y minus the current one, so dragging up gives a
                // positive value and moves towards later items.
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollerY = 0;
                // Velocity is negated to match: an upward fling has a negative velocityY and moves
                // towards later items; the wide bounds leave the fling free, with scrollBy doing
                // any clamping.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -100000, 100000);
                postInvalidateOnAnimation();
                return true;
            }
        });
        applyPaints();
    }

    private void applyPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setTextSize(textSize);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setColor(textColorCenter);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintIndicator.setColor(dividerColor);
        paintIndicator.setStrokeWidth(1f * getResources().getDisplayMetrics().density);
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // An item's slot is the font's line height times the spacing; e.g. an ascent of -30 and a
        // descent of 8 with 1.6 give 60.8 px.
        return (fm.descent - fm.ascent) * lineSpacingMultiplier;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS);
        // The width fits the widest item's text plus padding; resolveSize lets the parent's spec
        // override both sizes.
        int wantedWidth = (int) Math.ceil(maxTextWidth()) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float maxTextWidth() {
        float max = 0;
        for (int i = 0; i < itemsCount(); i++) {
            max = Math.max(max, paintCenterText.measureText(contentText(i)));
        }
        return max;
    }

    /**
     * The text of the item at index: an {@link IPickerViewData}'s own text, a number, or toString().
     */
    private String contentText(int index) {
        Object item = adapter == null ? null : adapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        return item.toString();
    }

    /** The item index for a position, wrapped round when the wheel loops; -1 past either end. */
    private int indexAt(int position) {
        int count = itemsCount();
        if (count == 0) {
            return -1;
        }
        if (isLoop) {
            // Wraps negative positions too: with 5 items, -1 gives ((-1 % 5) + 5) % 5 = 4, and 7
            // gives 2.
            return ((position % count) + count) % count;
        }
        return position < 0 || position >= count ? -1 : position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemsCount() == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        // floor keeps offsetPixels in [0, itemHeight) for negative scroll as well; e.g.
        // totalScrollY -30 with itemHeight 50 gives offsetItems -1 and offsetPixels 20, so the
        // centre slot shows initPosition - 1 drawn 20 px above the middle.
        int offsetItems = (int) Math.floor(totalScrollY / itemHeight);
        float offsetPixels = totalScrollY - offsetItems * itemHeight;
        int centerPosition = initPosition + offsetItems;
        float x = getWidth() / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = indexAt(centerPosition + i);
            if (index < 0) {
                continue;
            }
            String text = contentText(index);
            // With isCenterLabel only slot 0 gets the label; otherwise every item does.
            if (isCenterLabel && label != null && i == 0) {
                text = text + label;
            } else if (!isCenterLabel && label != null) {
                text = text + label;
            }
            float itemCenter = centerY + i * itemHeight - offsetPixels;
            // The item whose centre lies within half an item of the middle is drawn in the centre
            // colour, the rest in the outer colour.
            Paint paint = Math.abs(itemCenter - centerY) < itemHeight / 2 ? paintCenterText : paintOuterText;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            // The baseline is put half the text's bound height below the item's centre, so the
            // text sits centred on it.
            canvas.drawText(text, x, itemCenter + textBounds.height() / 2f, paint);
        }
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        float left = 0;
        float right = getWidth();
        if (dividerType == DividerType.WRAP) {
            // WRAP lines reach 8 dp past each side of the widest text, kept inside the view.
            float half = maxTextWidth() / 2 + 8 * getResources().getDisplayMetrics().density;
            left = Math.max(0, x - half);
            right = Math.min(getWidth(), x + half);
        }
        canvas.drawLine(left, top, right, top, paintIndicator);
        canvas.drawLine(left, bottom, right, bottom, paintIndicator);
    }

    @Override
    public void computeScroll() {
        // While the fling runs, each frame applies the step since the last frame and asks for
        // another frame.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            postInvalidateOnAnimation();
        } else if (lastScrollerY != 0) {
            lastScrollerY = 0;
            settle();
        }
    }

    private void scrollBy(float dy) {
        totalScrollY += dy;
        if (!isLoop) {
            // keep the centre band within the first and the last item
            float itemHeight = itemHeight();
            // e.g. 10 items, initPosition 3 and itemHeight 50 keep the offset within -150 and 300,
            // so the centre runs from item 0 to item 9.
            float min = -initPosition * itemHeight;
            float max = (itemsCount() - 1 - initPosition) * itemHeight;
            totalScrollY = Math.max(min, Math.min(max, totalScrollY));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Lifting the finger settles at once unless onFling has just started the scroller; then
        // computeScroll settles when the fling stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * Snaps to the item nearest the centre and reports it.
     */
    private void settle() {
        if (itemsCount() == 0) {
            return;
        }
        // Rounds to the nearest item: totalScrollY 130 with itemHeight 50 gives 3, so the wheel
        // settles on initPosition + 3.
        int offsetItems = Math.round(totalScrollY / itemHeight());
        int index = indexAt(initPosition + offsetItems);
        if (index < 0) {
            // Without looping, a position past either end snaps to the first or the last item.
            index = initPosition + offsetItems < 0 ? 0 : itemsCount() - 1;
        }
        initPosition = index;
        // The offset is folded into initPosition, so drawing and scrolling restart from the new
        // item with no leftover pixels.
        totalScrollY = 0;
        selectedItem = index;
        invalidate();
        if (onItemSelectedListener != null) {
            final int selected = index;
            // Posted rather than called, so listeners that rebuild other wheels run after this
            // touch or frame has finished.
            handler.post(() -> onItemSelectedListener.onItemSelected(selected));
        }
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A position past the new list moves to its last item, or to 0 when the list is empty.
        if (selectedItem >= itemsCount()) {
            setCurrentItem(Math.max(0, itemsCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCurrentItem(int currentItem) {
        // Stops any fling so its later steps do not move the wheel off the item just set.
        scroller.forceFinished(true);
        this.selectedItem = currentItem;
        this.initPosition = currentItem;
        this.totalScrollY = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        if (adapter == null) {
            return 0;
        }
        int index = indexAt(selectedItem);
        // Out of range without looping, the index is clamped into the list; e.g. selectedItem 12
        // with 10 items gives 9, and an empty list gives 0.
        return index < 0 ? Math.max(0, Math.min(selectedItem, itemsCount() - 1)) : index;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    /**
     * The text size in sp.
     */
    public final void setTextSize(float size) {
        // Sizes of 0 or less are ignored; a valid one is converted from sp with scaledDensity and
        // re-measured, since the item height depends on it.
        if (size > 0.0F) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            applyPaints();
            requestLayout();
        }
    }

    public final void setTypeface(Typeface font) {
        paintOuterText.setTypeface(font);
        paintCenterText.setTypeface(font);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        applyPaints();
        invalidate();
    }

    public void setDividerType(DividerType dividerType) {
        this.dividerType = dividerType;
        invalidate();
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
        applyPaints();
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
        applyPaints();
        invalidate();
    }

    /**
     * A label drawn after the item's text (e.g. a unit); with isCenterLabel only after the centre item.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    /**
     * A plain text colour for both bands (used where no centre colour is set).
     */
    public void setTextColor(int color) {
        setTextColorCenter(color);
        // The outer band takes the same colour at alpha 0xA0, about 63% opaque.
        setTextColorOut(Color.argb(0xA0, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
