/*
 * Shows a pickable list of areas, with the user's current area as the first row and selectable
 * areas after it; a tap on a row's content view hands that row's Area to the callback. The
 * constructor builds the list, then shows the manager's default areas at once if there are any,
 * then creates the presenter and asks it for the region list. Results come back through
 * renderArea, renderLoading or renderLoadFail. One exception view serves as the adapter's empty
 * view, shows the loading, failure and success states, and its retry button repeats the request.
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
import com.dorvinia.squeak.common.base.manager.area.AreaCodeManager;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.views.widgets.empty.CommonExceptionView;
import com.dorvinia.squeak.common.base.views.widgets.empty.ICommonExceptionView;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.bean.AreaItem;
import com.dorvinia.squeak.usermodule.usercenter.contract.IChooseRegionComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.ChooseRegionPresenterImpl;
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf.Area;

import java.util.ArrayList;
import java.util.List;

public class ChooseRegionViewImpl extends BaseMvpComponent implements IChooseRegionComponent.IView {
    private IChooseRegionComponent.IPresenter mPresenter = null;
    private RecyclerView rvAreaList;
    private LzMultiItemQuickAdapter<AreaItem> mAreaListAdapter;
    private ICallback mCallback;
    private CommonExceptionView vCommonExceptionView;

    public ChooseRegionViewImpl(View view, ICallback iCallback) {
        this.mCallback = iCallback;
        initView(view);
        // The default areas give a list before the presenter's request returns; when they are null
        // or empty, nothing is rendered and the empty view stays up.
        List<Area> areaList = AreaCodeManager.getInstance().getDefaultAreaCode();
        if (null != areaList && !areaList.isEmpty()) {
            renderArea(AreaCodeManager.getInstance().getLocalAreaCode(), areaList);
        }
        // The render methods touch the adapter and the exception view, so initView must run before
        // the presenter can answer.
        mPresenter = new ChooseRegionPresenterImpl(this);
        mPresenter.getRegionList();
    }

    private void initView(View view) {
        rvAreaList = view.findViewById(R.id.rvRegionList);
        vCommonExceptionView = (CommonExceptionView) LayoutInflater.from(view.getContext()).inflate(R.layout.layout_common_excpetion_empty, null, false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        rvAreaList.setLayoutManager(linearLayoutManager);
        rvAreaList.setNestedScrollingEnabled(true);
        // Chooses the item model by adapter position: position 0 always gets AreaMineItemModel and
        // every other position gets AreaSelectionItemModel, matching renderArea, which puts the
        // current-area item first.
        LzItemDelegate util = new LzItemDelegate<AreaItem>() {

            @Override
            public BaseItemModel<AreaItem> onCreateItemModel(ViewGroup parent, int position) {
                if (position == 0) {
                    return new AreaMineItemModel(parent, position);
                } else {
                    return new AreaSelectionItemModel(parent, position);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only clicks on the vContent child select an area; position indexes the adapter's
                // data list directly, so position 0 yields the current area.
                if (view.getId() == R.id.vContent) {
                    AreaItem areaItem = mAreaListAdapter.getData().get(position);
                    if (null != mCallback) {
                        mCallback.onSelectArea(areaItem.getArea());
                    }
                }
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Whole-row clicks only defer to the base class; selection comes from child clicks
                // alone.
                super.onItemClick(adapter, view, position);
            }
        };
        mAreaListAdapter = new LzMultiItemQuickAdapter<AreaItem>(util);
        mAreaListAdapter.setEmptyView(vCommonExceptionView);
        mAreaListAdapter.setOnItemChildClickListener(util);
        // Retry shows loading, then repeats the request; mPresenter is assigned in the constructor
        // right after initView, so it is set before any tap can reach here.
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
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter iPresenter) {

    }

    @Override
    public void renderArea(Area currentArea, List<Area> areas) {
        // Clears any loading or failure state before the new rows replace it.
        vCommonExceptionView.renderSuccess();
        List<AreaItem> regionItemList = new ArrayList<>();
        // type 0: the user's own area, type 1: selectable areas
        regionItemList.add(new AreaItem(0, currentArea, true));
        if (!CollectionUtils.isNullOrEmpty(areas)) {
            int index = 0;
            for (Area area : areas) {
                // Only the first selectable area gets true as the third argument; for areas A, B,
                // C the items are (0, current, true), (1, A, true), (1, B, false), (1, C, false).
                if (index == 0) {
                    regionItemList.add(new AreaItem(1, area, true));
                } else {
                    regionItemList.add(new AreaItem(1, area, false));
                }
                index++;
            }
        }
        // Replaces the whole data set rather than appending, so repeated calls don't duplicate
        // rows.
        mAreaListAdapter.setNewData(regionItemList);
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
