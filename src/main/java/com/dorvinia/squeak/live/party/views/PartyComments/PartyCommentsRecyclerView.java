package com.dorvinia.squeak.live.party.views.PartyComments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentBubbleWearItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsAddFriendItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsGameItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsGiftItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsInviteItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsNormalItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsSettingsItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsSystemItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsUnknowItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsUserHandleItem;
import com.dorvinia.squeak.live.party.item.comment.PartyGameShareItem;
import com.dorvinia.squeak.live.party.item.comment.PartyGroupShareItem;
import com.dorvinia.squeak.live.party.listener.PartyCommentsRecyclerListener;
import com.dorvinia.squeak.live.party.models.bean.partyComments.CommentUser;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PartyCommentsRecyclerView extends RecyclerView implements PartyCommentsRecyclerListener {
    private static int CACHE_SIZE = 16;
    private static int MAX_SIZE = CACHE_SIZE + 400;

    private BaseQuickAdapter mListAdapter;
    private PartyCommentsLayoutManager mLayoutManager;

    private LzItemDelegate<PartyCommentBean> mItemDelegate;

    private OnItemClickListener mItemClickListener;

    private Context mContext;


    public PartyCommentsRecyclerView(Context context) {
        this(context, null);
    }

    public PartyCommentsRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PartyCommentsRecyclerView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setComponentFeature();
    }

    private void setComponentFeature() {
        mItemDelegate = new LzItemDelegate<PartyCommentBean>() {
            @Override
            public BaseItemModel<PartyCommentBean> onCreateItemModel(ViewGroup parent, int viewType) {
                switch (viewType) {
                    case 0:
                        return new PartyCommentsNormalItem(parent, viewType);
                    case 5:
                        return new PartyCommentsUserHandleItem(parent, viewType);
                    case 7:
                        return new PartyCommentsSettingsItem(parent, viewType);
                    case 2:
                    case 12:
                        return new PartyCommentsSystemItem(parent, viewType);
                    case 255:
                        return new PartyCommentsInviteItem(parent, viewType);
                    case 6:
                        return new PartyCommentsGameItem(parent, viewType);
                    case 3:
                        return new PartyCommentsGiftItem(parent, viewType);
                    case 8:
                        return new PartyCommentsAddFriendItem(parent, viewType);
                    case 10:
                        return new PartyGroupShareItem(parent, viewType);
                    case 11:
                        return new PartyGameShareItem(parent, viewType);
                    case 9:
                        return new PartyCommentBubbleWearItem(parent, viewType);
                    default:
                        return new PartyCommentsUnknowItem(parent, viewType);
                }
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemChildClick(adapter, view, position);
                }
            }

            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemChildLongClick(adapter, view, position);
                    return true;
                }
                return super.onItemChildLongClick(adapter, view, position);
            }
        };
        mListAdapter = new LzMultiItemQuickAdapter(mItemDelegate) {
            @Override
            public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
                super.onViewAttachedToWindow((BaseViewHolder) holder);
                if (holder.getItemViewType() == 0 || holder.getItemViewType() == 6) {
                    List<PartyCommentBean> data = getData();
                    PartyCommentBean bean = data.get(holder.getAdapterPosition());
                    CommentUser commentUser = bean.commentUser;
                    if (null != commentUser && !bean.isMeetRoom) {
                        AvatarBoxManager.INSTANCE.renderAvatarBox(commentUser.id,
                                new WeakReference<ViewGroup>((ViewGroup) holder.itemView), bean.commentUser.wearItems);
                    }
                }
            }
        };
        mListAdapter.setOnItemChildClickListener(mItemDelegate);
        mListAdapter.setOnItemLongClickListener(mItemDelegate);
        mListAdapter.setOnItemChildLongClickListener(mItemDelegate);

        setAdapter(mListAdapter);
        setNestedScrollingEnabled(false);
        mLayoutManager = new PartyCommentsLayoutManager(mContext);
        setLayoutManager(mLayoutManager);
        mListAdapter.setEnableLoadMore(false);
        mListAdapter.setUpFetchEnable(false);
        getRecycledViewPool().setMaxRecycledViews(0, 10);
    }

    @Override
    public RecyclerView getRecyclerView() {
        return this;
    }

    @Override
    public void addData(PartyCommentBean partyCommentBean) {
        if (null != mListAdapter && null != partyCommentBean) {
            mListAdapter.addData(partyCommentBean);
        }
    }

    @Override
    public void addData(List<PartyCommentBean> commentBeans) {
        if (null != mListAdapter && null != commentBeans) {
            mListAdapter.addData(commentBeans);
        }
    }

    @Override
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (null != mListAdapter) {
            mListAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void removeItem(int position) {
        if (null != mListAdapter) {
            mListAdapter.remove(position);
        }
    }

    @Override
    public void removeOverflow() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListAdapter == null || mListAdapter.getData().isEmpty()) {
                    return;
                }
                int diff = mListAdapter.getData().size() - MAX_SIZE;
                if (diff <= 0) {
                    return;
                }
                // Drop the oldest items from the head of the list
                int total = diff + CACHE_SIZE;
                int index = 0;
                for (int i = 0; i < total && !mListAdapter.getData().isEmpty(); i++) {
                    mListAdapter.getData().remove(0);
                    index++;
                }
                mListAdapter.notifyItemRangeRemoved(0, index);
            }
        });
    }

    @Override
    public void scrollToBottom() {
        if (null != mListAdapter) {
            scrollToPosition(mListAdapter.getData().size() - 1);
        }
    }

    @Override
    public void setNewData(List<PartyCommentBean> data) {
        if (null != mListAdapter && null != data) {
            mListAdapter.setNewData(data);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public void scrollToBottom(boolean isSmooth) {
        if (null != mListAdapter && null != mListAdapter.getData() && mListAdapter.getData().size() > 0) {
            if (isSmooth) {
                int firstVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                int lastVisiblePosition = mListAdapter.getData().size() - 3;
                if (firstVisiblePosition >= 0 && firstVisiblePosition < lastVisiblePosition) {
                    scrollToPosition(lastVisiblePosition);
                }
            }
            smoothScrollToPosition(mListAdapter.getData().size() - 1);
        }
    }

    @Override
    public void setScrollingEnabled(boolean enable) {
        if (null != mLayoutManager) {
            mLayoutManager.setScrollEnabled(enable);
        }
    }

    public void notifyDataSetChanged() {
        if (null != mListAdapter) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getSize() {
        if (null != mListAdapter) {
            return mListAdapter.getData().size();
        }
        return 0;
    }

    @Override
    public List<PartyCommentBean> getData() {
        if (null != mListAdapter) {
            return mListAdapter.getData();
        }
        return new ArrayList<>();
    }

    @Override
    public PartyCommentsLayoutManager getLayoutManager() {
        if (null != mLayoutManager) {
            return mLayoutManager;
        }
        return null;
    }

    @Override
    public synchronized void refreshAddFriendCommentStatus(long targetId) {
        if (getSize() == 0) {
            return;
        }
        try {
            List data = mListAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                PartyCommentBean bean = (PartyCommentBean) data.get(i);
                if (bean.type == 8 && bean.addFriendTargetId == targetId) {
                    bean.isAddFriend = true;
                    mListAdapter.notifyItemChanged(i);
                    LogzTagUtils.setTag("com/dorvinia/squeak/live/party/views/PartyComments/PartyCommentsRecyclerView");
                    LogzTagUtils.d("PartyCommentsRecyclerView refreshAddFriendCommentStatus position = %s , targetId = %s", i, targetId);
                }
            }
        } catch (Exception e) {

        }
    }

    public interface OnItemClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

        void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
    }

}
