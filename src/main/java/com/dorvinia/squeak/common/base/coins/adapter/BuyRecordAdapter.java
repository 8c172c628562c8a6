/*
 * Shows a list of purchase transaction records in a RecyclerView, with an optional header at
 * position 0, an optional footer at the last position, and an optional empty view used when the
 * list has no records. getItemCount, getItemViewType and getRealItemPosition together map adapter
 * positions to record indices. onCreateViewHolder and onBindViewHolder use that mapping to fill
 * record rows and leave the extra views unbound.
 */
package com.dorvinia.squeak.common.base.coins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordAdapter extends RecyclerView.Adapter<BuyRecordAdapter.ViewHolder> implements View.OnClickListener {
    private List<ZYPaymentModelPtlbuf.transactionRecord> mDatas = new ArrayList<>();
    private Context mContext;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;

    /**
     * View type codes; getItemViewType returns one and onCreateViewHolder and onBindViewHolder
     * branch on it.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_HEADER = 1;  //HeaderView
    private int ITEM_TYPE_FOOTER = 2;  //FooterView
    private int ITEM_TYPE_EMPTY= 3;  //EmptyView

    public BuyRecordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only one header is held; calling again replaces the view but still notifies an insertion at
     * 0.
     */
    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public int getHeaderLayoutCount() {
        if (mHeaderView != null){
            return 1;
        }
        return 0;
    }

    /**
     * The footer is set before notifying, so getItemCount() - 1 already points at the footer's own
     * position.
     */
    public void addFooterView(View footerView) {
        mFooterView = footerView;
        notifyItemInserted(getItemCount() - 1);
    }
    @Override
    public int getItemCount() {
        int itemCount = mDatas.size();
        if(mEmptyView != null && itemCount == 0){
            itemCount++;
        }
        if (mHeaderView != null) {
            itemCount++;
        }
        if (mFooterView != null) {
            itemCount++;
        }
        return itemCount;
    }
    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            //第一个位置
            return ITEM_TYPE_HEADER;
        }
        // Checked before the empty case, so when there are no records the footer keeps the last
        // slot and the empty view takes the one before it.
        if (mFooterView != null && position == getItemCount() - 1) {
            //最后一个，应该加载Footer
            return ITEM_TYPE_FOOTER;
        }
        if(mEmptyView != null && mDatas.size() == 0){
            //没有数据，加载EmptyView
            return ITEM_TYPE_EMPTY;
        }
        return ITEM_TYPE_NORMAL;
    }

    /**
     * Shifts past the header. With a header, adapter positions 1..3 map to record indices 0..2.
     */
    public int getRealItemPosition(int position) {
        if (mHeaderView != null) {
            position--;
        }
        return position;
    }

    public List<ZYPaymentModelPtlbuf.transactionRecord> getDatas() {
        return mDatas;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The switch has no cases, so a click does nothing here except the click tracking below.
        switch (v.getId()) {
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Keeps the given list itself, so later changes made by the caller show up after the next
     * notify.
     */
    public void setDatas(List<ZYPaymentModelPtlbuf.transactionRecord> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Header, footer and empty holders are returned before any findViewById result is used, so
        // their null text fields are never touched.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_HEADER || viewType == ITEM_TYPE_FOOTER || viewType == ITEM_TYPE_EMPTY) {
            //header、footer、empty不绑定数据
            return;
        }
        int realPosition = getRealItemPosition(position);
        ZYPaymentModelPtlbuf.transactionRecord item = mDatas.get(realPosition);
        holder.contentView.setText(item.getContent());
        // The record time is multiplied by 1000L before conversationTime formats it, which also
        // makes the product a long.
        holder.timeView.setText(TimeAndDateUtils.conversationTime(item.getTime() * 1000L));
        // Type 1 is shown as a gain with a leading '+'; every other type is shown as a spending
        // with a leading '-', each in its own color.
        if (item.getType() == 1) {
            holder.countView.setText("+" + String.valueOf(item.getAmount()));
            holder.countView.setTextColor(ContextCompat.getColor(holder.countView.getContext(), R.color.color_76d6ff));
        }else {
            holder.countView.setText("-" + String.valueOf(item.getAmount()));
            holder.countView.setTextColor(ContextCompat.getColor(holder.countView.getContext(), R.color.color_ff9300));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The supplied header, empty and footer views are wrapped directly, so each of them can
        // back only one holder at a time.
        if (viewType == ITEM_TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        if (viewType == ITEM_TYPE_EMPTY) {
            return new ViewHolder(mEmptyView);
        }
        if (viewType == ITEM_TYPE_FOOTER){
            return new ViewHolder(mFooterView);
        }
        // Record rows are inflated into the parent without attaching, as RecyclerView attaches
        // them itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_record, parent, false);
        ViewHolder viewHolder = new ViewHolder(convertView);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        TextView timeView;
        TextView countView;

        /**
         * On header, footer or empty views the three lookups may find nothing and leave the fields
         * null.
         */
        ViewHolder(View convertView) {
            super(convertView);
            contentView = (TextView) convertView.findViewById(R.id.tvRecord);
            timeView = (TextView) convertView.findViewById(R.id.tvTime);
            countView = (TextView) convertView.findViewById(R.id.tvCount);
        }
    }
}
