/*
 * Tells Glide how to load a CustomImageSizeModel as an InputStream by wrapping the loader Glide
 * already has for GlideUrl to InputStream. Requests for the custom model therefore turn into a
 * sized URL and then reuse the normal URL fetching path.
 */
package com.dorvinia.cylavik.library.glide.factory;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.dorvinia.cylavik.library.glide.loader.CustomImageSizeUrlLoader;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

public class CustomImageSizeModelFactory implements ModelLoaderFactory<CustomImageSizeModel, InputStream> {

    @NonNull
    @Override
    public ModelLoader<CustomImageSizeModel, InputStream> build(@NonNull MultiModelLoaderFactory mutliFactory) {
        // Asks the multi-factory for the registered GlideUrl loader, so any replacement registered
        // for GlideUrl is also used here.
        return new CustomImageSizeUrlLoader(mutliFactory.build(GlideUrl.class, InputStream.class));
    }

    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void teardown() {
    }
}
