/*
 * Binds one transaction record to a row: its content text, its formatted time, and its amount with
 * thousands separators. A sign and a color resource are chosen from the record type. Any exception
 * while binding is logged, and the row keeps whatever was set before the failure.
 */
package com.dorvinia.squeak.common.base.coins.adapter;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.coins.model.bean.TransationRecordBean;
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class TransationRecordModel extends BaseItemModel<TransationRecordBean> {

    public TransationRecordModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_buy_record;
    }

    @Override
    public void setData(TransationRecordBean data) {
        try{
            setText(R.id.tvRecord, data.getRecord().getContent());
            // The long literal 1000l makes the multiplication use long arithmetic.
            String time = TimeAndDateUtils.formatTime4(data.getRecord().getTime() * 1000l);
            setText(R.id.tvTime, time);
            // Fixed English symbols give comma grouping on any device locale, for example 1234567
            // becomes "1,234,567".
            DecimalFormat df = new DecimalFormat(",###", new DecimalFormatSymbols(Locale.ENGLISH));
            // The amount goes through a String into Integer.valueOf, so a value outside int range
            // throws NumberFormatException and is caught below.
            String count = df.format(Integer.valueOf(String.valueOf(data.getRecord().getAmount())));
            // Type 1 gets "+" and one color; every other type gets "-" and the other.
            if (data.getRecord().getType() == 1) {
                setText(R.id.tvCount, "+" + count);
                setTextColor(R.id.tvCount, ContextCompat.getColor(getContext(), R.color.color_08e49a));
            } else {
                setText(R.id.tvCount, "-" + count);
                setTextColor(R.id.tvCount, ContextCompat.getColor(getContext(), R.color.color_ff9300));
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/common/base/coins/adapter/TransationRecordModel");
            LogzTagUtils.e(e);
        }

    }
}
