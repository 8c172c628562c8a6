/*
 * Shows a list of payment methods, each row with the method's name and an icon glyph whose colors
 * depend on its numeric type, and highlights the row whose type matches the selected method. The
 * caller supplies the list and the selection through updatePaymentList, and changes only the
 * selection through setSelectPaymentMethod. Both call notifyDataSetChanged, so getView binds every
 * visible row again. Rows are reused through a holder kept in each view's tag, so child lookups
 * happen once per inflated row.
 */
package com.dorvinia.squeak.common.base.coins.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;
import com.dorvinia.squeak.common.R;
import com.dorvinia.zhiya.protocol.ZYPaymentModelPtlbuf.paymentMethod;

import java.util.List;

public class PaymentTypeAdapter extends BaseAdapter {

    private Context mContext;
    private List<paymentMethod> mPaymentMethods;
    private paymentMethod mSelectedPayment;
    private LayoutInflater mInflater;

    public PaymentTypeAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Until updatePaymentList supplies a list, the count is 0, so an empty adapter draws no
        // rows.
        return mPaymentMethods == null ? 0 : mPaymentMethods.size();
    }

    @Override
    public Object getItem(int i) {
        return mPaymentMethods.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and shift when the list is
        // replaced.
        return i;
    }

    /**
     * Returns whatever was last passed to setSelectPaymentMethod or updatePaymentList, which may
     * be null.
     */
    public paymentMethod getSelectPaymentMethod(){
        return mSelectedPayment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PaymentMethodHolder paymentMethodHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_payment_type, null);
            paymentMethodHolder = new PaymentMethodHolder(convertView);
            // The holder is stored in the tag so a recycled convertView can skip the findViewById
            // calls on the else branch.
            convertView.setTag(paymentMethodHolder);
        } else {
            paymentMethodHolder = (PaymentMethodHolder) convertView.getTag();
        }
        paymentMethod paymentMethod = mPaymentMethods.get(position);
        paymentMethodHolder.tvPaymentName.setText(paymentMethod.getName());
        //刷新选中状态
        if(mSelectedPayment!=null) {
            // Selection is matched by type, not by object identity, so every row sharing the
            // selected type is highlighted.
            if (mSelectedPayment.getType() == paymentMethod.getType()) {
                paymentMethodHolder.viewBg.setVisibility(View.VISIBLE);
                paymentMethodHolder.llContent.setBackgroundResource(R.drawable.bg_shape_pay_item_select);
            } else {
                paymentMethodHolder.viewBg.setVisibility(View.GONE);
                paymentMethodHolder.llContent.setBackgroundResource(R.drawable.bg_shape_pay_item_normal);
            }
        }
        //刷新支付方式图标
        if (paymentMethod.getType() == 2) { //微信
            // Icon glyph and name color are set on every bind because a recycled row may carry the
            // colors of a different type.
            paymentMethodHolder.iftvPayment.setText(ResUtil.getString(R.string.ic_weixin_pay));
            paymentMethodHolder.iftvPayment.setTextColor(Color.parseColor("#3cbd16"));
            paymentMethodHolder.tvPaymentName.setTextColor(Color.parseColor("#3cbd16"));
        } else if (paymentMethod.getType() == 4) { //支付宝
            paymentMethodHolder.iftvPayment.setText(ResUtil.getString(R.string.ic_alipay));
            paymentMethodHolder.iftvPayment.setTextColor(Color.parseColor("#4a90e2"));
            paymentMethodHolder.tvPaymentName.setTextColor(Color.parseColor("#4a90e2"));
        } else {
            // Any type other than 2 or 4 falls here: generic icon, black name text.
            paymentMethodHolder.iftvPayment.setText(ResUtil.getString(R.string.ic_pay));
            paymentMethodHolder.iftvPayment.setTextColor(Color.parseColor("#3cbd16"));
            paymentMethodHolder.tvPaymentName.setTextColor(Color.parseColor("#000000"));
        }
        return convertView;
    }

    public void setSelectPaymentMethod(paymentMethod paymentMethod){
        this.mSelectedPayment = paymentMethod;
        // Refreshes every row so the old highlight is cleared and the new one is drawn.
        this.notifyDataSetChanged();
    }

    /**
     * The list is stored as given and not copied, so later changes made by the caller to that list
     * show up on the next bind.
     */
    public void updatePaymentList(List<paymentMethod> paymentMethods, paymentMethod selectPaymentType) {
        this.mSelectedPayment = selectPaymentType;
        this.mPaymentMethods = paymentMethods;
        this.notifyDataSetChanged();
    }

    /**
     * Caches the four child views of one inflated row.
     */
    private class PaymentMethodHolder {
        public View viewBg;
        public LinearLayout llContent;
        public IconFontTextView iftvPayment;
        public TextView tvPaymentName;

        public PaymentMethodHolder(View itemView) {
            viewBg = itemView.findViewById(R.id.viewBg);
            llContent = (LinearLayout)itemView.findViewById(R.id.llContent);
            iftvPayment = (IconFontTextView) itemView.findViewById(R.id.iftvPayment);
            tvPaymentName = (TextView) itemView.findViewById(R.id.tvPaymentName);
        }
    }
}
