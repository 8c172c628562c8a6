/*
 * A TextView that scrolls its own text through ScrollingMovementMethod while sitting inside a
 * parent that also reacts to vertical drags. When the text has more lines than maxLines,
 * onTouchEvent compares each move's raw Y with the previous one. While the text can still scroll
 * in the drag direction, it asks the parent not to intercept. At the top, within 5 px of the
 * bottom, or on any non-move event, it hands the gesture back to the parent. An optional listener
 * gets top and bottom callbacks from that move handling.
 */
package com.dorvinia.squeak.base.base.views.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

/**
 * 关于TextView支持滚动与RefreshLayout滑动的解决办法为：重写onTouchEvent，监听滑动，非textview末端时，让
 * 父布局不拦截触摸事件；而临界时，交还给父布局处理。
 */
public class ScrollTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Every constructor installs the shared ScrollingMovementMethod; without it the text would not
     * scroll inside the view, and the touch logic below would only toggle parent interception.
     */
    public ScrollTextView(@NonNull Context context) {
        super(context);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public ScrollTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * Returns null until setListener has been called.
     */
    public ScrollChangeListener getListener() {
        return listener;
    }

    /**
     * 记录最后一次手指滑动的y轴位置
     */
    private float lastScrollY = 0.0f;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only overflowing text needs to claim drags; otherwise the parent keeps full control and
        // the event goes straight to the superclass.
        if (getLineCount() > getMaxLines()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // Raw screen Y is used, so the view's own scrolling does not shift the
                    // reference point.
                    lastScrollY = event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    //内容总高度
                    int totalHeight = getLineHeight() * getLineCount();
                    //显示高度(xml中设定的指定行数)
                    int showHeight = getLineHeight() * getMaxLines();
                    //能滚动多少
                    int canScrollDistance = totalHeight - showHeight;
                    //手指移动距离
                    float df = lastScrollY - event.getRawY();
                    if (df > 0) {//向下滑动
                        // Example: lineHeight 40, 10 lines, maxLines 4 gives 400 - 160 = 240
                        // scrollable px; at scrollY 237 the gap is 3 < 5, so the parent may
                        // intercept again. The 5 px slack absorbs rounding.
                        if (Math.abs(canScrollDistance - getScrollY()) < 5) {//滑到底部，
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            LogzTagUtils.d("ScrollText: 下滑到底");
                            LogzTagUtils.d("ScrollText: 下滑 df = " + df);
                            if (null != listener) {
                                listener.onScrollBottom();
                            }
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (df < 0) {//向上滑动
                        if (getScrollY() == 0) {//滑到顶部
                            LogzTagUtils.d("ScrollText: 上滑到底");
                            LogzTagUtils.d("ScrollText: 上滑 df = " + df);
                            if (null != listener) {
                                listener.onScrollTop();
                            }
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Updated after every move, so df is a per-event delta, not the distance since
                    // ACTION_DOWN.
                    lastScrollY = event.getRawY();
                    break;
                }
                // Covers UP, CANCEL and pointer actions (getAction keeps pointer-index bits), so
                // each gesture ends with interception released.
                default: {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }
        }
        // Always delegates, so the movement method still performs the actual scroll; the code
        // above only decides who may intercept.
        return super.onTouchEvent(event);
    }

    /**
     * Optional; both call sites check for null first.
     */
    private ScrollChangeListener listener;

    public void setListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 为ScrollTextView的滑动状态作监听
     */
    public interface ScrollChangeListener {
        void onScrollTop(); // 顶层

        void onScrollBottom(); // 底层
    }
}
