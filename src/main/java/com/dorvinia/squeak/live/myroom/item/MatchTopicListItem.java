/*
 * Binds a topic bean that wraps a VoiceMatchTag to a topic row. The tag's icon URL is loaded
 * through LZImageLoader with the topic image options, or the icon-font view is shown when there is
 * no URL, and the tag title fills the keyword text. A tap reports the wrapping bean and its
 * absolute adapter position. The inner tag, not the bean, becomes the container view's tag.
 */
package com.dorvinia.squeak.live.myroom.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.meet.bean.MeetTopicItemBean;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

public class MatchTopicListItem extends BaseItemModel<MeetTopicItemBean> {
    private OnClickCallBack mCallBack;

    public interface OnClickCallBack {
        void onClickItem(MeetTopicItemBean topic, int position);
    }

    public MatchTopicListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res);
        this.mCallBack = callBack;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_match_topic_list_tag;
    }

    @Override
    public void setData(MeetTopicItemBean topic) {

        String title = "";
        String icon = "";

        IconFontTextView iftIcon = getView(R.id.iftIcon);
        ImageView keywordTgaIcon = getView(R.id.keywordTgaIcon);
        TextView textView = getView(R.id.tvKeyword);
        // When the bean or its wrapped tag is null, the whole bind is skipped, including the click
        // listener and the view tag.
        if (topic != null && topic.getData() != null) {
            ZYPartyModelPtlbuf.VoiceMatchTag tag = topic.getData();
            {
                icon = tag.getIcon();
                // TextUtils.isEmpty treats null and "" alike. Each branch leaves exactly one icon
                // view visible.
                if (TextUtils.isEmpty(icon)) {
                    iftIcon.setVisibility(View.VISIBLE);
                    keywordTgaIcon.setVisibility(View.GONE);
                } else {
                    iftIcon.setVisibility(View.GONE);
                    keywordTgaIcon.setVisibility(View.VISIBLE);
                    LZImageLoader.getInstance().displayImage(icon, keywordTgaIcon, ImageOptionsModel.TopicOptions);
                }
                // An empty or null title leaves the keyword text untouched.
                if (!TextUtils.isEmpty(tag.getTitle())) {
                    title = tag.getTitle();
                    textView.setText(title);
                }
            }

            getView(R.id.llContainer).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (mCallBack != null) {
                        // The callback receives the whole bean, and the position is read at tap
                        // time rather than captured during the bind.
                        mCallBack.onClickItem(topic, getViewHolder().getAbsoluteAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Readers of the container's tag get the protobuf tag, not the MeetTopicItemBean that
            // the click callback receives.
            getView(R.id.llContainer).setTag(topic.getData());
        }

    }
}
