/*
 * Tests the pull-to-refresh list with an item delegate that builds one-line text rows and counts
 * load-more, refresh and click calls in fields. JUnit makes a new instance for each test, so these
 * fields start fresh every time. layoutNow forces a fixed-size layout and drains the main looper
 * before any assertion. One test checks header and footer positions and paging. The other drives a
 * pull gesture with raw touch events and checks that the refresh state returns to its initial
 * state.
 */
package com.dorvinia.cylavik.ui.recyclerview.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.ptr.PtrFrameLayout;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PtrRecyclerViewLayoutTest {

    /**
     * Binds a String to the built-in simple_list_item_1 row, whose only text view has the id
     * android.R.id.text1.
     */
    static class NameModel extends BaseItemModel<String> {
        NameModel(ViewGroup parent, int viewType) {
            super(parent, viewType);
        }

        @Override
        public void setData(String model) {
            ((TextView) getView(android.R.id.text1)).setText(model);
        }

        @Override
        protected int setItemLayoutRes() {
            return android.R.layout.simple_list_item_1;
        }
    }

    private Activity activity;
    private PtrRecyclerViewLayout layout;
    private int loadMoreCalls;
    private int refreshCalls;
    /**
     * -1 means no click yet, which keeps it apart from the position 0 that the test expects.
     */
    private int clickedPosition = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new PtrRecyclerViewLayout(activity);
        layout.setLayoutManager(new LinearLayoutManager(activity));
        layout.setItemDelegate(new LzItemDelegate<String>() {
            @Override
            public BaseItemModel<String> onCreateItemModel(ViewGroup parent, int viewType) {
                return new NameModel(parent, viewType);
            }

            @Override
            public void onLoadMore() {
                loadMoreCalls++;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshCalls++;
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                clickedPosition = position;
            }
        });
        // The 2000 px height matches the height layoutNow measures with.
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
    }

    /**
     * Measures at exactly 480 by 2000 and lays the view out at that size. It then idles the main
     * looper so any work posted during layout has run before the caller asserts.
     */
    private void layoutNow() {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 2000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsItemsBelowTheHeaderAndAsksForTheNextPageAtTheEnd() {
        layout.setData(new ArrayList<>(Arrays.asList("a", "b", "c")));
        TextView header = new TextView(activity);
        header.setText("header");
        // The header is added after setData and becomes adapter position 0, which moves every item
        // down by one.
        layout.getAdapter().addHeaderView(header);
        layoutNow();

        RecyclerView list = layout.getRecyclerView();
        // header row, three items, load-more footer
        assertEquals(5, layout.getAdapter().getItemCount());
        // All five rows fit within 2000 px, so each one is a laid-out child, including the
        // load-more footer.
        assertEquals(5, list.getChildCount());
        // Child 1 is the first item, since child 0 is the header.
        View first = list.getChildAt(1);
        assertEquals("a", ((TextView) first.findViewById(android.R.id.text1)).getText().toString());
        // the footer came into view, so the next page was asked for once
        assertEquals(1, loadMoreCalls);

        first.performClick();
        // positions given to listeners leave the header out
        assertEquals(0, clickedPosition);

        // no more pages: the footer row goes away
        layout.getAdapter().loadMoreEnd(true);
        // Removing the footer takes 5 down to 4, leaving the header and the three items.
        assertEquals(4, layout.getAdapter().getItemCount());
    }

    @Test
    public void pullingTheListDownStartsARefreshUntilItCompletes() {
        layout.setData(new ArrayList<>(Arrays.asList("a", "b")));
        layoutNow();
        // A header with zero height would leave nothing to pull into view, so this guards the
        // gesture below.
        assertTrue(layout.getHeaderView().getMeasuredHeight() > 0);

        long t = SystemClock.uptimeMillis();
        // The drag moves from y 100 to 140 and then to 700, 600 px down in total, far more than
        // the header's height. It ends with UP at that point. The 10 ms steps only keep the events
        // in order.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 140, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 700, 0));

        assertEquals(1, refreshCalls);
        assertTrue(layout.isRefreshing());

        layout.refreshComplete();
        // refreshComplete brings the frame back to its initial status.
        assertEquals(PtrFrameLayout.PTR_STATUS_INIT, layout.getStatus());
        // A position of 0 shows the header has been scrolled back out of view.
        assertEquals(0, layout.getCurrentPosY());
    }
}
