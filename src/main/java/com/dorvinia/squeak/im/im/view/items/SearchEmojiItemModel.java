package com.dorvinia.squeak.im.im.view.items;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.utils.ImageUtils;
import com.dorvinia.squeak.im.R;

import java.lang.ref.WeakReference;

/**
 * One sticker of the hot-word strip above the input: its thumbnail (the GIF, else the WebP); the
 * strip's item click sends the sticker.
 */
public class SearchEmojiItemModel extends BaseItemModel<WeShineEmotion> {

    public SearchEmojiItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_search_emoji;
    }

    @Override
    public void setData(WeShineEmotion emotion) {
        if (emotion == null) {
            return;
        }
        String thumb = !TextUtils.isNullOrEmpty(emotion.getThumbGif()) ? emotion.getThumbGif() : emotion.getThumbWebp();
        ImageView ivImage = getView(R.id.ivImage);
        ImageUtils.displayUnknownFormatImg(ivImage.getContext(), thumb, new WeakReference<>(ivImage));
    }
}
