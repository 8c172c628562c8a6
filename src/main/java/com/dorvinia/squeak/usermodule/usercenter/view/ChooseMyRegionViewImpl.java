/*
 * Shows a list of regions in a RecyclerView and reports the tapped region to its ICallback. The
 * constructor builds the list, creates ChooseMyRegionPresenterImpl and immediately asks it for the
 * parent region list. The presenter then answers through renderLoading, renderLoadFail or
 * renderRegion. A CommonExceptionView serves as the adapter's empty view to show loading and
 * failure states, and its retry repeats the request.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.views.widgets.empty.CommonExceptionView;
import com.dorvinia.squeak.common.base.views.widgets.empty.ICommonExceptionView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.bean.RegionItem;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseMyRegionComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.ChooseMyRegionPresenterImpl;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ChooseMyRegionViewImpl extends BaseMvpComponent implements IChooseMyRegionComponent.IView {

    private IChooseMyRegionComponent.IPresenter mPresenter = null;

    private RecyclerView rvAreaList;

    private LzMultiItemQuickAdapter<RegionItem> mRegionListAdapter;

    private IChooseMyRegionComponent.IView.ICallback mCallback;

    private CommonExceptionView vCommonExceptionView;

    /**
     * initView has to run before the presenter is created and queried, because its callbacks
     * render into the adapter and exception view built there.
     */
    public ChooseMyRegionViewImpl(View view, IChooseMyRegionComponent.IView.ICallback callback) {
        this.mCallback = callback;
        initView(view);
        mPresenter = new ChooseMyRegionPresenterImpl(this);
        mPresenter.getParentRegionList();
    }

    private void initView(View view) {
        rvAreaList = (RecyclerView) view.findViewById(R.id.rvRegionList);
        // Inflated without a parent because the adapter attaches it as its empty view.
        vCommonExceptionView = (CommonExceptionView)
                LayoutInflater.from(view.getContext()).inflate(R.layout.layout_common_excpetion_empty, null, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        rvAreaList.setLayoutManager(linearLayoutManager);
        // Lets the list's scrolling be coordinated with the enclosing bottom sheet's drag.
        rvAreaList.setNestedScrollingEnabled(true);

        LzItemDelegate itemDelegate = new LzItemDelegate<RegionItem>() {

            @Override
            public BaseItemModel<RegionItem> onCreateItemModel(ViewGroup parent, int viewType) {
                return new RegionItemModel(parent, viewType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only taps on a row's vContent count. The position is used directly as an index
                // into the adapter's data.
                if (view.getId() == R.id.vContent) {
                    RegionItem item = mRegionListAdapter.getData().get(position);
                    if (mCallback != null) {
                        mCallback.onSelectArea(item.getRegion());
                    }
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Plain row clicks do nothing beyond the base behavior; selection comes only from
                // the child click above.
                super.onItemClick(adapter, view, position);
            }
        };

        mRegionListAdapter = new LzMultiItemQuickAdapter<>(itemDelegate);

        mRegionListAdapter.setEmptyView(vCommonExceptionView);
        // The same delegate also serves as the child-click listener, which is how onItemChildClick
        // is reached.
        mRegionListAdapter.setOnItemChildClickListener(itemDelegate);
        vCommonExceptionView.setListener(new ICommonExceptionView.ICallback() {
            @Override
            public void onClickErrorRetry() {
                // Retry switches the exception view back to loading and then repeats the request,
                // whose result comes back through renderRegion or renderLoadFail.
                vCommonExceptionView.renderLoading();
                mPresenter.getParentRegionList();
            }
        });
        rvAreaList.setAdapter(mRegionListAdapter);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void renderLoadFail() {
        vCommonExceptionView.renderLoadFailed();
    }

    @Override
    public void renderLoading() {
        vCommonExceptionView.renderLoading();
    }

    @Override
    public void renderRegion(List<ZYCommonModelPtlbuf.Region> areaList) {
        // The success state is set before the data is replaced. A null or empty list leaves no
        // rows, so the adapter falls back to vCommonExceptionView as its empty view.
        vCommonExceptionView.renderSuccess();
        List<RegionItem> areaItems = new ArrayList<>();
        if (!CollectionUtils.isNullOrEmpty(areaList)) {
            for (ZYCommonModelPtlbuf.Region area : areaList) {
                // Each Region is wrapped in order, so 3 regions become 3 RegionItem rows in the
                // same order.
                areaItems.add(new RegionItem(area));
            }
        }
        mRegionListAdapter.setNewData(areaItems);
    }
}
