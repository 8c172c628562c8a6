/*
 * Supplies coin purchase products to an AdapterView, one recycled row per product showing its
 * name, price and an optional bonus bubble. getView reuses row holders stored in view tags and
 * stores the bound product in the price view's tag. The price view's click listener reads that
 * product back and passes it to the OnPayClickListener. updateProductList replaces the data and
 * logs an exposure event for each product that offers a bonus.
 */
package com.dorvinia.squeak.common.base.coins.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.BidiFormatter;

import com.cpiz.android.bubbleview.BubbleStyle;
import com.cpiz.android.bubbleview.BubbleTextView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf;

import java.util.List;

public class CoinsProductAdapter extends BaseAdapter {
    private List<ZYPaymentModelPtlbuf.coinProduct> mProducts;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnPayClickListener mOnPayClickListener;

    public CoinsProductAdapter(Context context, List<ZYPaymentModelPtlbuf.coinProduct> products) {
        mContext = context;
        mProducts = products;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list is allowed here and shows no rows.
        if (mProducts == null) {
            return 0;
        }
        return mProducts.size();
    }

    @Override
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CoinsProductHolder productHolder;
        // A new row is inflated only when there is no view to recycle. The holder travels in the
        // view tag, so later binds skip the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_coin_product, null);
            productHolder = new CoinsProductHolder(convertView);
            convertView.setTag(productHolder);
        } else {
            productHolder = (CoinsProductHolder) convertView.getTag();
        }
        ZYPaymentModelPtlbuf.coinProduct item = mProducts.get(position);
        int freeCount = item.getProduct().getFreeCount();
        // The bubble shows the bonus count with its arrow and sign mirrored for right-to-left
        // layouts. Example: a bonus of 5 is "+5" in left-to-right layouts and "5+" in
        // right-to-left ones.
        if (freeCount > 0) {
            if (!RTLUtil.isRTL()) {
                productHolder.btvDisCount.setArrowDirection(BubbleStyle.ArrowDirection.Left);
                productHolder.btvDisCount.setText("+" + freeCount);
            } else {
                productHolder.btvDisCount.setArrowDirection(BubbleStyle.ArrowDirection.Right);
                productHolder.btvDisCount.setText(freeCount + "+");
            }
            productHolder.btvDisCount.setVisibility(View.VISIBLE);
        } else {
            productHolder.btvDisCount.setVisibility(View.GONE);
        }
        productHolder.tvCoinCount.setText(item.getProduct().getName());
        // The fee is divided by 100 as a float before display. Example: 199 gives "1.99" and 100
        // gives "1.0".
        String fee = String.valueOf(item.getProduct().getFee() * 1.0f / 100f);
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        // The product is held in the tag instead of being captured, so a recycled row always pays
        // for the product it was last bound to.
        productHolder.tvCoinFee.setTag(item);
        // BidiFormatter isolates the currency unit so it is not reordered next to the number in
        // mixed-direction text.
        productHolder.tvCoinFee.setText(String.format("%s %s", bidiFormatter.unicodeWrap(ResUtil.getString(R.string.money_unit)), fee));
        productHolder.tvCoinFee.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A second click within 500 ms is ignored, but it is still passed to the click
                // tracker before returning.
                if (ButtonUtils.isFastDoubleClick(v.getId(), 500L)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ZYPaymentModelPtlbuf.coinProduct coinProduct = (ZYPaymentModelPtlbuf.coinProduct) v.getTag();
                // With no listener set, the click is only tracked.
                if (mOnPayClickListener != null) {
                    mOnPayClickListener.onPayClick(coinProduct);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return convertView;
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.mOnPayClickListener = onPayClickListener;
    }

    public void updateProductList(List<ZYPaymentModelPtlbuf.coinProduct> list) {
        // The list must be non-null, because iterating it below throws a NullPointerException
        // otherwise.
        mProducts = list;
        for (ZYPaymentModelPtlbuf.coinProduct item : list) {
            int freeCount = item.getProduct().getFreeCount();
            if (freeCount > 0) {
                // One exposure event is logged for each product with a bonus, every time a list is
                // supplied, whether or not its row is ever shown.
                ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_TAG_EXPOSURE", "tag", freeCount + "", "page", "coin");
            }
        }
        notifyDataSetChanged();
    }

    public interface OnPayClickListener {
        void onPayClick(ZYPaymentModelPtlbuf.coinProduct coinProduct);
    }

    /**
     * Row holder for a product row; ivCoin is looked up but never changed while binding.
     */
    private class CoinsProductHolder {
        public ImageView ivCoin;
        public TextView tvCoinCount;
        public TextView tvCoinFee;
        public BubbleTextView btvDisCount;

        public CoinsProductHolder(View view) {
            ivCoin = (ImageView) view.findViewById(R.id.ivCoin);
            tvCoinCount = (TextView) view.findViewById(R.id.tvCoinCount);
            tvCoinFee = (TextView) view.findViewById(R.id.tv_coin_fee);
            btvDisCount = (BubbleTextView) view.findViewById(R.id.btvDisCount);
        }
    }
}
