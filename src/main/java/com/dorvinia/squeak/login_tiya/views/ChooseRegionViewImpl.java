/*
 * Runs the region list inside the bottom sheet, using a RecyclerView with two row types. It shows
 * any cached default areas at once, then asks ChooseRegionPresenterImpl for the list and redraws
 * whenever renderArea is called back. An exception view serves as the adapter's empty view and
 * shows loading, failure and a retry that repeats the request. Tapping a row's content forwards
 * that row's area to the callback given at construction.
 */
package com.dorvinia.squeak.login_tiya.views;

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
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.views.widgets.empty.CommonExceptionView;
import com.dorvinia.squeak.common.base.views.widgets.empty.ICommonExceptionView;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.AreaItem;
import com.dorvinia.squeak.login_tiya.contract.IChooseRegionComponent;
import com.dorvinia.squeak.login_tiya.presenter.ChooseRegionPresenterImpl;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionViewImpl extends BaseMvpComponent implements IChooseRegionComponent.IView {

    private RecyclerView rvAreaList;
    private LzMultiItemQuickAdapter<AreaItem> mAreaListAdapter;
    private CommonExceptionView vCommonExceptionView;
    private IChooseRegionComponent.IPresenter mPresenter = null;

    private IChooseRegionComponent.IView.ICallback mCallback;

    public ChooseRegionViewImpl(View view, IChooseRegionComponent.IView.ICallback callback) {

        mCallback = callback;

        // This must run first, because renderArea below writes into the adapter and exception view
        // created here.
        initView(view);

        // The cached list is shown first so the sheet is not blank while the request runs;
        // renderArea is called again when the presenter answers.
        List<ZYCommonModelPtlbuf.Area> areaList = AreaCodeManager.getInstance().getDefaultAreaCode();
        if (areaList != null && !areaList.isEmpty()) {
            ZYCommonModelPtlbuf.Area localAreaCode = AreaCodeManager.getInstance().getLocalAreaCode();
            renderArea(localAreaCode, areaList);
        }

        mPresenter = new ChooseRegionPresenterImpl(this);
        mPresenter.getRegionList();
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    private void initView(View view) {
        rvAreaList = view.findViewById(R.id.rvRegionList);
        // Inflated without a parent; it is attached only as the adapter's empty view.
        vCommonExceptionView = (CommonExceptionView) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_common_excpetion_empty, null, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        rvAreaList.setLayoutManager(layoutManager);
        rvAreaList.setNestedScrollingEnabled(true);

        LzItemDelegate<AreaItem> delegate = new LzItemDelegate<AreaItem>() {

            @Override
            public BaseItemModel<AreaItem> onCreateItemModel(ViewGroup parent, int viewType) {
                // View type 0 gets the local-area row; every other type gets the selection row.
                if (viewType == 0) {
                    return new AreaMineItemModel(parent, viewType);
                }
                return new AreaSelectionItemModel(parent, viewType);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only the vContent clicks registered by the item models arrive here; position
                // indexes the adapter's current data list.
                if (view.getId() == R.id.vContent) {
                    AreaItem areaItem = (AreaItem) mAreaListAdapter.getData().get(position);
                    if (mCallback!=null){
                        mCallback.onSelectArea(areaItem.getArea());
                    }
                }
            }
        };
        // The delegate both builds item models and, once set below, handles child clicks.
        mAreaListAdapter = new LzMultiItemQuickAdapter<>(delegate);
        mAreaListAdapter.setEmptyView(vCommonExceptionView);
        mAreaListAdapter.setOnItemChildClickListener(delegate);

        vCommonExceptionView.setListener(new ICommonExceptionView.ICallback() {
            @Override
            public void onClickErrorRetry() {
                vCommonExceptionView.renderLoading();
                mPresenter.getRegionList();
            }
        });


        rvAreaList.setAdapter(mAreaListAdapter);
    }

    @Override
    public void renderLoading() {
        vCommonExceptionView.renderLoading();
    }

    @Override
    public void renderLoadFail() {
        vCommonExceptionView.renderLoadFailed();
    }

    @Override
    public void renderArea(ZYCommonModelPtlbuf.Area myArea, List<ZYCommonModelPtlbuf.Area> areas) {
        // Marks success first so the empty view stops showing loading or failure.
        vCommonExceptionView.renderSuccess();
        List<AreaItem> areaItems = new ArrayList<>();
        // The local area always leads the list as item type 0 with its header shown.
        areaItems.add(new AreaItem(0, myArea, true));

        if (!CollectionUtils.isNullOrEmpty(areas)) {
            // Only the first fetched area carries a header; e.g. areas [A, B, C] give the rows
            // mine (head), A (head), B, C.
            int index = 0;
            for (ZYCommonModelPtlbuf.Area area : areas) {
                if (index == 0) {
                    areaItems.add(new AreaItem(1, area, true));
                } else {
                    areaItems.add(new AreaItem(1, area, false));
                }

                index++;
            }
        }
        // Replaces the whole list rather than appending, so the cached pass and the fetched pass
        // don't duplicate rows.
        mAreaListAdapter.setNewData(areaItems);
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }
}
