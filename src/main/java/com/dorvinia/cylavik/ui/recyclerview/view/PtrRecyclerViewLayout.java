/*
 * Wraps a RecyclerView that this layout creates itself in a pull-to-refresh frame, with an
 * optional classic refresh header. Nothing reaches the list until setItemDelegate or
 * setMultiItemDelegate builds an adapter, attaches it and registers the delegate. The delegate
 * then serves as the refresh handler, the item click and long-click listener and the load-more
 * listener. The page size, load-more flag and footer are kept in fields and forwarded to the
 * adapter only once it exists, so data calls made before a delegate is set are silently ignored.
 */
package com.dorvinia.cylavik.ui.recyclerview.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.ptr.CusPtrFrameLayout;
import com.dorvinia.cylavik.ui.ptr.PtrClassicDefaultHeader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;
import com.dorvinia.cylavik.ui.recyclerview.adapter.loadmore.LoadMoreView;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;

import java.util.List;

public class PtrRecyclerViewLayout extends CusPtrFrameLayout {


    /**
     * Stays null until a delegate setter runs, which is why every public method that touches it
     * checks for null first.
     */
    private BaseQuickAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager layoutManager;


    /**
     * Taken from the showHeader XML attribute in the constructor and defaults to true, so a header
     * is added unless the attribute says false.
     */
    private boolean isShowHeader = true;
    private LoadMoreView loadMoreView;
    private boolean enableLoadMore;
    /**
     * Initial value 10 reaches the adapter through initSetting, which passes the stored value to
     * setPageSize.
     */
    private int pageSize = 10;
    private LzItemDelegate itemDelegate;



    public PtrRecyclerViewLayout(Context context) {
        this(context, null);
    }

    public PtrRecyclerViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrRecyclerViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PtrRecyclerViewLayout);
        if (null != typedArray) {
            isShowHeader = typedArray.getBoolean(R.styleable.PtrRecyclerViewLayout_showHeader, true);
            typedArray.recycle();
        }
        // The RecyclerView receives this layout's own AttributeSet, so the XML attributes declared
        // on this layout are applied to it as well.
        mRecyclerView = new RecyclerView(context, attrs);
        // View.generateViewId only exists from API 17, so older devices fall back to one fixed
        // resource id that every instance shares.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            mRecyclerView.setId(View.generateViewId());
        }else{
            mRecyclerView.setId(R.id.refresh_load_recycler_view);
        }
        ViewGroup.LayoutParams pparams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(pparams);
        // Adds the list as a child of this frame.
        this.addView(mRecyclerView);

        if(isShowHeader){
            initHead();
        }
    }

    private void initHead() {
        // The header is registered both as a UI handler, so it receives pull and refresh state
        // changes, and as the visible header view.
        PtrClassicDefaultHeader headerTmp = new PtrClassicDefaultHeader(getContext());
        addPtrUIHandler(headerTmp);
        setHeaderView(headerTmp);
    }

    /**
     * Must run after mAdapter is assigned, because the listener calls below dereference it;
     * setEnableLoadMore(true) also turns load-more back on even if it was disabled before the
     * delegate was set.
     */
    private void initSetting(LzItemDelegate delegate) {
        setPullToRefresh(true);
        setEnableLoadMore(true);
        setPageSize(pageSize);
        setPtrHandler(delegate);

        mAdapter.setOnItemChildClickListener(delegate);
        mAdapter.setOnItemClickListener(delegate);
        mAdapter.setOnItemLongClickListener(delegate);
        mAdapter.setOnItemChildLongClickListener(delegate);
    }

    /**
     * 添加数据
     *
     * @param newData
     * @param <T>
     */
    public <T> void addData(List<T> newData) {
        // Does nothing while no delegate has been set.
        if (mAdapter!=null){
            mAdapter.addData(newData);
        }
    }

    /**
     * 获取adapter
     *
     * @return
     */
    public BaseQuickAdapter getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * 设置数据，刷新recyclerview
     *
     * @param data
     */
    public <T> void setData(List<T> data) {
        if (mAdapter!=null) {
            mAdapter.setNewData(data);
        }
    }

    /**
     * 设置是否能加载更多
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        if (mAdapter!=null) {
            mAdapter.setEnableLoadMore(enableLoadMore);
            if (enableLoadMore && null!=itemDelegate) {
                //设置加载更多，触发加载更多
                mAdapter.setOnLoadMoreListener(itemDelegate, mRecyclerView);
                // A default footer is built only when this layout holds no footer and the adapter
                // reports zero load-more views; it is stored afterwards, so later calls that
                // enable load-more reuse it.
                if (loadMoreView==null) {
                    if(mAdapter.getLoadMoreViewCount()==0) {
                        loadMoreView = new LoadMoreView() {
                            @Override
                            public int getLayoutId() {
                                return R.layout.view_load_more_footer;
                            }

                            @Override
                            protected int getLoadingViewId() {
                                return R.id.footer_loading;
                            }

                            @Override
                            protected int getLoadFailViewId() {
                                return R.id.list_footer_load_feild_text;
                            }

                            @Override
                            protected int getLoadEndViewId() {
                                // Zero is returned here in place of a real view id for the
                                // load-end state.
                                return 0;
                            }
                        };
                        setLoadMoreView(loadMoreView);
                    }
                }
            }else {
                //关闭加载更多，取消触发加载更多
                mAdapter.setOnLoadMoreListener(null);
            }
        }
    }

    /**
     * 设置item 数据 代理
     *
     * @param delegate
     * @param <T>
     */
    public <T> void setItemDelegate(@NonNull LzItemDelegate<T> delegate) {
        this.itemDelegate = delegate;
        // Every call replaces the adapter, so any data held by the previous adapter is dropped and
        // must be set again.
        mAdapter = new LzQuickAdapter<T>(delegate);
        mRecyclerView.setAdapter(mAdapter);
        initSetting(delegate);
    }

    /**
     * 设置layoutManage
     *
     * @param layoutManager
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (null != mRecyclerView) {
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }

    /**
     * 设置加载更多的footer view
     *
     * @param loadMoreView
     */
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        // The footer is stored even without an adapter, and setEnableLoadMore then skips building
        // a default one.
        this.loadMoreView = loadMoreView;
        if (mAdapter!=null){
            mAdapter.setLoadMoreView(loadMoreView);
        }
    }

    /**
     * recyclerview设置多ytpe item
     *
     * @param delegate
     * @param <T>
     */
    public <T extends MultiItemEntity> void setMultiItemDelegate(@NonNull LzItemDelegate<T> delegate) {
        this.itemDelegate = delegate;
        // Same wiring as setItemDelegate, but the multi-item adapter chooses item layouts from
        // each MultiItemEntity.
        mAdapter = new LzMultiItemQuickAdapter<T>(delegate);
        mRecyclerView.setAdapter(mAdapter);
        initSetting(delegate);
    }

    /**
     * 上拉加载更多时，预先加载的个数
     *
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        if (mAdapter!=null) {
            // The page size is reused as the preload number, so with the default 10 the adapter
            // requests more data when roughly 10 items remain before the end.
            mAdapter.setPreLoadNumber(pageSize);
        }
    }
}
