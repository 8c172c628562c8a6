/*
 * Shows a list of parcel products as item views created in code, one PartyParcelItemView per row,
 * and hands the same click listener to each view as it is bound. The list is replaced by reference
 * through setLiveParcelProduct, which does not notify observers. It therefore has to be set before
 * the adapter is attached, as GiftViewPagerAdapter does, or the caller must notify.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyParcelProduct;
import com.dorvinia.squeak.live.party.views.gift.PartyParcelItemView;

import java.util.ArrayList;
import java.util.List;

public class ParcelAdapter extends RecyclerView.Adapter<ParcelAdapter.ParcelViewHolder> {

    class ParcelViewHolder extends RecyclerView.ViewHolder {
        PartyParcelItemView parcelView;

        public ParcelViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates PartyParcelItemView
            // instances.
            parcelView = (PartyParcelItemView) itemView;
        }
    }

    List<PartyParcelProduct> parcelProducts = new ArrayList<>();

    private OnPartyGiftParcelItemClickListener mOnClickItemListener;

    public ParcelAdapter(OnPartyGiftParcelItemClickListener listener) {
        this.mOnClickItemListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the grid is empty instead of failing.
        return parcelProducts != null ? parcelProducts.size() : 0;
    }

    public void setLiveParcelProduct(List<PartyParcelProduct> products) {
        // Stores the reference as given. GiftViewPagerAdapter passes a subList view, so changes to
        // the group's parcel list show through here.
        this.parcelProducts = products;
    }

    @Override
    public void onBindViewHolder(ParcelViewHolder holder, int position) {
        PartyParcelProduct product = parcelProducts.get(position);
        holder.parcelView.setParcelProduct(product);
        // The listener is set again on every bind, because a recycled view is rebound to a
        // different parcel.
        holder.parcelView.setClickItemListener(mOnClickItemListener);
    }

    @Override
    public ParcelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ParcelViewHolder(new PartyParcelItemView(parent.getContext()));
    }
}
