/*
 * Shows a user's received gifts in a list-style view, one cell per entry of the supplied list,
 * each with the gift cover image and an "X n" count label. The adapter keeps the caller's list
 * itself rather than a copy, so getCount and getView read whatever it holds when they run. Cells
 * are recycled through a ViewHolder stored in each view's tag.
 */
package com.dorvinia.squeak.live.party.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.UserReceivedGift;

import java.util.List;

public class UserReceivedGiftAdapter extends BaseAdapter {
    /**
     * Holds only the holder of the view being bound; each getView call overwrites it, so it is
     * meaningful only inside that call.
     */
    private ViewHolder viewHolder = null;
    private LayoutInflater inflater;
    private List<UserReceivedGift> pageGifts;

    public UserReceivedGiftAdapter(Context context, List<UserReceivedGift> pageGifts) {
        inflater = LayoutInflater.from(context);
        this.pageGifts = pageGifts;
    }

    @Override
    public int getCount() {
        // The list is used as given, so a null list makes this throw.
        return pageGifts.size();
    }

    @Override
    public Object getItem(int position) {
        return pageGifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating with a null root means the item root's layout_* attributes are not
            // resolved against the parent.
            convertView = inflater.inflate(R.layout.recv_gift_item, null);
            viewHolder.tvGiftTotal = (TextView) convertView.findViewById(R.id.tvGiftTotal);
            viewHolder.ivGift = (ImageView) convertView.findViewById(R.id.ivGift);
            // Storing the holder in the tag lets recycled views skip the findViewById lookups on
            // later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LZImageLoader.getInstance().displayImage(pageGifts.get(position).getCover(), viewHolder.ivGift);

        String total;
        // Counts above 99999 are capped in the label: 123456 shows "X 99999+", while 99999 still
        // shows "X 99999".
        if (pageGifts.get(position).getTotal() > 99999)
            total = "X 99999+";
        else
            total = "X " + pageGifts.get(position).getTotal();
        viewHolder.tvGiftTotal.setText(total);

        return convertView;
    }

    class ViewHolder {
        private ImageView ivGift;
        private TextView tvGiftTotal;
    }
}
