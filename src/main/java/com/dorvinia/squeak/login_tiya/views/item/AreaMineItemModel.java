/*
 * Binds an AreaItem into the row for the user's own area. The row has an optional section header,
 * the area title and the area code prefixed with "+". Registering vContent routes taps on the row
 * to the owning adapter's child-click listener.
 */
package com.dorvinia.squeak.login_tiya.views.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.AreaItem;

public class AreaMineItemModel extends BaseItemModel<AreaItem> {
    public AreaMineItemModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_mine_area;
    }

    @Override
    public void setData(AreaItem data) {
        TextView tvHeadTitle = getView(R.id.tvHeadTitle);
        TextView tvArea = getView(R.id.tvArea);
        TextView tvZipCode = getView(R.id.tvZipCode);
        // The header appears only on items flagged to show it; GONE removes it from the layout
        // entirely rather than leaving a blank gap.
        if (data.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.location_zip));
        } else {
            tvHeadTitle.setVisibility(View.GONE);
        }
        // Every hyphen is dropped before the "+" is added, so a code "1-242" is shown as "+1242".
        String zipCode = data.getArea().getCode().replace("-", "");
        tvArea.setText(data.getArea().getTitle());
        tvZipCode.setText("+" + zipCode);
        addOnClickListener(com.dorvinia.squeak.login_tiya.R.id.vContent);
    }
}
