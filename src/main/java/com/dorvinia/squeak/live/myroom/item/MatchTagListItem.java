/*
 * Binds a voice-match tag to a keyword row and gives one title special treatment. A tag titled
 * "NewTopic" gets a built-in create icon and the localized new_topic text. Any other tag gets its
 * remote icon through Glide, or the icon-font view when no URL is set, and its own title. A tap
 * reports the tag and its absolute adapter position, and the container view's tag holds the bound
 * object.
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
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class MatchTagListItem extends BaseItemModel<ZYPartyModelPtlbuf.VoiceMatchTag> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(ZYPartyModelPtlbuf.VoiceMatchTag label, int position);
    }

    public MatchTagListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_keyword_list_tag;
    }

    @Override
    public void setData(ZYPartyModelPtlbuf.VoiceMatchTag tag) {
        LogzTagUtils.setTag("com/dorvinia/squeak/live/myroom/item/MatchTagListItem");
        LogzTagUtils.d("setDatasetDatasetData");

        String title = "";
        String icon = "";

        IconFontTextView iftIcon = getView(R.id.iftIcon);
        ImageView keywordTgaIcon = getView(R.id.keywordTgaIcon);
        TextView textView = getView(R.id.tvKeyword);
        // The literal comes first, so a null title is safe here. For example, "NewTopic" takes
        // this branch, while "newtopic" or null falls through to the regular icon and title
        // handling.
        if ("NewTopic".equals(tag.getTitle())) {
            // A bundled drawable replaces the remote icon, and the icon-font view is hidden so
            // only the image shows.
            keywordTgaIcon.setImageResource(R.drawable.create_topic_icon);
            textView.setText(ResUtil.getString(R.string.new_topic));
            keywordTgaIcon.setVisibility(View.VISIBLE);
            iftIcon.setVisibility(View.GONE);
        } else {
            icon = tag.getIcon();
            // TextUtils.isEmpty treats null and "" alike. Each branch leaves exactly one icon view
            // visible.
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

        // The annotated anonymous listener calls the callback first and then records the click
        // with Sensors Data.
        getView(R.id.llContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mCallBack != null) {
                    // The position is read when the tap happens, so it reflects later adapter
                    // changes.
                    mCallBack.onClickItem(tag, getViewHolder().getAbsoluteAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag is refreshed on each bind, so views holding only the container can read the
        // current data.
        getView(R.id.llContainer).setTag(tag);

    }
}
