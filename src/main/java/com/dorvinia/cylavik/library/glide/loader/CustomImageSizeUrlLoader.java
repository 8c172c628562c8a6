/*
 * Adapts CustomImageSizeModel to Glide's URL loading: BaseGlideUrlLoader calls getUrl with the
 * requested target width and height, and the model returns a URL for that size, which the wrapped
 * GlideUrl loader then fetches.
 */
package com.dorvinia.cylavik.library.glide.loader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

public class CustomImageSizeUrlLoader extends BaseGlideUrlLoader<CustomImageSizeModel> {
    public CustomImageSizeUrlLoader(ModelLoader<GlideUrl,InputStream> urlLoader) {
        super(urlLoader);
    }

    @Override
    protected String getUrl(CustomImageSizeModel model, int width, int height, Options options) {
        return model.requestCustomSizeUrl(width, height);
    }

    @Override
    public boolean handles(@NonNull CustomImageSizeModel customImageSizeModel) {
        return true;
    }
}
