/*
 * Shows a list of gift products as item views created in code, one PartyGiftItemView per row, and
 * hands the same click listener to each view as it is bound. The list is replaced by reference
 * through setLiveGiftProduct, which does not notify observers. It therefore has to be set before
 * the adapter is attached, as GiftViewPagerAdapter does, or the caller must notify.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvinia.squeak.live.party.listener.OnPartyGiftParcelItemClickListener;
import com.dorvinia.squeak.live.party.models.bean.partyGift.PartyGiftProduct;
import com.dorvinia.squeak.live.party.views.gift.PartyGiftItemView;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.GiftViewHolder> {

    class GiftViewHolder extends RecyclerView.ViewHolder {
        PartyGiftItemView giftView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder only ever creates PartyGiftItemView
            // instances.
            giftView = (PartyGiftItemView) itemView;
        }
    }

    List<PartyGiftProduct> giftProducts = new ArrayList<>();

    private OnPartyGiftParcelItemClickListener mOnClickItemListener;

    public GiftAdapter(OnPartyGiftParcelItemClickListener listener) {
        this.mOnClickItemListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so passing null to setLiveGiftProduct shows an empty
        // grid instead of failing.
        return giftProducts != null ? giftProducts.size() : 0;
    }

    public void setLiveGiftProduct(List<PartyGiftProduct> products) {
        // Stores the reference as given. GiftViewPagerAdapter passes a subList view, so changes to
        // the backing group list show through here.
        this.giftProducts = products;
    }

    @Override
    public void onBindViewHolder(GiftViewHolder holder, final int position) {

        PartyGiftProduct product = giftProducts.get(position);
        holder.giftView.setGiftProduct(product);
        // The listener is set again on every bind, because a recycled view is rebound to a
        // different product.
        holder.giftView.setClickItemListener(mOnClickItemListener);
    }

    @Override
    public GiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GiftViewHolder(new PartyGiftItemView(parent.getContext()));
    }
}
