/*
 * Data binding adapter for the "path" attribute. Glide loads the image only when FileUtils reports
 * a known image format; any other path shows the placeholder drawable instead.
 */
package com.dorvinia.cylavik.plugin.imagepicker.bindingadapter.view;

import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;

public class ViewDataBindAdapter {
    /**
     * 设置图片地址
     *
     * @param imageView
     * @param path
     */
    @BindingAdapter("path")
    public static void path(ImageView imageView, String path) {
        String imageFormat = FileUtils.getImageFormat(path);
        // The unknown case is detected by comparing against the localized format_unknown string,
        // so both sides must come from the same resource.
        if (!imageFormat.equals(ResUtil.getString(R.string.format_unknown))) {
            Glide.with(imageView.getContext())
                    .load(path)
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .override(200, 200)
                    .dontAnimate()
                    .into(imageView);
        } else {
            imageView.setImageResource(R.drawable.image_placeholder);
        }
    }
}
