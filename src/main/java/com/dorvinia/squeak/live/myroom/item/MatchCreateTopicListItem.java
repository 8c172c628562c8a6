/*
 * Renders a fixed "new topic" entry in a topic list. Whatever bean is bound, the row shows the
 * same white size-18 icon-font glyph on a drawable background next to the new_topic string. A tap
 * sends the bound bean and the holder's absolute adapter position to the callback.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean;

public class MatchCreateTopicListItem extends BaseItemModel<MeetTopicItemBean> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(MeetTopicItemBean topic, int position);
    }

    public MatchCreateTopicListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_match_create_topic_list_tag;
    }

    @Override
    public void setData(MeetTopicItemBean topic) {
        IconFontTextView iftIcon = getView(R.id.iftIcon);
        // Every icon property is set on each bind, so the row looks identical no matter what a
        // reused view showed before.
        iftIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.item_meet_create_topic_bg));
        iftIcon.setText("\ue018");
        iftIcon.setTextColor(Color.WHITE);
        iftIcon.setTextSize(18);
        iftIcon.setVisibility(View.VISIBLE);
        setGone(R.id.keywordTgaIcon,false);

        setText(R.id.tvKeyword, R.string.new_topic);
        getView(R.id.llContainer).setOnClickListener(v -> {
            if (mCallBack != null) {
                // The position is read at tap time, not bind time, so it reflects any items
                // inserted or removed since the row was bound.
                mCallBack.onClickItem(topic, getViewHolder().getAbsoluteAdapterPosition());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
