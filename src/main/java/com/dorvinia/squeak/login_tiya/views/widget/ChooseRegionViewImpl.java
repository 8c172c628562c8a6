/*
 * Shows a region-picker list of the user's local area followed by all other areas. It implements
 * the IView methods through which region data, loading and failure are rendered. The constructor
 * renders any cached default areas at once, then creates the presenter and asks it for the region
 * list. A tap on a row's content passes that row's Area to the callback. An exception view serves
 * as the adapter's empty view and offers a retry.
 */
package com.dorvinia.squeak.login_tiya.views.widget;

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
import com.dorvinia.squeak.login_tiya.views.item.AreaMineItemModel;
import com.dorvinia.squeak.login_tiya.views.item.AreaSelectionItemModel;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.Area;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionViewImpl extends BaseMvpComponent implements IChooseRegionComponent.IView {
    private IChooseRegionComponent.IPresenter mPresenter = null;
    private RecyclerView rvAreaList;
    private LzMultiItemQuickAdapter<AreaItem> mAreaListAdapter;
    private CommonExceptionView vCommonExceptionView;
    private IChooseRegionComponent.IView.ICallback mCallback;

    public ChooseRegionViewImpl(View view, IChooseRegionComponent.IView.ICallback callback) {
        this.mCallback = callback;
        initView(view);
        // Cached defaults fill the list before the request finishes, so a populated list can
        // appear without waiting. When nothing is cached, the empty view is shown instead.
        List<Area> areas = AreaCodeManager.getInstance().getDefaultAreaCode();
        if (areas != null && !areas.isEmpty()) {
            renderArea(AreaCodeManager.getInstance().getLocalAreaCode(), areas);
        }
        // The presenter is built only after initView, because the list and adapter it renders into
        // must already exist.
        mPresenter = new ChooseRegionPresenterImpl(this);
        mPresenter.getRegionList();
    }

    private void initView(View view){
        rvAreaList = view.findViewById(R.id.rvRegionList);
        // The view is inflated with no parent because the adapter attaches it itself as the empty
        // view.
        vCommonExceptionView = (CommonExceptionView) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_common_excpetion_empty,null,false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        rvAreaList.setLayoutManager(linearLayoutManager);
        rvAreaList.setNestedScrollingEnabled(true);
        LzItemDelegate lzItemDelegate = new LzItemDelegate<AreaItem>() {

            @Override
            public BaseItemModel<AreaItem> onCreateItemModel(ViewGroup parent, int type) {
                // Type 0 gets the own-area row and every other type gets the other-areas row.
                if (type == 0) {
                    return new AreaMineItemModel(parent, type);

                } else {

                    return new AreaSelectionItemModel(parent, type);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only taps on vContent, which both row models register, pick an area. The
                // position indexes straight into the adapter's current data.
                if (view.getId() == R.id.vContent) {
                    AreaItem item = mAreaListAdapter.getData().get(position);
                    if (mCallback != null) {
                        mCallback.onSelectArea(item.getArea());
                    }
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
            }
        };

        mAreaListAdapter = new LzMultiItemQuickAdapter(lzItemDelegate);
        mAreaListAdapter.setEmptyView(vCommonExceptionView);
        mAreaListAdapter.setOnItemChildClickListener(lzItemDelegate);
        vCommonExceptionView.setListener(new ICommonExceptionView.ICallback() {
            @Override
            public void onClickErrorRetry() {
                // Retry shows the loading state first, then repeats the same request the
                // constructor made.
                vCommonExceptionView.renderLoading();
                mPresenter.getRegionList();
            }
        });
        rvAreaList.setAdapter(mAreaListAdapter);
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Ignored; the presenter is always the one created in the constructor.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void renderArea(Area localArea, List<Area> otherAreas) {
        // Switches the exception view out of loading or failure before new rows are set.
        vCommonExceptionView.renderSuccess();
        List<AreaItem> areaItems = new ArrayList<>();
        // The local area is always first and always carries a header.
        areaItems.add(new AreaItem(0, localArea, true));
        if (!CollectionUtils.isNullOrEmpty(areaItems)) {
            int index = 0;
            // Only the first other area carries a header, giving one title above that group. For
            // local L and others [A, B] the list is L(head), A(head), B.
            for (Area area : otherAreas) {
                if (index == 0) {
                    areaItems.add(new AreaItem(1, area, true));
                } else {
                    areaItems.add(new AreaItem(1, area, false));
                }
                index++;
            }
        }
       // setNewData replaces the whole list, so a later network result overwrites the cached rows.
       mAreaListAdapter.setNewData(areaItems);
    }

    @Override
    public void renderLoadFail() {
        vCommonExceptionView.renderLoadFailed();
    }

    @Override
    public void renderLoading() {
        vCommonExceptionView.renderLoading();
    }
}
