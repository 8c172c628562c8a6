/*
 * Keeps a list of tag strings and one TagView child per tag, plus a trailing create tag when
 * tag_enable_create is set. setTags rebuilds every child from the list. Clicks are routed to the
 * listener as tag, cross or long clicks, with the index and text captured when the child was
 * built. onMeasure and onLayout share one wrap rule: a child starts a new row when it would pass
 * the available width, unless it is the first in its row.
 */
package com.dorvinia.squeak.base.base.views.widget.android_tag_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.squeak.base.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out tags in rows, wrapping to the next row when a row is full (mirrored for right-to-left
 * layouts). With tag_enable_cross each tag carries a cross that removes it; with
 * tag_enable_create a "+" tag after the others asks the listener to create one.
 */
public class TagContainerLayout extends ViewGroup {

    /**
     * The tags as last given to setTags; getTags hands out a copy, so callers cannot change this
     * list.
     */
    private final List<String> tags = new ArrayList<>();
    private final boolean enableCross;
    private final boolean enableCreate;
    private final int spacing;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagContainerLayout);
        enableCross = a.getBoolean(R.styleable.TagContainerLayout_tag_enable_cross, false);
        enableCreate = a.getBoolean(R.styleable.TagContainerLayout_tag_enable_create, false);
        a.recycle();
        // Until setTags is called, the only child is the create tag, if it is enabled.
        spacing = Utils.dp2px(context, 8);
        if (enableCreate) {
            addView(createCreateView());
        }
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public List<String> getTags() {
        return new ArrayList<>(tags);
    }

    /**
     * Replaces the shown tags; null shows none.
     */
    public void setTags(List<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
        // All children, including any earlier create tag, are removed so the create tag is
        // re-added last.
        removeAllViews();
        for (int i = 0; i < tags.size(); i++) {
            addView(createTagView(i, tags.get(i)));
        }
        if (enableCreate) {
            addView(createCreateView());
        }
    }

    /**
     * position and text are captured per view; only setTags changes the tags, and it rebuilds
     * every view, so they match the list.
     */
    private TagView createTagView(final int position, final String text) {
        final TagView tagView = new TagView(getContext(), text, enableCross);
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it may be set before or after the tags.
                if (listener == null) {
                    return;
                }
                if (tagView.isCrossTouched()) {
                    listener.onTagCrossClick(position, text);
                } else {
                    listener.onTagClick(position, text);
                }
            }
        });
        tagView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onTagLongClick(position, text);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return tagView;
    }

    private TagView createCreateView() {
        TagView createView = new TagView(getContext(), "+", false);
        createView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagCreateClick();
                }
            }
        });
        return createView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width there is no wrapping, and every child goes on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0, rowHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Example with spacing 24 and maxWidth 300: widths 100 and 100 fit (100 + 24 + 100 =
            // 224), but a third gives 348 > 300 and wraps. The rowWidth > 0 test lets a child
            // wider than maxWidth sit alone on its row instead of leaving an empty row above it.
            if (rowWidth > 0 && rowWidth + spacing + w > maxWidth) {
                height += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            rowWidth += (rowWidth > 0 ? spacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
            usedWidth = Math.max(usedWidth, rowWidth);
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int width = r - l;
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // x already includes the spacing after the previous child, so this matches the wrap
            // test in onMeasure.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // In right-to-left layouts, left = width - x - w places the child x pixels from the
            // right edge, so rows fill from the right.
            int left = rtl ? width - x - w : x;
            child.layout(left, y, left + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
