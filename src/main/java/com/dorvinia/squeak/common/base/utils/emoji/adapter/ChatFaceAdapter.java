/*
 * Adapter for one page of the face grid, backed by a list of face models. Each cell view is
 * inflated once with its view binding, which is stored in the view's tag so a recycled view can
 * reuse it. A model's id is the drawable resource shown in the cell, and 0 marks a blank cell.
 */
package com.dorvinia.squeak.common.base.utils.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.squeak.common.base.utils.emoji.model.MsgEmojiModel;
import com.dorvinia.squeak.common.databinding.ViewFaceItemBinding;

import java.util.List;

/**
 * The cells of one face grid page: each shows its face's drawable; a blank cell shows nothing.
 */
public class ChatFaceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<MsgEmojiModel> data;

    public ChatFaceAdapter(Context context, List<MsgEmojiModel> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells, so the grid never asks getItem or getView for a
        // position.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow the list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewFaceItemBinding binding;
        // A new view is inflated only when there is none to recycle; otherwise the binding saved
        // in the tag is cast back.
        if (convertView == null) {
            binding = ViewFaceItemBinding.inflate(inflater, parent, false);
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            binding = (ViewFaceItemBinding) convertView.getTag();
        }
        MsgEmojiModel model = data.get(position);
        if (model.getId() != 0) {
            binding.faceIv.setImageResource(model.getId());
            binding.faceIv.setVisibility(View.VISIBLE);
        } else {
            // Clearing the drawable stops a recycled cell from showing its previous face.
            // INVISIBLE rather than GONE keeps the cell's space, so the grid stays aligned.
            binding.faceIv.setImageDrawable(null);
            binding.faceIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
