package com.dorvinia.squeak.live.meet.components;

import android.view.View;

import com.dorvinia.squeak.common.base.fragments.BaseFragment;
import com.dorvinia.squeak.live.party.components.PartyCommentComponent;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The meet room's comment list: the party room's, with its comments marked as meet-room comments
 * (no avatar boxes), and told one by one to the insert callbacks of the mini float window.
 */
public class MeetCommentComponent extends PartyCommentComponent {

    /**
     * Told of every comment the list takes in.
     */
    public interface CallBack {
        void onInsert(PartyCommentBean comment);
    }

    /**
     * Held weakly: a block lets go of its callback by dropping its own reference to it.
     */
    private final List<WeakReference<CallBack>> mCallBacks = new ArrayList<>();

    public MeetCommentComponent(long partyId, String source, BaseFragment fragment, View rootView) {
        super(partyId, source, fragment, rootView);
    }

    public void addCommentInsertCallBack(CallBack callBack) {
        if (callBack != null) {
            mCallBacks.add(new WeakReference<>(callBack));
        }
    }

    /**
     * The users' own text comments (type 0) shown so far.
     */
    public List<PartyCommentBean> getNormalCommentInfo() {
        List<PartyCommentBean> normal = new ArrayList<>();
        for (PartyCommentBean bean : getCommentInfo()) {
            if (bean != null && bean.type == 0) {
                normal.add(bean);
            }
        }
        return normal;
    }

    @Override
    public void onAddItemAndAutoRemoveAtFull(PartyCommentBean commentBean) {
        if (commentBean == null) {
            return;
        }
        commentBean.isMeetRoom = true;
        super.onAddItemAndAutoRemoveAtFull(commentBean);
        notifyInsert(commentBean);
    }

    @Override
    public void onAddItemAndAutoRemoveAtFull(List<PartyCommentBean> comments) {
        if (comments == null) {
            return;
        }
        for (PartyCommentBean bean : comments) {
            if (bean != null) {
                bean.isMeetRoom = true;
            }
        }
        super.onAddItemAndAutoRemoveAtFull(comments);
        for (PartyCommentBean bean : comments) {
            notifyInsert(bean);
        }
    }

    private void notifyInsert(PartyCommentBean comment) {
        for (int i = mCallBacks.size() - 1; i >= 0; i--) {
            CallBack callBack = mCallBacks.get(i).get();
            if (callBack == null) {
                mCallBacks.remove(i);
            } else {
                callBack.onInsert(comment);
            }
        }
    }

    @Override
    public void onLifeCycleDestroy() {
        super.onLifeCycleDestroy();
        mCallBacks.clear();
    }
}
