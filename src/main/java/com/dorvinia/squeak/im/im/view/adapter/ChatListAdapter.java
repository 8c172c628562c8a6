/*
 * Shows the conversation list with an optional single header, footer and empty-state row around
 * the conversation rows. It also has a share mode that turns off unread badges and swiping.
 * Adapter positions count the header first, and getRealItemPosition converts them to indexes in
 * mDatas. Each conversation row shows a title, the last message or saved draft, the time,
 * send-failure state and unread state. Clicks on the content and the two delete controls go
 * through onClick to ChatListListener, with the adapter position stored as the view's tag. Sorting
 * uses ZYConversation's natural order.
 */
package com.dorvinia.squeak.im.im.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.OfficialHelperUtil;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.base.database.db.ZYConversation;
import com.dorvinia.squeak.im.im.manager.ChatDraftManager;
import com.dorvinia.squeak.im.im.view.widgets.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * In share mode unread badges are hidden and the swipe menu is disabled on every conversation
     * row.
     */
    private final boolean mIsShareList;
    /**
     * View-type codes returned by getItemViewType and used by onCreateViewHolder to choose between
     * the supplied header, footer and empty views and an inflated row.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;
    private List<ZYConversation> mDatas = new ArrayList<>();
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    private ChatListListener mChatListListener;


    public ChatListAdapter(Context context, boolean isShareList) {
        super();
        mContext = context;
        mIsShareList = isShareList;
    }

    /**
     * Only one footer is kept; calling this again replaces it while still reporting an insertion
     * at the last position.
     */
    public void addFooterView(View footerView) {
        this.mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Only one header is kept. It takes position 0 and shifts every conversation down by one.
     */
    public void addHeaderView(View headerView) {
        this.mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public List<ZYConversation> getDatas() {
        return mDatas;
    }

    public int getHeaderLayoutCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: with a header, a footer and 3 conversations this gives 5 rows. With no
        // conversations and an empty view it gives 3 (header, empty row, footer).
        int count = mDatas.size();
        if (mEmptyView != null && count == 0) {
            count++;
        }
        if (mHeaderView != null) {
            count++;
        }
        if (mFooterView != null) {
            count++;
        }

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run header, then footer, then empty, so in the 3-row empty case position 1 is
        // the empty row.
        if (mHeaderView != null && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return ITEM_TYPE_FOOTER;
        }
        if (mEmptyView != null && getDatas().size() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Expects a position that is not the header itself; for position 0 with a header set it
     * returns -1.
     */
    public int getRealItemPosition(int position) {
        if (mHeaderView != null) {
            return position - 1;
        } else {
            return position;
        }
    }

    public void notifyDatasChange() {
        // Sorts the held list in place, so a list passed to setDatas is reordered for its owner as
        // well.
        Collections.sort(this.mDatas);
        this.notifyDataSetChanged();
    }

    public void notifyTempConvChange() {
        // Copies into a fresh list before sorting, so the previously held list keeps its order and
        // the adapter stops sharing it with whoever passed it in.
        List<ZYConversation> copyDatas = this.mDatas;
        this.mDatas = new ArrayList<>();
        this.mDatas.addAll(copyDatas);
        Collections.sort(this.mDatas);
        this.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tags set during binding hold the adapter position, which includes the header offset.
        // Listeners must convert it with getRealItemPosition before indexing mDatas.
        int id = v.getId();
        if (mChatListListener != null) {
            if (id == R.id.iftv_delete) {
                mChatListListener.onClickDelete(v);
            } else if (id == R.id.tv_sure_to_delete) {
                mChatListListener.onClickSureDelete(v);
            } else if (id == R.id.rl_content) {
                mChatListListener.onClickChatItem(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setChatListListener(ChatListListener chatListListener) {
        this.mChatListListener = chatListListener;
    }

    /**
     * Stores the list object itself without copying or sorting; notifyDatasChange sorts it.
     */
    public void setDatas(List<ZYConversation> datas) {
        this.mDatas = datas;
        this.notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        try {
            int itemType = getItemViewType(position);
            // Header, footer and empty rows are views supplied by the caller and get no binding
            // here.
            if ((itemType == ITEM_TYPE_HEADER) || (itemType == ITEM_TYPE_FOOTER) || itemType == ITEM_TYPE_EMPTY) {
                return;
            }
            final int realPosition = getRealItemPosition(position);
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/adapter/ChatListAdapter");
            LogzTagUtils.e("chatPosition realpos:" + realPosition);
            ZYConversation conversation = mDatas.get(realPosition);
            // 官方助手
          if (OfficialHelperUtil.isOfficialHelperAccount(conversation.id)) {
        	  vh.userNameText.setTextColor(Color.parseColor("#08e49a"));
          } else {
        	  vh.userNameText.setTextColor(Color.parseColor("#000000"));
          }
            vh.userNameText.setText(TextUtils.getValibText(conversation.title));
            // When isBlack is set, only the state view is shown; time, send state, unread badge
            // and status layout are hidden.
            if (conversation.isBlack) {
                vh.msgStateView.setVisibility(View.VISIBLE);
                vh.timeText.setVisibility(View.GONE);
                vh.sendStateIcon.setVisibility(View.GONE);
                vh.redDotText.setVisibility(View.GONE);
                vh.statusLayout.setVisibility(View.GONE);
            } else {
                vh.statusLayout.setVisibility(View.VISIBLE);
                vh.msgStateView.setVisibility(View.GONE);
                // Multiplying by 1000L makes this long arithmetic, so a large time value does not
                // overflow int before formatting.
                final String time = TimeAndDateUtils.conversationTime(conversation.time * 1000L);
                vh.timeText.setText(time);
                vh.timeText.setVisibility(View.VISIBLE);
                // Any sendState other than 2 hides the icon.
                if (conversation.sendState == 2) {  //发送失败
                    vh.sendStateIcon.setText(ResUtil.getString(R.string.ic_send_msg_error));
                    vh.sendStateIcon.setVisibility(View.VISIBLE);
                } else {
                    vh.sendStateIcon.setVisibility(View.GONE);
                }
                // Example: 150 unread shows "99+" and 7 shows "7"; zero unread or share mode hides
                // the badge.
                if ((conversation.unreadCount > 0) && !mIsShareList) {
                    vh.redDotText.setVisibility(View.VISIBLE);
                    vh.redDotText.setText(conversation.unreadCount > 99 ? "99+" : "" + conversation.unreadCount);
                } else {
                    vh.redDotText.setVisibility(View.GONE);
                }
            }

            //处理草稿
            String draftContent = ChatDraftManager.getInstance().getDraft(conversation.id);
            // A non-empty draft for this conversation replaces the last message text and shows the
            // draft marker.
            if (TextUtils.isNullOrEmpty(draftContent)) {
                vh.messageText.setText(TextUtils.getValibText(conversation.content));
                vh.draftText.setVisibility(View.GONE);
            } else {
                vh.messageText.setText(draftContent);
                vh.draftText.setVisibility(View.VISIBLE);
            }
            vh.swipeMenuLayout.setSwipeEnable(!mIsShareList);

            LZImageLoader.getInstance()
                    .displayImage(
                            PictureUtil.getImageThumbUrl(TextUtils.getValibText(conversation.portrait), 200, 200),
                            vh.portraitImage,
                            ImageOptionsModel.mCircleImageOptions);

            // The tag is cleared and made INVISIBLE rather than GONE, so it still takes up its
            // layout space.
            vh.tagText.setText("");
            vh.tagText.setVisibility(View.INVISIBLE);

            // The adapter position, not the mDatas index, is stored as the tag. The adapter itself
            // listens for clicks on all three views.
            vh.iftv_delete.setTag(position);
            vh.tv_sure_delete.setTag(position);
            vh.contentLayout.setTag(position);
            vh.iftv_delete.setOnClickListener(this);
            vh.tv_sure_delete.setOnClickListener(this);
            vh.contentLayout.setOnClickListener(this);

        } catch (Exception e) {
            // Any failure while binding is logged and the row keeps whatever it was given before
            // the failure, so one bad conversation does not crash the list.
            LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/adapter/ChatListAdapter");
            LogzTagUtils.e(e);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header, empty and footer holders each wrap the single view instance supplied for them;
        // only conversation rows are inflated.
        if (viewType == ITEM_TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        } else if (viewType == ITEM_TYPE_EMPTY) {
            return new ViewHolder(mEmptyView);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            return new ViewHolder(mFooterView);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_im_conversation_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        getRealItemPosition(holder.getAdapterPosition());
        LogzTagUtils.setTag("com/dorvinia/squeak/im/im/view/adapter/ChatListAdapter");
        LogzTagUtils.e("chatPosition detachedpos:" + getRealItemPosition(holder.getAdapterPosition()));
    }

    /**
     * Views of a conversation row. For header, footer and empty holders these lookups return null
     * unless those views contain matching ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View contentLayout;
        TextView userNameText;
        TextView messageText;
        TextView draftText;
        TextView timeText;
        View msgStateView;
        TextView tagText;
        IconFontTextView sendStateIcon;
        TextView redDotText;
        View statusLayout;
        ImageView portraitImage;
        public TextView iftv_delete;
        public TextView tv_sure_delete;
        public SwipeMenuLayout swipeMenuLayout;

        ViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            userNameText = itemView.findViewById(R.id.tv_user_name);
            messageText = itemView.findViewById(R.id.tv_msg);
            draftText = itemView.findViewById(R.id.tv_draft);
            msgStateView = itemView.findViewById(R.id.iftv_msg_state);
            timeText = itemView.findViewById(R.id.tv_time);
            tagText = itemView.findViewById(R.id.tvTag);
            sendStateIcon = itemView.findViewById(R.id.iftv_msg_send_state);
            redDotText = itemView.findViewById(R.id.v_red_dot);
            statusLayout = itemView.findViewById(R.id.clStatus);
            portraitImage = itemView.findViewById(R.id.iv_portrait);
            iftv_delete = itemView.findViewById(R.id.iftv_delete);
            tv_sure_delete = itemView.findViewById(R.id.tv_sure_to_delete);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_menu);

        }
    }

    /**
     * Each method receives the clicked view, whose tag holds the adapter position set during
     * binding.
     */
    public interface ChatListListener {
        void onClickChatItem(View v);

        void onClickDelete(View v);

        void onClickSureDelete(View v);
    }
}
