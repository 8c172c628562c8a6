/*
 * Binds an AreaItem into a row of the other-areas list. It uses the same views and steps as the
 * own-area row, but its header reads from the other_zip string and its layout resource differs.
 * Taps on vContent reach the adapter's child-click listener.
 */
package com.dorvinia.squeak.login_tiya.views.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.login_tiya.R;
import com.dorvinia.squeak.login_tiya.bean.AreaItem;

public class AreaSelectionItemModel extends BaseItemModel<AreaItem> {
    public AreaSelectionItemModel(ViewGroup parent, int type) {
        super(parent, type);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_selection_area;
    }

    @Override
    public void setData(AreaItem data) {
        TextView tvHeadTitle = getView(R.id.tvHeadTitle);
        TextView tvArea = getView(R.id.tvArea);
        TextView tvZipCode = getView(R.id.tvZipCode);
        // Only the item flagged to show a header displays the section title; other rows hide it
        // with GONE so they sit flush.
        if (data.isShowHead()) {
            tvHeadTitle.setVisibility(View.VISIBLE);
            tvHeadTitle.setText(ResUtil.getString(R.string.other_zip));
        } else {
            tvHeadTitle.setVisibility(View.GONE);
        }
        // Hyphens are stripped from the code before the "+" prefix, so "1-242" becomes "+1242".
        String zipCode = data.getArea().getCode().replace("-", "");
        tvArea.setText(data.getArea().getTitle());
        tvZipCode.setText("+" + zipCode);
        addOnClickListener(com.dorvinia.squeak.login_tiya.R.id.vContent);
    }
}
