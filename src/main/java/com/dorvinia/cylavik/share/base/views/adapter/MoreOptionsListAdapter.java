/*
 * Supplies a list of MoreOption entries to an AdapterView, inflating one row per entry and reusing
 * recycled rows through a ViewHolder kept in each row's tag. changeMoreOption finds the stored
 * entry equal to the one passed, copies its image and text over and asks the view to redraw.
 * getView then binds each entry's text, icon-font glyph, icon color and background, using a
 * default color and circle drawable when those fields are zero.
 */
package com.dorvinia.cylavik.share.base.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.share.base.R;
import com.dorvinia.cylavik.share.base.utils.ContextGetterUtils;
import com.dorvinia.cylavik.share.base.views.ShareIconFontTextView;
import com.dorvinia.cylavik.share.base.views.ShareMoreOptionsPopWindow.MoreOption;

import java.util.ArrayList;
import java.util.List;

public class MoreOptionsListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The constructor throws this empty list away and keeps the caller's list itself, so later
     * edits to that list show up once notifyDataSetChanged runs.
     */
    private List<MoreOption> mMoreOptionList = new ArrayList<>();

    public MoreOptionsListAdapter(Context context, List<MoreOption> moreOptionList) {
        mContext = context;
        mMoreOptionList = moreOptionList;
    }


    /**
     * Matching uses equals and indexOf, so only the first equal entry is updated, and an entry not
     * in the list is ignored with no redraw; only image and text are copied.
     */
    public void changeMoreOption(MoreOption moreOption) {
        if (mMoreOptionList.contains(moreOption)) {
            MoreOption option = mMoreOptionList.get(mMoreOptionList.indexOf(moreOption));
            option.image = moreOption.image;
            option.text = moreOption.text;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mMoreOptionList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMoreOptionList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return mMoreOptionList.get(i).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // The row is inflated against the parent for its layout params but not attached, since the
        // AdapterView adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.share_more_option_item, viewGroup, false);
            holder = new ViewHolder();
            holder.iconLayout = convertView.findViewById(R.id.icon_layout);
            holder.iconFontView = convertView.findViewById(R.id.txt_iconfont);
            holder.textView = convertView.findViewById(R.id.more_option_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.bind(mMoreOptionList.get(i));

        return convertView;
    }

    class ViewHolder {
        ShareIconFontTextView iconFontView;
        FrameLayout iconLayout;
        TextView textView;

        void bind(MoreOption moreOption) {
            // A null entry leaves a recycled row still showing the previous item's values.
            if (moreOption == null) {
                return;
            }
            textView.setText(moreOption.text);
            iconFontView.setText(moreOption.mTxtIconFontCode);
            // Zero means unset here, so a color value of 0 cannot be chosen and falls back to the
            // default.
            if (moreOption.iconFontColor != 0) {
                iconFontView.setTextColor(moreOption.iconFontColor);
            } else {
                iconFontView.setTextColor(ContextGetterUtils.applicationContext().getResources().getColor(R.color.color_66625b));
            }
            if (moreOption.backgroundDrawableResourceId != 0) {
                iconLayout.setBackgroundResource(moreOption.backgroundDrawableResourceId);
            } else {
                iconLayout.setBackgroundResource(R.drawable.shape_0c66625b_circle);

            }
        }
    }
}
