/*
 * Builds a horizontal bar of equal-width tab items in code. Each item is a frame holding an
 * icon-and-text column, a red dot and an unread badge. Tab objects carry the data, and TabHolder
 * keeps each item's views. Both live in two lists that always share indexes with each other and
 * with the child views. Clicks, setCurrentItem and onPageSelected all end in setCurrentItem, which
 * plays the checked icon and resets the others. The render and update methods change one tab's
 * dot, count or animation by index.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom tab bar of the main screen: one item a tab, each with its Lottie icon, its text, a red
 * dot and an unread count. A click checks the tab and tells the OnTabCheckListener.
 */
public class TabView extends LinearLayout {

    /**
     * Parallel to mHolders and to the child views: addTab inserts into all three at the same
     * position, so one index addresses a tab, its views and its child.
     */
    private final List<Tab> mTabs = new ArrayList<>();
    private final List<TabHolder> mHolders = new ArrayList<>();
    private OnTabCheckListener mOnTabCheckListener;
    /**
     * -1 until a tab is checked.
     */
    private int mCurrentItem = -1;
    /**
     * False while the main tab is busy (for example matching): then the bar takes every touch and
     * no tab can be checked.
     */
    private boolean mInterceptEnable = true;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public interface OnTabCheckListener {
        void onTabSelected(View view, int position);
    }

    /**
     * The dot flag and unread count have no setters; only renderRadDot and renderUnReadCount
     * change them, so the getters report what the bar shows.
     */
    public static class Tab {
        private String mLottieName;
        private String mText;
        private int mTextSize;
        private boolean mShowDot;
        private int mUnreadCount;

        public Tab setLottieName(String lottieName) {
            mLottieName = lottieName;
            return this;
        }

        public Tab setText(String text) {
            mText = text;
            return this;
        }

        public Tab setTextSize(int textSize) {
            mTextSize = textSize;
            return this;
        }

        public String getLottieName() {
            return mLottieName;
        }

        public String getText() {
            return mText;
        }

        public int getTextSize() {
            return mTextSize;
        }

        public boolean isShowDot() {
            return mShowDot;
        }

        public int getUnreadCount() {
            return mUnreadCount;
        }
    }

    private static class TabHolder {
        View item;
        LottieAnimationView lottie;
        TextView text;
        View dot;
        TextView unread;
    }

    public void setOnTabCheckListener(OnTabCheckListener listener) {
        mOnTabCheckListener = listener;
    }

    public void setInterceptEnable(boolean enable) {
        mInterceptEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled this returns true, which takes the gesture away from the tab items.
        // onTouchEvent then consumes it, so no item click listener fires.
        return !mInterceptEnable || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !mInterceptEnable || super.onTouchEvent(event);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    /**
     * Null when there is no tab at that index.
     */
    public Tab getTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return null;
        }
        return mTabs.get(index);
    }

    /**
     * Puts the tab at index (at the end when index is past the last tab).
     */
    public void addTab(Tab tab, int index) {
        if (tab == null) {
            return;
        }
        // With 3 tabs, an index of -1 or 5 appends at 3, and an index of 1 inserts before the old
        // second tab.
        int position = (index < 0 || index > mTabs.size()) ? mTabs.size() : index;
        TabHolder holder = createHolder(tab);
        mTabs.add(position, tab);
        mHolders.add(position, holder);
        // Zero width with weight 1 splits the bar's width equally among all tabs.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
        addView(holder.item, position, params);
        holder.item.setOnClickListener(v -> {
            // Looks up the index at click time rather than capturing it, because later insertions
            // shift positions; -1 means the holder is no longer in the list.
            int clicked = mHolders.indexOf(holder);
            if (clicked < 0) {
                return;
            }
            // Clicking the tab that is already checked still replays its icon and calls the
            // listener.
            setCurrentItem(clicked);
            if (mOnTabCheckListener != null) {
                mOnTabCheckListener.onTabSelected(v, clicked);
            }
        });
    }

    private TabHolder createHolder(Tab tab) {
        Context context = getContext();
        TabHolder holder = new TabHolder();
        FrameLayout item = new FrameLayout(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        int iconSize = dp(32);
        holder.lottie = new LottieAnimationView(context);
        // An animation the app does not hold (the tabs' assets/tablottie are not in the tree) leaves
        // the icon empty instead of failing the screen.
        holder.lottie.setFailureListener(e -> Log.w("TabView", "no tab animation " + tab.mLottieName, e));
        // A null or empty name sets no animation, so the icon stays blank.
        if (tab.mLottieName != null && !tab.mLottieName.isEmpty()) {
            holder.lottie.setAnimation(tab.mLottieName);
        }
        column.addView(holder.lottie, new LinearLayout.LayoutParams(iconSize, iconSize));
        holder.text = new TextView(context);
        holder.text.setText(tab.mText);
        // A size of 0 or less keeps the TextView's default text size.
        if (tab.mTextSize > 0) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tab.mTextSize);
        }
        holder.text.setVisibility(tab.mText == null || tab.mText.isEmpty() ? GONE : VISIBLE);
        column.addView(holder.text, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        item.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        holder.dot = new View(context);
        GradientDrawable dotBg = new GradientDrawable();
        dotBg.setShape(GradientDrawable.OVAL);
        dotBg.setColor(Color.RED);
        holder.dot.setBackground(dotBg);
        // FrameLayout adds a centred child's leftMargin and subtracts its bottomMargin. So the dot
        // sits 16dp right of the item's centre and 16dp above it, and the badge below sits 32dp
        // right and 16dp up.
        FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.CENTER);
        dotParams.leftMargin = iconSize / 2;
        dotParams.bottomMargin = iconSize / 2;
        holder.dot.setVisibility(GONE);
        item.addView(holder.dot, dotParams);

        holder.unread = new TextView(context);
        GradientDrawable unreadBg = new GradientDrawable();
        unreadBg.setCornerRadius(dp(8));
        unreadBg.setColor(Color.RED);
        holder.unread.setBackground(unreadBg);
        holder.unread.setTextColor(Color.WHITE);
        holder.unread.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        holder.unread.setGravity(Gravity.CENTER);
        // The 16dp height with an 8dp corner radius makes a one-digit badge round and a longer
        // count a pill.
        holder.unread.setMinWidth(dp(16));
        FrameLayout.LayoutParams unreadParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.CENTER);
        unreadParams.leftMargin = iconSize;
        unreadParams.bottomMargin = iconSize / 2;
        holder.unread.setVisibility(GONE);
        item.addView(holder.unread, unreadParams);
        holder.item = item;
        return holder;
    }

    /**
     * Checks the tab at position: its icon plays and the others go back to their first frame.
     */
    public void setCurrentItem(int position) {
        // Positions outside the list are ignored and leave the checked tab unchanged.
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        mCurrentItem = position;
        for (int i = 0; i < mHolders.size(); i++) {
            TabHolder holder = mHolders.get(i);
            boolean checked = i == position;
            holder.item.setSelected(checked);
            if (checked) {
                holder.lottie.playAnimation();
            } else {
                holder.lottie.cancelAnimation();
                // Unchecked icons are cancelled and set back to frame 0, so only the checked one
                // is shown animated.
                holder.lottie.setProgress(0f);
            }
        }
    }

    /**
     * Follows the pager: the page shown is the tab checked, without telling the listener.
     */
    public void onPageSelected(int position) {
        // Skipping the current position keeps a pager callback from replaying the icon that is
        // already checked.
        if (position != mCurrentItem) {
            setCurrentItem(position);
        }
    }

    /**
     * getTab's range check also covers the mHolders.get below, since both lists share indexes.
     */
    public void renderRadDot(int index, boolean show) {
        Tab tab = getTab(index);
        if (tab == null) {
            return;
        }
        tab.mShowDot = show;
        mHolders.get(index).dot.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Shows the count on the tab; 0 or less hides it, more than 99 shows "99+".
     */
    public void renderUnReadCount(int index, int count) {
        Tab tab = getTab(index);
        if (tab == null) {
            return;
        }
        tab.mUnreadCount = count;
        TextView unread = mHolders.get(index).unread;
        // The stored count changes even when hidden. A count of 150 shows "99+", and a count of 0
        // hides the badge.
        if (count <= 0) {
            unread.setVisibility(GONE);
        } else {
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
            unread.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides or shows the unread count of the tab again (its count is kept).
     */
    public void setUnreadDotVisible(int index, boolean visible) {
        Tab tab = getTab(index);
        if (tab == null) {
            return;
        }
        // The badge shows only when visible is requested and the stored count is above 0, so
        // asking to show a tab with no count keeps it hidden.
        mHolders.get(index).unread.setVisibility(visible && tab.mUnreadCount > 0 ? VISIBLE : GONE);
    }

    /**
     * Swaps the tab's Lottie icon; it plays at once when play is true.
     */
    public void updateLottie(int index, String lottieName, boolean play) {
        Tab tab = getTab(index);
        // A null name is ignored and keeps the old icon.
        if (tab == null || lottieName == null) {
            return;
        }
        tab.mLottieName = lottieName;
        LottieAnimationView lottie = mHolders.get(index).lottie;
        lottie.setAnimation(lottieName);
        if (play) {
            lottie.playAnimation();
        } else {
            // When not playing, the new animation rests on its first frame.
            lottie.setProgress(0f);
        }
    }

    /**
     * The int cast drops the fraction: 8dp at density 2.75 gives 22px and 32dp gives 88px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
