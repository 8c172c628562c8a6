/*
 * Horizontal pager of option grids. setMoreOptionList stores the options and rebuilds the pages,
 * each one a five-column GridView with its own adapter, and the pager then shows them. Item clicks
 * on any grid come back to onItemClick, which looks up the option in an adapter and hands it to
 * the listener set through setOnMoreOptionItemClickListener. The page count depends on maxSize, so
 * setMoreOptionMaxSize must be called before the list is set to take effect.
 */
package com.dorvinia.cylavik.share.base.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.views.ShareMoreOptionsPopWindow.MoreOption;
import com.dorvinia.cylavik.share.base.views.adapter.MoreOptionsListAdapter;
import com.dorvinia.cylavik.share.base.views.adapter.SharePagerAdapter;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareMoreOptionRalativeLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ViewPager mViewPager;
    private ArrayList<View> pageViews;
    private List<MoreOptionsListAdapter> mAdapters;
    private List<MoreOption> mMoreOptions = new ArrayList<>();

    public ShareMoreOptionRalativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates the pager layout into this layout itself, so the views looked up below are
        // among its own children.
        inflate(context, R.layout.share_emoji_relative_layout, this);
        setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setOverScrollMode(OVER_SCROLL_NEVER);
        mContext = context;
        mViewPager = (ViewPager) findViewById(R.id.face_viewpager);
        // The page indicator is always hidden for this layout.
        findViewById(R.id.point_viewpager).setVisibility(View.GONE);
    }

    private void initData() {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setAdapter(new SharePagerAdapter(pageViews));
        // Asks for the second page; ViewPager clamps the index, so with a single page the first
        // one is shown.
        mViewPager.setCurrentItem(1);
    }

    private void initViewPager() {
        int pagerSize;
        pageViews = new ArrayList<View>();
        mAdapters = new ArrayList<MoreOptionsListAdapter>();
        // Ceiling division: 10 options with maxSize 8 give 2 pages, and 8 options give 1. maxSize
        // must be positive, or this divides by zero.
        if (mMoreOptions.size() % maxSize == 0) { // 根据选项个数计算当前ViewPager需要显示的页数
            pagerSize = mMoreOptions.size() / maxSize;
        } else {
            pagerSize = (mMoreOptions.size() / maxSize) + 1;
        }
        // 循环加载每一页要显示的内容
        for (int i = 0; i < pagerSize; i++) { // 一页一页开始加载
            GridView view = new GridView(mContext);
            // Each page's adapter is built over the whole option list, not a slice of it.
            MoreOptionsListAdapter adapter = new MoreOptionsListAdapter(mContext, mMoreOptions);
            view.setAdapter(adapter);
            mAdapters.add(adapter);

            view.setOnItemClickListener(this);
            view.setNumColumns(5);
            view.setBackgroundColor(0);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(8, 0, 8, 0);
            view.setSelector(new ColorDrawable(0));
            view.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);

        }

    }

    /**
     * Rebuilds pages and adapters from scratch, replacing the earlier ones, each time a list is
     * set.
     */
    private void onCreate() {
        initViewPager();
        initData();

    }

    private ShareMoreOptionsPopWindow.OnMoreOptionItemClickListener mListener;

    public void setOnMoreOptionItemClickListener(ShareMoreOptionsPopWindow.OnMoreOptionItemClickListener l) {
        mListener = l;

    }

    /**
     * Stays 0 in this class, so clicks are resolved against the first page's adapter.
     */
    private int current = 0;
    private int maxSize = 8;

    public void setMoreOptionMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogzUtils.setTag("com/dorvinia/cylavik/share/base/views/ShareMoreOptionRalativeLayout");
        LogzUtils.e(String.format("MoreOptionRalativeLayout arg2=%s,arg3=%s,mListener=%s", position, id, mListener));
        if (null != mListener) {
            // position is the index within the clicked grid's adapter.
            MoreOption script = (MoreOption) mAdapters.get(current).getItem(position);
            mListener.onMoreOptionItemClick(mContext, script);
        }
        // Reported to the analytics helper after the listener runs, whether or not a listener is
        // set.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    /**
     * Keeps a reference to the given list rather than a copy, and rebuilds the pager right away.
     */
    public void setMoreOptionList(List<MoreOption> list) {
        mMoreOptions = list;
        onCreate();
    }

}
