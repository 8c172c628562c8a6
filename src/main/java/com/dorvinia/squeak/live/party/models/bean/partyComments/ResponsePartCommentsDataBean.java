/*
 * Turns a decoded comment batch into PartyCommentBean objects for one party. Along the way it
 * records each author's wealth level in WealthyLevelManager and their wear items in
 * CommentBubbleManager, both shared singletons.
 */
package com.dorvinia.squeak.live.party.models.bean.partyComments;

import com.dorvinia.squeak.common.base.bean.im.commentBubble.CommentBubbleManager;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class ResponsePartCommentsDataBean {
    public List<PartyCommentBean> partyComments; // 评论列表

    /**
     * partyComments stays null, not an empty list, when the data is null or holds no comments.
     */
    public ResponsePartCommentsDataBean(ZYPartyModelPtlbuf.ResponsePartyCommentsData responsePartCommentsData, long partyId) {
        if (null != responsePartCommentsData && responsePartCommentsData.getPartyCommentsCount() > 0) {
            partyComments = new ArrayList<>();
            for (ZYPartyModelPtlbuf.PartyComment partyComment : responsePartCommentsData.getPartyCommentsList()) {
                if (partyComment.hasUser()) {
                    WealthyLevelManager.INSTANCE.put(partyComment.getUser().getId(), partyComment.getUser().getWealthLv());
                }
                PartyCommentBean partyCommentBean = new PartyCommentBean(partyComment);
                // The bean is built first because its commentUser supplies the wear items, which
                // may be null. This loop does not put the current session user's entry into
                // CommentBubbleManager.
                if (partyComment.hasUser() && partyCommentBean.commentUser != null) {
                    //派对下需要判断自己。
                    if (partyComment.getUser().getId() != ZySessionDbHelper.getSession().getSessionUid()) {
                        CommentBubbleManager.INSTANCE.put(partyComment.getUser().getId(), partyCommentBean.commentUser.wearItems);
                    }
                }
                // Every comment gets the party id passed in, because the bean's constructor leaves
                // it at 0.
                partyCommentBean.partyId = partyId;
                partyComments.add(partyCommentBean);
            }
        }
    }

}
