/*
 * Displays one type of transaction record as a paged list, with the type taken from the launching
 * intent's "recordType" extra. onCreate finds the views, builds the adapter, creates the presenter
 * and asks it for the first page. The presenter answers through renderProductList. After that, the
 * adapter's up-fetch and load-more listeners drive further requests through the same presenter.
 * initView must run before initType, because the empty-state text view only exists once initView
 * has inflated the empty layout.
 */
package com.dorvinia.squeak.common.base.coins.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvofen.pay.R;
import com.luojilab.router.facade.annotation.RouteNode;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.coins.adapter.TransationRecordModel;
import com.dorvinia.squeak.common.base.coins.component.IBuyRecordComponent;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;
import com.dorvinia.squeak.common.base.coins.presenter.BuyRecordPresenter;

import java.util.List;

/**
 * 金币/金豆记录
 */
@RouteNode(path = "/recordPage")
public class BuyRecordActivity extends BaseActivity implements IBuyRecordComponent.IView, View.OnClickListener {

    /**
     * Holds -1 until onCreate reads the extra; 1 and 4 are the only values that initType gives a
     * title and empty text for.
     */
    private int mRecordType = -1;


    private IconFontTextView iftvReturn;
    private RecyclerView rvRecord;
    private TextView tvRecord;
    private TextView tvEmptyTip;
    private LzMultiItemQuickAdapter<TransationRecordBean> adapter;
    private LzItemDelegate<TransationRecordBean> itemDelegate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light);
        setContentView(R.layout.activity_buy_record);
        // A missing extra falls back to 1, so the -1 check below fires only when the caller passes
        // -1 explicitly.
        mRecordType = getIntent().getIntExtra("recordType", 1);
        if (mRecordType == -1) {
            finish();
        }
        initView();
        initType();
        // The presenter is created after initView, but the listeners that use it only fire once
        // the list scrolls, so they see a non-null mPresenter.
        mPresenter = new BuyRecordPresenter(this, mRecordType);
        mPresenter.getRecordList(true);
    }

    /**
     * Any type other than 1 or 4 leaves the layout's default title and empty text in place.
     */
    private void initType() {
        if (mRecordType == 1) {//金币记录
            tvRecord.setText(ResUtil.getString(R.string.common_activity_buy_record_gold_coin_record));
            tvEmptyTip.setText(
                ResUtil.getString(R.string.common_layout_buy_record_empty_coin_no_record));
        } else if (mRecordType == 4) {
            tvRecord.setText(ResUtil.getString(R.string.common_activity_buy_record_gold_bean_record));
            tvEmptyTip.setText(
                ResUtil.getString(R.string.common_layout_buy_record_empty__bean_no_record));
        }
    }

    private void initView() {
        iftvReturn = findViewById(R.id.iftvReturn);
        rvRecord = findViewById(R.id.rvRecord);
        tvRecord = findViewById(R.id.tvRecord);
        iftvReturn.setOnClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvRecord.setLayoutManager(mLayoutManager);

        // Every item gets a TransationRecordModel whatever its view type. Clicks on an item use
        // the base behaviour, and clicks on child views are ignored.
        itemDelegate = new LzItemDelegate<TransationRecordBean>() {
            @Override
            public BaseItemModel<TransationRecordBean> onCreateItemModel(ViewGroup parent,
                int model) {
                return new TransationRecordModel(parent, model);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        };
        View emptyView = LayoutInflater.from(this)
            .inflate(R.layout.layout_buy_record_empty, null);
        // The empty view's height is the display height minus 140dp, minus the navigation bar
        // height when a bar is present. For example, a 2000px display where dipToPx(140) gives 420
        // and the bar is 126px yields 1454px.
        emptyView.setLayoutParams(new ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ViewUtils.getDisplayHeight(this) - ViewUtils.dipToPx(140) - (
                ViewUtils.hasNavBar(this) ? ViewUtils.getNavigationBarHeight(this) : 0)));
        // The empty-tip view belongs to the inflated empty layout, not to the activity content, so
        // it is looked up on emptyView.
        tvEmptyTip = emptyView.findViewById(R.id.tvTip);
        adapter = new LzMultiItemQuickAdapter<>(itemDelegate);
        adapter.setEnableLoadMore(true);
        adapter.setUpFetchEnable(true);
        adapter.setEmptyView(emptyView);
        adapter.setStartUpFetchPosition(5);
        adapter.setUpFetching(true);
        // Up-fetch (pulling near the top) asks for a first page again, passing true. Load-more
        // asks for the next page, passing false.
        adapter.setUpFetchListener(new BaseQuickAdapter.UpFetchListener() {
            @Override
            public void onUpFetch() {
                mPresenter.getRecordList(true);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.getRecordList(false);
            }
        }, rvRecord);
        rvRecord.setAdapter(adapter);


    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released only if onCreate got far enough to create it.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iftvReturn) {
            finish();
        }
        // The analytics hook runs for every click, including the back button that finishes the
        // activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void renderProductList(List<TransationRecordBean> beans, boolean isEnd) {
        // setNewData replaces the whole list on each call, for refreshes and for load-more pages
        // alike. A null list keeps the current rows and only stops the loading indicator.
        if (beans != null) {
            adapter.setNewData(beans);
            if (isEnd) {
                // With isEnd true, the adapter stops offering further pages.
                adapter.loadMoreEnd(true);
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showToast(String content) {
        ShowUtils.toast(content);
    }

    @Override
    public void onLifeCycleDestroy() {

    }


    /**
     * Assigned in onCreate and returned by getPresenter.
     */
    private IBuyRecordComponent.IPresenter mPresenter;

}
