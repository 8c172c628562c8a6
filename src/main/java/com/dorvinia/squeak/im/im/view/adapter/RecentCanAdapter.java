package com.dorvinia.squeak.im.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.common.base.utils.PictureUtil;
import com.dorvinia.squeak.common.base.utils.database.dao.recent_card.VoiceCardDao;
import com.dorvinia.squeak.common.base.utils.database.db.RecentVoiceCard;
import com.dorvinia.squeak.im.R;

import java.util.List;

public class RecentCanAdapter extends RecyclerView.Adapter<RecentCanAdapter.ViewHolder>
        implements View.OnClickListener {
    /**
     * Minimum number of slots the strip always shows. Missing cards are drawn as empty
     * placeholders.
     */
    private static final int MIN_CAN = 5;
    private LayoutInflater mInflater;
    private List<RecentVoiceCard> mDatas;
    private RecentCanListener recentCanListener;

    public void setRecentCanListener(RecentCanListener recentCanListener) {
        this.recentCanListener = recentCanListener;
    }

    public RecentCanAdapter(Context context, List<RecentVoiceCard> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (null != recentCanListener) {
            // Only portrait clicks reach the listener, and only if one is set. Both tracking calls
            // run either way.
            if (id == R.id.iv_portrait) {
                recentCanListener.onClickUserItem(v);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getItemCount() {
        int count;
        // A null list or fewer than five cards still gives five rows. For example, 3 cards give 5
        // items, and positions 3 and 4 become placeholders.
        if (mDatas == null || mDatas.size() < MIN_CAN) {
            count = MIN_CAN;
        } else {
            count = mDatas.size();
        }
        return count;
    }

    public List<RecentVoiceCard> getDatas() {
        return mDatas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_conversation_recent_can, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        holder.mImg = itemView.findViewById(R.id.iv_portrait);
        holder.mTxt = itemView.findViewById(R.id.tv_user_name);
        holder.mLiveDot = itemView.findViewById(R.id.v_live_dot);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Positions past the data size are placeholders, which the count above pads in.
            if (mDatas != null && position < mDatas.size()) {
                final RecentVoiceCard voiceCard = mDatas.get(position);
                LZImageLoader.getInstance()
                        .displayImage(
                                PictureUtil.getImageThumbUrl(voiceCard.cardImage, 200, 200),
                                holder.mImg,
                                ImageOptionsModel.myUserConverOptions);
                holder.mImg.setBackgroundResource(R.drawable.im_shape_recent_can);
                holder.mTxt.setText(voiceCard.nickname);
                // Rewritten on every bind because holders are recycled. Placeholders get -1 so
                // click handlers can tell them apart from real cards.
                holder.mImg.setTag(R.id.position_tag, position);
                holder.mImg.setOnClickListener(this);
                //在线状态
                long onlineStatus = VoiceCardDao.getInstance().getOnlineStatus(voiceCard.userId);
                // The dot shows only for values from 1 to 999. Zero, negatives and 1000 or more
                // hide it.
                if (onlineStatus > 0 && onlineStatus < 1000) {
                    holder.mLiveDot.setVisibility(View.VISIBLE);
                } else {
                    holder.mLiveDot.setVisibility(View.GONE);
                }
            } else {
                // Every field is reset because this holder may previously have shown a real card.
                holder.mImg.setImageBitmap(null);
                holder.mTxt.setText("");
                holder.mImg.setBackgroundResource(R.drawable.im_shape_empty_dash);
                holder.mImg.setTag(R.id.position_tag, -1);
                // Placeholders keep the click listener, so a placeholder click still reaches
                // onClickUserItem, carrying tag -1.
                holder.mImg.setOnClickListener(this);
                holder.mLiveDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        View mLiveDot;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface RecentCanListener {
        void onClickUserItem(View v);
    }
}
