/*
 * Shows a scrolling list of party comments in which the adapter builds each row from the comment's
 * numeric item type. The constructor wires up an item delegate, an adapter and a custom layout
 * manager in one pass, and all later calls go through that adapter. The delegate creates the row
 * models and also receives child clicks and long clicks, which it hands to an optional listener.
 * Comments are appended, replaced or marked in place. removeOverflow trims the oldest entries once
 * the list grows past a cap. Rows of type 0 or 6 get an avatar box drawn when they attach to the
 * window.
 */
package com.dorvinia.squeak.live.myroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseViewHolder;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.base.manager.avatarbox.AvatarBoxManager;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsNormalItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentWearItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsAddFriendItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsGameItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsGiftItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsSettingsItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsSysMsgItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsSystemItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsUnknowItem;
import com.dorvinia.squeak.live.party.item.comment.PartyCommentsUserHandleItem;
import com.dorvinia.squeak.live.party.item.comment.PartyGameShareItem;
import com.dorvinia.squeak.live.party.item.comment.PartyGroupShareItem;
import com.dorvinia.squeak.live.party.listener.PartyCommentsRecyclerListener;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;
import com.dorvinia.squeak.live.party.views.PartyComments.PartyCommentsLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PartyCommentsRecyclerView extends RecyclerView implements PartyCommentsRecyclerListener {

   private Context mContext;
   /**
    * Created once in setComponentFeature; the null checks in the public methods keep them from
    * failing if a call arrives before it is set.
    */
   private BaseQuickAdapter mListAdapter;
   private PartyCommentsLayoutManager mLayoutManager;
   /**
    * Serves as the row factory for the adapter and as its item-child, item-long and child-long
    * click listener, so one object handles both creation and clicks.
    */
   private LzItemDelegate<PartyCommentBean> mItemDelegate;
   /**
    * Optional; when it is null, child clicks are dropped and child long clicks fall back to the
    * delegate's default result.
    */
   private OnItemClickListener mItemClickListener;

   public interface OnItemClickListener {

      void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

      void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position);
   }

   public PartyCommentsRecyclerView(@NonNull Context context) {
      this(context, null);
   }

   public PartyCommentsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PartyCommentsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      mContext = context;
      setComponentFeature();
   }

   /**
    * The order matters: the delegate must exist before the adapter, because the adapter's
    * constructor and its listener registrations all take it.
    */
   private void setComponentFeature() {
      mItemDelegate = new LzItemDelegate<PartyCommentBean>() {
         @Override
         public BaseItemModel<PartyCommentBean> onCreateItemModel(ViewGroup parent, int itemType) {
            BaseItemModel<PartyCommentBean> itemModel;
            // Maps the bean's item type to a row model; any type not listed (for example 1 or 4)
            // gets the unknown-item row instead of failing.
            switch (itemType) {
               case 11:
                  itemModel = new PartyGameShareItem(parent, itemType);
                  break;
               case 10:
                  itemModel = new PartyGroupShareItem(parent, itemType);
                  break;
               case 9:
                  itemModel = new PartyCommentWearItem(parent, itemType);
                  break;
               case 8:
                  itemModel = new PartyCommentsAddFriendItem(parent, itemType);
                  break;
               case 6:
                  itemModel = new PartyCommentsGameItem(parent, itemType);
                  break;
               case 5:
                  itemModel = new PartyCommentsUserHandleItem(parent, itemType);
                  break;
               case 3:
                  itemModel = new PartyCommentsGiftItem(parent, itemType);
                  break;
               case 7:
                  itemModel = new PartyCommentsSettingsItem(parent, itemType);
                  break;
               case 17:
                  itemModel = new PartyCommentsSysMsgItem(parent, itemType);
                  break;
               case 2:
                  itemModel = new PartyCommentsSystemItem(parent, itemType);
                  break;
               case 0:
                  itemModel = new PartyCommentsNormalItem(parent, itemType);
                  break;
               default:
                  itemModel = new PartyCommentsUnknowItem(parent, itemType);
                  break;
            }
            return itemModel;
         }

         @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            if (mItemClickListener != null) {
               mItemClickListener.onItemChildClick(adapter, view, position);
            }
         }

         // Returns true to mark the long click as consumed only when a listener took it; otherwise
         // it defers to the delegate's own default.
         @Override
         public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            if (mItemClickListener != null) {
               mItemClickListener.onItemChildLongClick(adapter, view, position);
               return true;
            }
            return super.onItemChildLongClick(adapter, view, position);
         }
      };
      (mListAdapter = new LzMultiItemQuickAdapter(mItemDelegate) {
         // Runs each time a row comes on screen, so a recycled row is given the avatar box for the
         // comment it now shows.
         @Override public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            super.onViewAttachedToWindow((BaseViewHolder) holder);
            if (holder.getItemViewType() == 0 || holder.getItemViewType() == 6) {
               // Looks the bean up by the holder's adapter position in the adapter's current data.
               PartyCommentBean partyCommentBean = (PartyCommentBean) getData().get(holder.getAdapterPosition());
               if (partyCommentBean.commentUser != null) {
                  // Passes the row view inside a WeakReference, so the manager's reference does
                  // not by itself keep the row view reachable.
                  AvatarBoxManager.INSTANCE.renderAvatarBox(partyCommentBean.commentUser.id, new WeakReference<ViewGroup>((ViewGroup) holder.itemView), partyCommentBean.commentUser.wearItems);
               }
            }
         }
      }).setOnItemChildClickListener(mItemDelegate);
      mListAdapter.setOnItemLongClickListener(mItemDelegate);
      mListAdapter.setOnItemChildLongClickListener(mItemDelegate);
      setAdapter(mListAdapter);
      // With nested scrolling off, this list's scrolls are not reported to a nested-scrolling
      // parent.
      setNestedScrollingEnabled(false);
      mLayoutManager = new PartyCommentsLayoutManager(mContext);
      setLayoutManager(mLayoutManager);
      // Load-more and up-fetch are both turned off; the list changes only through the add, set and
      // remove methods below.
      mListAdapter.setEnableLoadMore(false);
      mListAdapter.setUpFetchEnable(false);
      RecycledViewPool recycledViewPool = getRecycledViewPool();
      // Keeps up to 10 spare holders for view type 0, the normal comment row.
      recycledViewPool.setMaxRecycledViews(0, 10);
   }

   /**
    * 只增加
    */
   @Override public void addData(PartyCommentBean partyCommentBean) {
      if (mListAdapter != null && partyCommentBean != null) {
         mListAdapter.addData(partyCommentBean);
      }
   }

   /**
    * 也只增加
    */
   @Override public void addData(List<PartyCommentBean> partyCommentBeans) {
      if (mListAdapter != null && partyCommentBeans != null) {
         mListAdapter.addData(partyCommentBeans);
      }
   }

   /**
    * Returns the adapter's own list, so changes made to it change the adapter's data; when no
    * adapter exists, a new empty list is returned instead.
    */
   public List<PartyCommentBean> getData() {
      return mListAdapter != null ? mListAdapter.getData() : new ArrayList<>();
   }

   public int getSize() {
      int size = 0;
      if (mListAdapter != null) size = mListAdapter.getData().size();
      return size;
   }

   public void notifyDataSetChanged() {
      if (mListAdapter != null) mListAdapter.notifyDataSetChanged();
   }

   @Override public void notifyItemRangeInserted(int position, int itemCount) {
      if (mListAdapter != null) mListAdapter.notifyItemRangeInserted(position, itemCount);
   }

   /**
    * Marks every add-friend comment (type 8) aimed at targetId as added and redraws each match, so
    * duplicates are all updated. It does nothing for an empty list or a zero id, and any exception
    * ends the scan silently. synchronized locks this view instance.
    */
   @Override public synchronized void refreshAddFriendCommentStatus(long targetId) {
      if (getSize() == 0 || targetId == 0) return;
      try {
         List<PartyCommentBean> data = mListAdapter.getData();
         for (int i = 0; i < data.size(); i++) {
            PartyCommentBean comment = data.get(i);
            if (comment.type == 8 &&
                  comment.addFriendTargetId == targetId) {
               comment.isAddFriend = true;
               mListAdapter.notifyItemChanged(i);
               LogzTagUtils.d("PartyCommentsRecyclerView refreshAddFriendCommentStatus position = %s , targetId = %s", i, targetId);
            }
         }
      } catch (Exception e) {
      }
   }

   public void removeItem(int position) {
      if (mListAdapter != null) mListAdapter.remove(position);
   }

   /**
    * The trim is posted, so it runs later on the view's message queue rather than in the caller's
    * stack. Example with CACHE_SIZE 16 and MAX_SIZE 416: at 420 comments overflow is 4, so 4 + 16
    * = 20 rows are removed from the head, leaving 400.
    */
   public void removeOverflow() {
      post(new Runnable() {
         @Override
         public void run() {
            if (mListAdapter != null && !mListAdapter.getData().isEmpty()) {
               int total = mListAdapter.getData().size();
               int overflow = total - MAX_SIZE;
               if (overflow > 0) {
                  int index = 0;
                  // drop the oldest entries from the head of the list
                  for (int i = 0; i < overflow + CACHE_SIZE && index < mListAdapter.getData().size(); i++, index++) {
                     mListAdapter.getData().remove(0);
                  }
                  // index equals the number of rows actually removed, so the one range
                  // notification matches the removals from getData.
                  mListAdapter.notifyItemRangeRemoved(0, index);
               }
            }
         }
      });
   }

   @Override
   public void scrollToBottom() {
      // Jumps to the last item without animation.
      if (mListAdapter != null) this.scrollToPosition(mListAdapter.getData().size() - 1);
   }

   @Override
   public void scrollToBottom(boolean smooth) {
      if (mListAdapter == null || mListAdapter.getData() == null || mListAdapter.getData().size() <= 0) return;
      if (smooth) {
         // If the last visible row is more than three rows from the end, it jumps to size - 3
         // first, so the smooth scroll covers only a few rows. Example: with 100 comments and row
         // 40 visible, it jumps to 97 and then animates to 99. A value of -1 (nothing laid out)
         // skips the jump.
         int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
         int positionSmoothThreshold = mListAdapter.getData().size() - 3;
         if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition < positionSmoothThreshold) {
            scrollToPosition(positionSmoothThreshold);
         }
      }
      // The final smooth scroll to the last item happens whether or not smooth is set.
      this.smoothScrollToPosition(mListAdapter.getData().size() - 1);
   }

   public void setNewData(List<PartyCommentBean> partyCommentBeans) {
      if (mListAdapter != null && partyCommentBeans != null) {
         // Replaces the whole list rather than appending to it.
         mListAdapter.setNewData(partyCommentBeans);
      }
   }

   @Override
   public void setScrollingEnabled(boolean enabled) {
      // Scrolling is switched on or off in the layout manager, not in this view.
      if (mLayoutManager != null) mLayoutManager.setScrollEnabled(enabled);
   }

   @Override
   public RecyclerView getRecyclerView() {
      return this;
   }

   @Override
   public PartyCommentsLayoutManager getLayoutManager() {
      return mLayoutManager != null ? mLayoutManager : null;
   }

   public void setOnItemClickListener(OnItemClickListener itemClickListener) {
      mItemClickListener = itemClickListener;
   }

   /**
    * After a trim the list sits CACHE_SIZE below the cap, so the next trim is needed only after
    * about 16 more comments.
    */
   private static int CACHE_SIZE =16;
   /**
    * Evaluates to 416 when the class is loaded; later changes to CACHE_SIZE do not update it.
    */
   private static int MAX_SIZE = CACHE_SIZE + 400;
}
