/*
 * Shows users waiting in a RecyclerView. Each user gets a row numbered from 1, with avatar,
 * nickname, gender badge and wealth-level badge, and a tap on a row is passed to the listener with
 * its index and user. When the list is null or empty and an empty view has been set, the adapter
 * instead reports one item of the empty type, whose holder wraps that caller-supplied view.
 * refreshWaitingUsers and setEmptyView both replace state and redraw every row. The list reference
 * is kept, not copied.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.User;

import java.util.List;

public class WaitingGuestListAdapter extends RecyclerView.Adapter<WaitingGuestListAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private OnWaitItemClickListener mOnWaitItemClickListener;
    private View mEmptyView;
    /**
     * getItemViewType only ever returns NORMAL or EMPTY, so the HEADER and FOOTER checks during
     * binding never match.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;
    private int ITEM_TYPE_FOOTER = 2;
    private int ITEM_TYPE_EMPTY = 3;

    /**
     * Null until refreshWaitingUsers is first called, and every reader handles that case.
     */
    private List<User> mWaitingUsers;

    public WaitingGuestListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // For example, three users give 3; no users with an empty view set give 1, the empty row;
        // no users and no empty view give 0.
        int pos = 0;
        if (mWaitingUsers != null) {
            pos = mWaitingUsers.size();
        }
        if (pos == 0) {
            if (mEmptyView != null) {
                pos = 1;
            }
        }
        return pos;
    }

     @Override
    public int getItemViewType(int i) {
        int type = ITEM_TYPE_NORMAL;
        // The position is ignored: the rows are either all normal rows or a single empty row.
        if (mEmptyView != null && (mWaitingUsers == null ||  mWaitingUsers.size() == 0)) {
            type = ITEM_TYPE_EMPTY;
        }
        return type;
    }

    public void refreshWaitingUsers(List<User> list) {
        this.mWaitingUsers = list;
        notifyDataSetChanged();
    }

    public void setEmptyView(View view) {
        this.mEmptyView = view;
        // Redrawing makes the empty row appear or disappear at once if the list is currently
        // empty.
        notifyDataSetChanged();
    }

    public void setOnWaitItemClickListener(OnWaitItemClickListener listener) {
        this.mOnWaitItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        // The empty row is the caller's own view, so nothing is bound into it.
        if (type == ITEM_TYPE_HEADER || type == ITEM_TYPE_FOOTER || type == ITEM_TYPE_EMPTY) {
        } else {
            // A position past the end of the list is skipped, and the row keeps whatever it showed
            // before.
            if (position < mWaitingUsers.size()) {
                final User user = mWaitingUsers.get(position);
                LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(user.getCardImage(), 200, 200),
                        holder.portrait, ImageOptionsModel.mCircleImageOptions);
                holder.userName.setText(user.getNickname());
                // The number shown is 1-based: position 0 shows "1".
                holder.number.setText(String.valueOf(position + 1));
                // Gender 0 hides the icon; gender 1 gets the boy glyph, and any other nonzero
                // value gets the girl glyph.
                holder.genderIcon.setVisibility(user.getGender() == 0 ? View.GONE : View.VISIBLE);
                holder.genderIcon.setText(ResUtil.getString(user.getGender() == 1 ?  R.string.ic_user_sex_boy : R.string.ic_user_sex_girl));
                WealthyLevelManager.INSTANCE.renderWealthUI(holder.wealthLevelLayout, user.getUserId());
                // Gender 1 gets the boy background and every other value, 0 included, gets the
                // girl background.
                holder.ageLayout.setBackgroundResource(user.getGender() == 1 ? R.drawable.bg_sex_boy : R.drawable.bg_sex_gril);
                // The click reports the position and user captured at this bind, not whatever is
                // at that index when the tap happens.
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (mOnWaitItemClickListener != null) {
                            mOnWaitItemClickListener.onItemClick(position, user);
                        }
                        // The click is also recorded through the Sensors Data auto-track helper,
                        // after the listener runs.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        if (type == ITEM_TYPE_EMPTY) {
            // The empty type is only reported while mEmptyView is set, so this holder wraps a
            // non-null view, and none of its child fields are filled.
            return new ViewHolder(mEmptyView);
        }
        // Inflating with attachToRoot false applies the parent's layout params while leaving
        // attachment to RecyclerView.
        View view = mInflater.inflate(R.layout.layout_waiting_user_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.portrait = (ImageView) view.findViewById(R.id.ivPortrait);
        viewHolder.userName = (TextView) view.findViewById(R.id.tvUserName);
        viewHolder.number = (TextView) view.findViewById(R.id.tvNumber);
        viewHolder.ageLayout = (LinearLayout) view.findViewById(R.id.llAge);
        viewHolder.genderIcon = (IconFontTextView) view.findViewById(R.id.iftvGender);
        viewHolder.ageText = (TextView) view.findViewById(R.id.tvAge);
        viewHolder.rootLayout = (RelativeLayout) view.findViewById(R.id.rlLayout);
        viewHolder.wealthLevelLayout = (ViewGroup) view.findViewById(R.id.flWealthLevel);
        return viewHolder;
    }

    /**
     * The child fields are filled in onCreateViewHolder and read in onBindViewHolder; setData is
     * left empty, so all binding happens in the adapter.
     */
    public class ViewHolder extends BaseLzViewHolder<User> {
        ImageView portrait;
        TextView userName;
        TextView number;
        LinearLayout ageLayout;
        IconFontTextView genderIcon;
        TextView ageText;
        ViewGroup wealthLevelLayout;
        RelativeLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(User user) {

        }
    }

    /**
     * index is the adapter position at bind time, and user is the entry that was bound there.
     */
    public interface OnWaitItemClickListener {
        void onItemClick(int index, User user);
    }
}
