/*
 * Registers two loaders when Glide builds its registry: a factory turning CustomImageSizeModel
 * into an InputStream, and an OkHttp-based loader for GlideUrl. prepend puts each ahead of Glide's
 * existing loaders for the same model and data types, so these are tried first.
 */
package com.dorvinia.cylavik.library.glide.module;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;
import com.dorvinia.cylavik.library.glide.factory.CustomImageSizeModelFactory;
import com.dorvinia.cylavik.library.glide.loader.LzOkHttpUrlLoader;
import com.dorvinia.cylavik.library.glide.model.CustomImageSizeModel;

import java.io.InputStream;

@GlideModule
public class CustomImageSizeGlideModule extends LibraryGlideModule {
  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    registry.prepend(CustomImageSizeModel.class, InputStream.class, new CustomImageSizeModelFactory());

    registry.prepend(GlideUrl.class,
        InputStream.class,
        new LzOkHttpUrlLoader.Factory());
  }
}
