/*
 * Binds one AreaItem into the item_mine_area row. The header, showing the location_zip string,
 * appears only when the item asks for a head. The row shows the area title and its code with a
 * leading plus, e.g. code 86 appears as +86. Clicks on vContent are registered as child clicks so
 * the list's delegate can react.
 */
package com.dorvinia.squeak.login_tiya.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.AreaItem;

public class AreaMineItemModel extends BaseItemModel<AreaItem> {
    public AreaMineItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_mine_area;
    }

    @Override
    public void setData(AreaItem data) {
        TextView tvHeadTitle = (TextView) getView(R.id.tvHeadTitle);
        TextView tvArea = (TextView) getView(R.id.tvArea);
        TextView tvZipCode = (TextView) getView(R.id.tvZipCode);
        if (data.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.location_zip));
        } else {
            // Both branches set visibility because a reused row may still show a header from an
            // earlier item; GONE also frees the header's space.
            tvHeadTitle.setVisibility(View.GONE);
        }
        tvArea.setText(data.getArea().getTitle());
        tvZipCode.setText("+" + data.getArea().getCode());

        addOnClickListener(R.id.vContent);
    }
}
