/*
 * Bridges the preview library's image loader interface to the app's own image loading and saving.
 * The two display methods load a 600x600 thumbnail URL built by PictureUtil through LZImageLoader,
 * using a different options preset for GIF and still images, and relay only success or failure to
 * the library's MySimpleTarget. downloadImage fetches the full url with Glide, passes the cached
 * file to the album-saving step, and then reports to the callback. getLoaderOpr returns the same
 * preset that displayImage uses for still images.
 */
package com.dorvinia.squeak.common.base.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;
import com.previewlibrary.loader.SimpleFileTarget;
import com.dorvinia.cylavik.library.ImageLoaderOptions;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;

import java.io.File;

public class PreviewImageLoader implements IZoomMediaLoader {

    @Override
    public void displayGifImage(@NonNull Fragment context, @NonNull String url, ImageView imageView, @NonNull final MySimpleTarget target) {
        // The loaded URL is the 600x600 thumbnail derived from url, not url itself, with the
        // EnlargeImage preset. The bitmap and exception are not passed on; the target only learns
        // whether loading worked, and a failure reaches it with a null drawable.
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(url,600,600), imageView, ImageOptionsModel.EnlargeImage, new ImageLoadingListener() {
            @Override
            public void onResourceReady(String url, View view, Bitmap resource) {
                target.onResourceReady();
            }

            @Override
            public void onException(String url, View view, Exception e) {
                target.onLoadFailed(null);
            }
        });
    }

    @Override
    public void onStop(@NonNull Fragment context) {

    }

    @Override
    public void displayImage(@NonNull Fragment context, @NonNull String url, ImageView imageView, @NonNull final MySimpleTarget target) {
        // Same flow as the GIF path, but with the PreviewImage preset, which getLoaderOpr also
        // reports.
        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(url,600,600), imageView, ImageOptionsModel.PreviewImage, new ImageLoadingListener() {

            @Override
            public void onResourceReady(String url, View view, Bitmap resource) {
                target.onResourceReady();
            }

            @Override
            public void onException(String url, View view, Exception e) {
                target.onLoadFailed(null);
            }
        });
    }

    @Override
    public void clearMemory(@NonNull Context c) {

    }

    @Override
    public void downloadImage(@NonNull final Context context, @NonNull final String url, @NonNull final SimpleFileTarget callback) {
        // Unlike the display methods, the download uses the original url rather than the
        // thumbnail, so the full image is what gets saved.
        Glide.with(context).load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The callback is null-checked even though it is annotated NonNull. The failure
                // toast below appears whether or not a callback exists.
                if (null != callback) {
                    callback.onLoadFailed(errorDrawable);
                }
                ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed));
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // The album save runs before the callback, so the callback fires only after the
                // save attempt. A failed save is only toasted and logged, and the callback still
                // receives onResourceReady with the downloaded file.
                sendSaveImageBroadcast(resource);
                if (null != callback) {
                    callback.onResourceReady(resource);
                }
            }
        });
    }

    /**
     * 保存图片
     *
     * @param file
     */
    private void sendSaveImageBroadcast(File file) {
        // A null file is skipped without any toast, so the user sees neither success nor failure.
        if (null != file) {
            try {
                // 更新相册
                Uri uri = FileUtils.copyToPhotoFile(ApplicationContext.getContext(),file);
                // Only the media scan broadcast depends on getting a Uri back. The success toast
                // below is shown either way.
                if (null != uri) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    ApplicationUtil.getContext().sendBroadcast(intent);
                }
                ShowUtils.toast(ResUtil.getString(R.string.save_system_photo_album_en));
            } catch (Exception e) {
                ShowUtils.toast(ResUtil.getString(R.string.im_save_image_failed));
                LogzTagUtils.e(e);
            }
        }
    }

    @Override
    public ImageLoaderOptions getLoaderOpr() {
        return ImageOptionsModel.PreviewImage;
    }
}
