/*
 * Downloads one image at its original size through Glide on the calling thread, optionally copies
 * it into the photo album, and wraps the result in an ImageDownloadBean. run() blocks until Glide
 * delivers the file, so it belongs on a background thread. It returns null on any exception, and
 * otherwise a bean whose file may still be null.
 */
package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.ImageDownloadBean;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.File;

public class ImageDownloader {

    private String url;

    private Context context;

    /**
     * 是否保存到相册
     */
    private boolean isSaveToPhoto = true;

    /**
     * Leaves isSaveToPhoto at its default of true, so run() also copies the file into the album.
     */
    public ImageDownloader(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    public ImageDownloader(Context context, String url, boolean isSaveToPhoto) {
        this.url = url;
        this.context = context;
        this.isSaveToPhoto = isSaveToPhoto;
    }

    public ImageDownloadBean run() {
        ImageDownloadBean downloadBean = new ImageDownloadBean();
        downloadBean.url = url;

        try {

            LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/ImageDownloader");
            LogzTagUtils.d((Object) "ImageDownloader start");

            // downloadOnly with SIZE_ORIGINAL on both sides asks for the unresized source file,
            // and get() waits until it is on disk.
            File file =
                    Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();

            // 保存图片到本地
            if (file != null && isSaveToPhoto) {
                LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/ImageDownloader");
                LogzTagUtils.d((Object) "ImageDownloader copyToPhotoFile");
                // The album copy takes its context from ApplicationUtil, while the download above
                // used the constructor's context.
                FileUtils.copyToPhotoFile(ApplicationUtil.getContext(), file);
            } else {
                LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/ImageDownloader");
                LogzTagUtils.d((Object) "ImageDownloader file == null");
            }
            // The file is stored even when no album copy was made, so callers get the downloaded
            // file either way.
            downloadBean.file = file;
            return downloadBean;
        } catch (Exception e) {

            LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/ImageDownloader");
            LogzTagUtils.d("ImageDownloader Exception =%s", e.getMessage());
            e.printStackTrace();

            // Callers must treat null as failure, because no bean is built on this path.
            return null;
        }

    }
}
