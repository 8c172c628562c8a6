/*
 * Defines what the room chat list offers its callers. They can reach the backing list, the
 * RecyclerView and the custom layout manager, and can replace, append, remove or count comments.
 * They can also scroll to the bottom with or without animation, switch scrolling on or off, trim
 * overflow and signal range insertions.
 */
package com.dorvinia.squeak.live.party.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayoutManager;

import java.util.List;

//房间内聊天消息recycler相关接口
public interface  PartyCommentsRecyclerListener {
    List<PartyCommentBean> getData();

    RecyclerView getRecyclerView();

    PartyCommentsLayoutManager getLayoutManager();

    void setNewData(List<PartyCommentBean> data);

    void removeItem(int position);

    void scrollToBottom();

    void scrollToBottom(boolean anim);

    void addData(PartyCommentBean data);

    void addData(List<PartyCommentBean> dataList);

    /**
     * The user id identifies which add-friend comments need their status redrawn.
     */
    void refreshAddFriendCommentStatus(long userId);

    void setScrollingEnabled(boolean enable);

    int getSize();

    void removeOverflow();

    //插入数据
    void notifyItemRangeInserted(int positionStart, int itemCount);
}
