/*
 * Binds a voice-match tag to a search result row. The row loads the tag's icon URL with Glide, or
 * shows the icon-font view when there is no URL, and sets the tag title. A tap reports the tag and
 * its absolute adapter position. The tag is also stored as the container view's tag, so code
 * holding only the view can read the bound object back.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class MatchSearchTagListItem extends BaseItemModel<ZYPartyModelPtlbuf.VoiceMatchTag> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(ZYPartyModelPtlbuf.VoiceMatchTag label, int position);
    }

    public MatchSearchTagListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_search_tag_list;
    }

    @Override
    public void setData(ZYPartyModelPtlbuf.VoiceMatchTag tag) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/item/MatchSearchTagListItem");
        LogzTagUtils.d("setDatasetDatasetData");

        String title = "";
        String icon = "";

        IconFontTextView iftIcon = getView(R.id.iftIcon);
        ImageView keywordTgaIcon = getView(R.id.keywordTgaIcon);
        TextView textView = getView(R.id.tvKeyword);

        {
            icon = tag.getIcon();
            // TextUtils.isEmpty treats null and "" alike. Either branch leaves exactly one of the
            // two icon views visible.
            if (TextUtils.isEmpty(icon)) {
                iftIcon.setVisibility(View.VISIBLE);
                keywordTgaIcon.setVisibility(View.GONE);
            } else {
                iftIcon.setVisibility(View.GONE);
                keywordTgaIcon.setVisibility(View.VISIBLE);
                // Glide.with on the item's context ties the load to that context's lifecycle.
                Glide.with(getContext()).load(icon).into(keywordTgaIcon);
            }
            // An empty or null title leaves the keyword text untouched.
            if (!TextUtils.isEmpty(tag.getTitle())) {
                title = tag.getTitle();
                textView.setText(title);
            }
        }

        // The annotation marks the method for Sensors Data's click instrumentation, and the
        // explicit trackViewOnClick call records the click after the callback runs.
        getView(R.id.llContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickItem(tag, getViewHolder().getAbsoluteAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The container's tag is reset on each bind, so it always holds the currently bound tag.
        getView(R.id.llContainer).setTag(tag);

    }
}
