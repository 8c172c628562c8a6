/*
 * Binds one AreaItem into an item_selection_area row: a header with the other_zip text when the
 * item is flagged, the area title, and the code prefixed with "+". Taps on vContent are reported
 * as child clicks to the adapter's listener.
 */
package com.dorvinia.squeak.usermodule.usercenter.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.bean.AreaItem;

public class AreaSelectionItemModel extends BaseItemModel<AreaItem> {
    public AreaSelectionItemModel(ViewGroup parent, int layoutResId) {
        super(parent, layoutResId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_selection_area;
    }

    @Override
    public void setData(AreaItem item) {
        TextView tvHeadTitle = (TextView) getView(R.id.tvHeadTitle);
        TextView tvArea = (TextView) getView(R.id.tvArea);
        TextView tvZipCode = (TextView) getView(R.id.tvZipCode);
        // The header is hidden explicitly in the else branch because rows are reused, and a
        // recycled row must not keep a header from an earlier item.
        if (item.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.other_zip));
        } else {
            tvHeadTitle.setVisibility(View.GONE);
        }
        tvArea.setText(item.getArea().getTitle());
        // The code is concatenated after "+", so 7 becomes "+7".
        tvZipCode.setText("+" + item.getArea().getCode());

        addOnClickListener(R.id.vContent);
    }
}
