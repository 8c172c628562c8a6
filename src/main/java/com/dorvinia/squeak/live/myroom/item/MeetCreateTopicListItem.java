package com.dorvinia.squeak.live.myroom.item;

import android.view.ViewGroup;

/**
 * The "create a topic" row of the meet room's topic sheet: the match page's create-topic row.
 */
public class MeetCreateTopicListItem extends MatchCreateTopicListItem {

    public MeetCreateTopicListItem(ViewGroup viewGroup, int res, OnClickCallBack callBack) {
        super(viewGroup, res, callBack);
    }
}
