/*
 * Binds an AreaItem into the item_selection_area row. The header uses the other_zip string and
 * appears only when the item asks for a head. The zip text is the code with a plus prefix, e.g. 44
 * becomes +44. Clicks on vContent are registered so the list delegate receives them as child
 * clicks.
 */
package com.dorvinia.squeak.login_tiya.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.AreaItem;

public class AreaSelectionItemModel extends BaseItemModel<AreaItem> {
    public AreaSelectionItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_selection_area;
    }

    @Override
    public void setData(AreaItem data) {
        TextView tvHeadTitle = (TextView) getView(R.id.tvHeadTitle);
        TextView tvArea = (TextView) getView(R.id.tvArea);
        TextView tvZipCode = (TextView) getView(R.id.tvZipCode);
        if (data.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.other_zip));
        } else {
            // Both branches set visibility because a reused row may still show an earlier item's
            // header.
            tvHeadTitle.setVisibility(View.GONE);
        }
        tvArea.setText(data.getArea().getTitle());
        tvZipCode.setText("+" + data.getArea().getCode());

        addOnClickListener(R.id.vContent);
    }
}
