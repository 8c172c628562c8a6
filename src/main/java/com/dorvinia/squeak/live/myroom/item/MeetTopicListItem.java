package com.dorvinia.squeak.live.myroom.item;

import android.view.ViewGroup;

import com.dorvinia.squeak.live.R;

/**
 * A topic row of the meet room's topic sheet: the match page's topic row (icon or icon font, the
 * title, the click with the row's position) in the meet room's layout.
 */
public class MeetTopicListItem extends MatchTopicListItem {

    public MeetTopicListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res, callBack);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.layout_meet_topic_list_tag;
    }
}
