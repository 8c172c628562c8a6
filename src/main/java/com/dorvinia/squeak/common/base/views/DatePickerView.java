/*
 * Shows a date picker made of three vertically scrolling lists for year, month and day. Each list
 * is padded with two blank rows above and below, so the chosen value sits in the centre of five
 * visible rows. Years run from 1900 to the current year. The month and day lists are rebuilt
 * whenever a higher column changes, and are clamped so no date after today can be picked. When a
 * list stops, onScrollStateChanged snaps it to a row boundary, schedules an idle re-check, and
 * then reads the centred row into mYear, mMonth or mDay before notifying the listener.
 */
package com.dorvinia.squeak.common.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerView extends LinearLayout implements AbsListView.OnScrollListener {

    /**
     * Each adapter keeps its own copy of a list, so after a backing list is rebuilt it has to be
     * pushed again with setListData.
     */
    private DateListAdapter mYearsAdapater;
    private DateListAdapter mMonthsAdapater;
    private DateListAdapter mDaysAdapater;
    private ListView mYearListView;
    private ListView mMonthListView;
    private ListView mDayListView;
    /**
     * Backing values in ascending order; list index i is shown at adapter row i + 2 because of the
     * two leading blank rows.
     */
    private List<Integer> mYears = new ArrayList<>();
    private List<Integer> mMonths = new ArrayList<>();
    private List<Integer> mDays = new ArrayList<>();
    private OnDatePickedListener mOnDatePickedListener;

    /**
     * Index of the selected value in the matching list, or -1 when initListData found no match.
     */
    private int mYearPosition = -1;
    private int mMonthPosition = -1;
    private int mDayPosition = -1;

    /**
     * Selected date with a 1-based month, as handed to the listener and to getTimeInMillis.
     */
    private int mYear;
    private int mMonth;
    private int mDay;

    public DatePickerView(Context context) {
        this(context, null);
    }

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_common_date_picker, this);
        // Start on 1 January 1990; with years from 1900 its year index is 90.
        mYear = 1990;
        mMonth = 1;
        mDay = 1;
        mYearPosition = initListData(mYears, 1900, Calendar.getInstance().get(Calendar.YEAR), mYear);
        mMonthPosition = initListData(mMonths, 1, 12, mMonth);
        // Days depend on both year and month, so they are built last and may clamp mDay.
        initDaysData(mYear, mMonth);
        // Views are wired only after all three lists exist, since each adapter copies its list
        // when created.
        initViews();
        // No listener can have been set yet, so this call notifies nobody during construction.
        onDatePicked();
    }

    public int getDay() {
        return mDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public long getTimeInMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are 0-based, hence mMonth - 1. clear() leaves milliseconds at zero, so
        // 1990-01-01 yields 08:00:00.000 local time on that day.
        calendar.set(mYear, mMonth - 1, mDay, 8, 0, 0);
        return calendar.getTimeInMillis();
    }

    public int getYear() {
        return mYear;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A pending idle re-check posted by ScrollRunnable is cancelled, so any newer state change
        // replaces it.
        Object tagSecond = view.getTag(R.id.tag_second);
        if (tagSecond != null && tagSecond instanceof Runnable) {
            removeCallbacks((Runnable) tagSecond);
        }

        if (view.getChildCount() <= 0) {
            return;
        }

        LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/DatePickerView");
        LogzTagUtils.e("DatePickerView.onScrollStateChanged scrollState = %s", scrollState);
        // A new touch scroll or fling arms the one-shot snap flag, and the loop rewrites the text
        // of the first five child rows.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            view.setTag(R.id.tag_first, Boolean.TRUE);  // 第一次进行修正
            for (int i = 0; i < 5; i++) {
                TextView textView = (TextView) view.getChildAt(i);
                textView.setText(textView.getText().toString());
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			/*
			  1. 过滚动自动修正到2,3,4中的一个位置上；
			  2. 第一次滑动进行修正。
			 */
            TextView firstChild = (TextView) view.getChildAt(0);
            // The first and last visible rows are measured in window coordinates against the
            // list's own top.
            TextView lastChild = (TextView) view.getChildAt(view.getChildCount() - 1);
            int[] firstChildY = new int[2];
            int[] listViewY = new int[2];
            int[] lastChildY = new int[2];
            firstChild.getLocationInWindow(firstChildY);
            view.getLocationInWindow(listViewY);
            // lastChildY stays 0 unless the final adapter row is visible, so the bottom-edge
            // checks below only matter at the end of the list.
            if (view.getLastVisiblePosition() == view.getAdapter().getCount() - 1) {
                lastChild.getLocationInWindow(lastChildY);
            }
            // Half a row height decides whether to snap back to the hidden row or forward to the
            // next one.
            int height = (firstChild.getHeight() / 2);
            // Pixels of the first visible row hidden above the list's top; 0 means rows are
            // aligned with the top edge.
            int value = listViewY[1] - firstChildY[1];
            boolean isFirst = view.getTag(R.id.tag_first) != null ? (Boolean) view.getTag(R.id.tag_first) : false;
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/DatePickerView");
            LogzTagUtils.e("DatePickerView.onScrollStateChanged tag = %s, firstText = %s, lastText = %s, firstChildY = %s, listViewY = %s, lastChildY = %s, view.height = %s, value = %s, height = %s",
                    isFirst, firstChild.getText(), lastChild.getText(), firstChildY[1],
                    listViewY[1], lastChildY[1], view.getHeight(), value, height);
            // Less than half hidden: scroll back by value so the row shows fully. For example,
            // value 12 gives a -12 px scroll over 12 ms. This runs only once per gesture.
            if (value <= height && value != 0) {
                if (isFirst) {
                    int scroll = -value;
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/DatePickerView");
                    LogzTagUtils.e("DatePickerView.onScrollStateChanged scroll = %s", scroll);
                    smoothScrollBy(view, scroll, value);
                    view.setTag(R.id.tag_first, false);
                }
            } else if (value > height && value != firstChild.getHeight() && lastChildY[1] != listViewY[1] + view.getHeight() - firstChild.getHeight()) {
                if (isFirst) {
                    int scroll = firstChild.getHeight() - value;
                    int toBottom = lastChildY[1] - (listViewY[1] + view.getHeight() - firstChild.getHeight());
                    if (toBottom > 0 && toBottom < scroll) {
                        scroll = toBottom;
                    }
                    LogzTagUtils.setTag("com/dorvinia/squeak/common/base/views/DatePickerView");
                    LogzTagUtils.e("DatePickerView.onScrollStateChanged scroll = %s", scroll);
                    smoothScrollBy(view, scroll, scroll);
                    view.setTag(R.id.tag_first, false);
                }
            } else {
                // Aligned or already corrected: clear the flag and take the centre of the five
                // visible rows.
                view.setTag(R.id.tag_first, false);
                int position = -1;
                // With value 0 the centre is the first visible row + 2. If the first row is fully
                // hidden or the list rests at its bottom, the centre is the first visible row + 3.
                if (value == 0) {
                    position = view.getFirstVisiblePosition() + 2;
                } else if (value == firstChild.getHeight()
                        || lastChildY[1] >= listViewY[1] + view.getHeight() - firstChild.getHeight()) {
                    position = view.getFirstVisiblePosition() + 3;
                }
                // Subtracting the two leading blanks turns the adapter row into a list index.
                // First visible 10 with value 0 gives row 12 and index 10, which in the year list
                // is 1910.
                if (position >= 0) {
                    if (view == mYearListView) {
                        onYearPicked(position - 2);
                    } else if (view == mMonthListView) {
                        onMonthPicked(position - 2);
                    } else if (view == mDayListView) {
                        onDayPicked(position - 2);
                    }
                    // The listener is told only after the picked column and any dependent lists
                    // have been rebuilt.
                    onDatePicked();
                }
            }
        }
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mOnDatePickedListener = listener;
    }

    public void setTimeInMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(millis);
        mYear = calendar.get(Calendar.YEAR);
        // Month is stored 1-based, matching the constructor and the listener.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // The year index is -1 when the year lies outside 1900 to the current year.
        mYearPosition = initListData(mYears, 1900, Calendar.getInstance().get(Calendar.YEAR), mYear);
        mYearsAdapater.setListData(mYears);
        mYearListView.setSelection(mYearPosition);
        mYearsAdapater.setSelectedItem(mYear);
        if (mYearPosition >= 0) {
            mYearListView.setSelection(mYearPosition);
        }
        // Months go first, then days, because a clamped month changes how many days exist.
        initMonthsWhenYearChanged();
        initDaysWhenYearOrMonthChanged();
        onDatePicked();
    }

    private void initDaysData(int year, int month) {
        // Today's fields are read before clear(), which then reuses the object to find the month's
        // length.
        Calendar today = Calendar.getInstance();
        int thisYear = today.get(Calendar.YEAR);
        int thisMonth = today.get(Calendar.MONTH) + 1;
        int thisDay = today.get(Calendar.DAY_OF_MONTH);
        today.clear();
        today.set(year, month - 1, 1);
        int maxDays = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        int minDays = today.getActualMinimum(Calendar.DAY_OF_MONTH);
        // In the current month, days stop at today; otherwise they stop at the month's last day.
        // For February 2001, mDay 31 clamps to 28, at index 27.
        if (thisYear == year && thisMonth == month) {
            if (mDay > thisDay) {
                mDay = thisDay;
            }
            mDayPosition = initListData(mDays, minDays, thisDay, mDay);
        } else {
            if (mDay > maxDays) {
                mDay = maxDays;
            }
            mDayPosition = initListData(mDays, minDays, maxDays, mDay);
        }
    }

    private void initDaysWhenYearOrMonthChanged() {
        initDaysData(mYear, mMonth);
        mDaysAdapater.setListData(mDays);
        mDayListView.setSelection(mDayPosition);
        mDaysAdapater.setSelectedItem(mDay);
    }

    /**
     * Fills output with min..max inclusive and returns the index of start, or -1 if start lies
     * outside. For example, 1..12 with start 3 returns 2. The list ends up empty when min > max.
     */
    private int initListData(List<Integer> output, int min, int max, int start) {
        output.clear();
        int position = -1;
        for (int i = min; i <= max; i++) {
            output.add(i);
            if (start == i) {
                position = i - min;
            }
        }
        return position;
    }

    private void initMonthsWhenYearChanged() {
        Calendar today = Calendar.getInstance();
        // In the current year, months end at this month and mMonth is lowered if it is later.
        if (today.get(Calendar.YEAR) == mYear) {
            int thisMonth = today.get(Calendar.MONTH) + 1;
            if (mMonth > thisMonth) {
                mMonth = thisMonth;
            }
            mMonthPosition = initListData(mMonths, 1, thisMonth, mMonth);
        } else {
            mMonthPosition = initListData(mMonths, 1, 12, mMonth);
        }
        mMonthsAdapater.setListData(mMonths);
        mMonthListView.setSelection(mMonthPosition);
        mMonthsAdapater.setSelectedItem(mMonth);
    }

    /**
     * 初始化所有列表
     */
    private void initViews() {
        mYearListView = (ListView) findViewById(R.id.date_picker_year_list);
        mMonthListView = (ListView) findViewById(R.id.date_picker_month_list);
        mDayListView = (ListView) findViewById(R.id.date_picker_day_list);
        mYearListView.setSmoothScrollbarEnabled(true);
        mMonthListView.setSmoothScrollbarEnabled(true);
        mDayListView.setSmoothScrollbarEnabled(true);
        // Adapters start from copies of the prepared lists, with the current values highlighted.
        mYearListView.setAdapter(mYearsAdapater = new DateListAdapter(mYears, mYear));
        mMonthListView.setAdapter(mMonthsAdapater = new DateListAdapter(mMonths, mMonth));
        mDayListView.setAdapter(mDaysAdapater = new DateListAdapter(mDays, mDay));
        mYearListView.setOnScrollListener(this);
        mMonthListView.setOnScrollListener(this);
        mDayListView.setOnScrollListener(this);
        // Selecting index i puts adapter row i at the top, so with two blanks the value at index i
        // lands in the centre row. Year index 90 shows 1990 there.
        if (mYearPosition >= 0) {
            mYearListView.setSelection(mYearPosition);
        }
        if (mMonthPosition >= 0) {
            mMonthListView.setSelection(mMonthPosition);
        }
        if (mDayPosition >= 0) {
            mDayListView.setSelection(mDayPosition);
        }
    }

    /**
     * The listener receives the 1-based date together with its 08:00 local timestamp.
     */
    private void onDatePicked() {
        if (mOnDatePickedListener != null) {
            mOnDatePickedListener.onDatePicked(mYear, mMonth, mDay, getTimeInMillis());
        }
    }

    /**
     * position is a list index, not an adapter row; the value is scrolled to the centre and
     * highlighted.
     */
    private void onDayPicked(int position) {
        mDayPosition = position;
        mDay = mDays.get(position);
        mDayListView.setSelection(mDayPosition);
        mDaysAdapater.setSelectedItem(mDay);
    }

    private void onMonthPicked(int position) {
        mMonthPosition = position;
        mMonth = mMonths.get(position);
        mMonthListView.setSelection(mMonthPosition);
        mMonthsAdapater.setSelectedItem(mMonth);
        // A new month can change the number of days, so the day list is rebuilt and mDay may be
        // clamped.
        initDaysWhenYearOrMonthChanged();
    }

    private void onYearPicked(int position) {
        mYearPosition = position;
        mYear = mYears.get(position);
        mYearListView.setSelection(mYearPosition);
        mYearsAdapater.setSelectedItem(mYear);
        // Year first limits months, and months then limit days, so this order must be kept.
        initMonthsWhenYearChanged();
        initDaysWhenYearOrMonthChanged();
    }

    /**
     * Posting defers the scroll until after the current state callback returns.
     */
    private void smoothScrollBy(AbsListView listView, int scroll, int duration) {
        post(new ScrollRunnable(listView, scroll, duration));
    }

    public interface OnDatePickedListener {
        void onDatePicked(int year, int month, int day,
                          long timeInMillis);
    }

    /**
     * Serves the values plus two blank rows at each end, highlighting the row whose value equals
     * the selected item.
     */
    private class DateListAdapter extends BaseAdapter {

        private String mUnit;
        /**
         * Compared with Integer.equals, so only an Integer of the same value matches.
         */
        private Object mSelectedItem;
        private List<Integer> mList = new ArrayList<>();

        public DateListAdapter(List<Integer> list, Object selectedItem) {
            this(list, "", selectedItem);
        }

        public DateListAdapter(List<Integer> list, String unit, Object selectedItem) {
            mList.addAll(list);
            mUnit = unit;
            mSelectedItem = selectedItem;
        }

        @Override
        public int getCount() {
            // 添加上下空白数据，让居中有效
            return mList.size() + 4;
        }

        @Override
        public Object getItem(int position) {
            // -2 marks a blank row, and getView treats any negative value as blank. With 12
            // months, rows 0, 1, 14 and 15 are blank.
            Object value = -2;
            if (position != 0 && position != 1
                    && position != mList.size() + 2 && position != mList.size() + 3) {
                value = mList.get(position - 2);  // 0,1是空白
            }
            return value;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView != null) {
                textView = (TextView) convertView;
            } else {
                textView = (TextView) inflate(getContext(), R.layout.view_common_date_pick_list_item, null);
            }
            Integer integer = (Integer) getItem(position);
            if (integer != null && integer >= 0) {
                if (integer.equals(mSelectedItem)) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_fe5353));
                    textView.setTextSize(14);
                    textView.getPaint().setFakeBoldText(true);
                } else {
                    textView.setTextColor(getContext().getResources().getColor(R.color.color_66625b));
                    textView.setTextSize(12);
                    textView.getPaint().setFakeBoldText(false);
                }
                // Values are zero-padded to two digits, so 5 shows as 05, followed by the unit,
                // which is empty for every adapter built here.
                textView.setText(String.format("%02d", integer) + mUnit);
            } else {
                // Blank rows show a single space in the small unselected style, keeping their
                // height.
                textView.setTextColor(getContext().getResources().getColor(R.color.color_66625b));
                textView.setTextSize(10);
                textView.getPaint().setFakeBoldText(false);
                textView.setText(" ");
            }
            return textView;
        }

        /**
         * The contents are copied, so later changes to the caller's list do not reach the adapter
         * until the next call.
         */
        public void setListData(List<Integer> list) {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void setSelectedItem(Object selectedItem) {
            mSelectedItem = selectedItem;
            notifyDataSetChanged();
        }

    }

    /**
     * Runs a smooth scroll and then fakes an idle state, because snapping and selecting happen
     * only in the idle branch.
     */
    private class ScrollRunnable implements Runnable {

        private AbsListView absListView;
        private int distance;
        private int duration;

        public ScrollRunnable(AbsListView absListView, int distance, int duration) {
            this.absListView = absListView;
            this.distance = distance;
            this.duration = duration;
        }

        @Override
        public void run() {
            // The distance in pixels and the duration in milliseconds are equal in both callers.
            absListView.smoothScrollBy(distance, duration);
            Runnable runnableSecond = new Runnable() {
                @Override
                public void run() {
                    onScrollStateChanged(absListView, SCROLL_STATE_IDLE);
                }
            };
            // Stored on the view so the next onScrollStateChanged can cancel it.
            absListView.setTag(R.id.tag_second, runnableSecond);
            // The re-check runs 100 ms after the scroll should end, for example 130 ms for a 30 ms
            // scroll.
            postDelayed(runnableSecond, duration + 100);
        }
    }
}
