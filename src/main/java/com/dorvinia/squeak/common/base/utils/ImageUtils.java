/*
 * Static Android image helpers that shrink encoded bytes, decode local files within a size limit,
 * turn views and bitmaps into bytes, files or Base64, and save to the shared media store. The
 * local-file path runs through getBitmapForLocalImage. It reads bounds first, picks a power-of-two
 * sample with calculateScale, retries with coarser sampling on OutOfMemoryError, then applies the
 * EXIF rotation. The three display methods download through Glide, then decode or delegate to a
 * loader. They tag the target view with the expected URL under its id and lock on the class
 * monitor. A late download therefore never overwrites a view that has since been given another
 * URL.
 */
package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.IOUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.models.FileModel;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class ImageUtils {
    public static final int MIN_PHOTO_SIZE_PX = 480;
    public static final int PROFILE_PHOTO_UPLOAD_MAX_PX = 640;
    public static final int MOMENT_PHOTO_UPLOAD_MAX_PX = 1080;
    /**
     * Cap in pixels for the longer side of the result in base64ToBytes.
     */
    public static final int MAX_LENGTH = 640;//最长边最大尺寸
    private static final String MIME_TYPE_GIF = "image/gif";
    /**
     * Decode scratch buffer that getBitmapForLocalImage passes as inTempStorage; every call shares
     * this single array.
     */
    private static final byte[] TEMP = new byte[16384];

    /**
     * Returns sourceBytes unchanged when they fit in maxSize or when any step throws. Otherwise
     * the image is re-encoded as JPEG at quality 80. sourceBase64 only feeds the first log line,
     * but it and sourceBytes must be non-null because that line runs outside the try.
     */
    public static byte[] base64ToBytes(String sourceBase64, byte[] sourceBytes, int maxSize) {
        LogzTagUtils.d("base64ToBytes sourceBase64 %d, sourceBytes %d", sourceBase64.length(), sourceBytes.length);
        ByteArrayOutputStream baos = null;
        try {
            if (sourceBytes.length > maxSize) {
                int ow;//原始宽
                int oh;//原始高
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                InputStream inputStream = new ByteArrayInputStream(sourceBytes);
                BitmapFactory.decodeStream(inputStream, null, opts);
                ow = opts.outWidth;
                oh = opts.outHeight;

                //按大小比例压缩后的宽和高
                float zoomRatio = maxSize * 1.0f / sourceBytes.length;
                // Each side is scaled by the byte ratio itself, not its square root. For 400000
                // bytes and a maxSize of 100000 the ratio is 0.25, so a 4000x3000 image gives
                // tw=1000 and th=750.
                int tw = (int) (ow * zoomRatio);
                int th = (int) (oh * zoomRatio);

                int iw;
                int ih;
                if (oh >= ow) {
                    //高>=宽，以高定宽
                    ih = Math.min(th, MAX_LENGTH);
                    // Portrait or square: the height is clamped and the width follows the same
                    // proportion. If the scaled height rounds to 0, this division throws and the
                    // catch returns the original bytes.
                    iw = tw * ih / th;
                } else {
                    //宽>高，以宽定高
                    iw = Math.min(tw, MAX_LENGTH);
                    // Landscape: continuing the example, iw=min(1000,640)=640 and
                    // ih=750*640/1000=480.
                    ih = th * iw / tw;
                }

                LogzTagUtils.d("base64ToBytes after %d, %d => %d, %d", ow, oh, iw, ih);

                // The sample size comes from the real size and the clamped target, and the bitmap
                // is decoded at that sampling. The decoded pixels are not resized to exactly iw x
                // ih.
                int compressedSampleSize = ImageSizeUtils.computeImageSampleSize(new ImageSize(ow, oh), new ImageSize(iw, ih), ViewScaleType.CROP, true);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = false;
                options.inSampleSize = compressedSampleSize;
                inputStream = new ByteArrayInputStream(sourceBytes);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                LogzTagUtils.d("base64ToBytes decodeStream to size %d", bitmap.getByteCount());
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                // Replacing sourceBytes only after compress has finished means a failure anywhere
                // above leaves the caller's original array as the result.
                sourceBytes = baos.toByteArray();
                LogzTagUtils.d("base64ToBytes compress to %d, byte count = %d", sourceBytes.length, bitmap.getByteCount());
            }
        } catch (Exception e) {
            LogzTagUtils.e("base64ToBytes Exception " + e.getMessage());
            LogzTagUtils.e(e);
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return sourceBytes;
    }

    /**
     * NO_WRAP keeps the encoded text on one line, unlike bitmapToBase64, which uses DEFAULT and so
     * inserts line breaks.
     */
    public static String getThumbBase64(String sourceBase64, byte[] sourceBytes, int maxSize) {
        byte[] bytes = base64ToBytes(sourceBase64, sourceBytes, maxSize);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64ToBytes(String sourceBase64, int maxSize) {
        //先解码，以免重复解码
        byte[] sourceBytes = Base64.decode(sourceBase64, Base64.DEFAULT);
        // The string is decoded once here, so the three-argument overload can use the byte length
        // without decoding again.
        return base64ToBytes(sourceBase64, sourceBytes, maxSize);
    }

    /**
     * Returns null for a null bitmap or a stream error. Otherwise it returns the lossless-quality
     * JPEG encoded with Base64.DEFAULT.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.flush();
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Darkens a colour by keeping 80% of each channel, rounded down, and forces full alpha through
     * Color.rgb. For 0x336699 the channels 51, 102 and 153 become 40, 81 and 122.
     */
    public static int changeColor(int colorBlock) {
        int r = (colorBlock >> 16) & 0xFF; // Color.red
        int g = (colorBlock >> 8) & 0xFF; // Color.green
        int b = (colorBlock >> 0) & 0xFF; // Color.blue

        return Color.rgb((int) Math.floor(r * 0.8), (int) Math.floor(g * 0.8), (int) Math.floor(b * 0.8));
    }

    /**
     * 质量压缩
     */
    public static File compressImage(Bitmap image, int options) {
        // Starting from the given quality, it re-encodes at 10 points lower until the JPEG is at
        // most 20 KB, measured in whole kilobytes. Starting at 100 it can go 100, 90, … 10 and
        // finally 0.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // The check uses integer division, so anything under 21504 bytes counts as 20 KB and stops
        // the loop. A quality of 10 still enters once and then encodes at 0.
        while ( baos.toByteArray().length / 1024 > 20 && options >= 10) { //循环判断如果压缩后图片是否大于20kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            options -= 10;//每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = format.format(new Date(System.currentTimeMillis()));

        // The name has one-second resolution, so two calls in the same second map to the same
        // file, and the later write replaces the earlier.
        File imagePath = new File(Environment.getExternalStorageDirectory(), date + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imagePath);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The path is returned even if opening or writing failed, so callers cannot tell from the
        // result whether the file holds data.
        return imagePath;
    }

    /**
     * 将View对象转换为Bitmap
     *
     * @param view         View
     * @param width        创建Bitmap的宽度
     * @param height       创建Bitmap的高度
     * @param bitmapConfig Bitmap的像素参数
     * @return Bitmap对象
     */
    public static Bitmap convertViewToBitmap(View view, int width, int height, Bitmap.Config bitmapConfig) {
        // A width or height of 0 falls back to the view's current size. That size is 0 before
        // layout, and createBitmap then rejects it.
        Bitmap bitmap = Bitmap.createBitmap(width == 0 ? view.getWidth() : width, height == 0 ? view.getHeight() : height, bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Called only after displayImage has itself decoded the download into the view, and never on
     * the fallback or failure paths.
     */
    public interface onDownloadImageCallBack {
        /**
         * 图片下载到本地的路径
         *
         * @param path
         */
        void onComplete(String path);
    }

    /**
     * 下载图片
     *
     * @param context
     * @param imgUrl
     * @param imageWreference
     */
    public static synchronized void displayImage(final Context context, final String imgUrl, WeakReference<ImageView> imageWreference, final onDownloadImageCallBack callBack) {
        // The view is tagged with the URL under its own id before loading. Both callbacks compare
        // that tag, so a view rebound to another URL in the meantime ignores this result.
        if (null == imageWreference || null == imageWreference.get()) {
            return;
        }
        final int viewId = imageWreference.get().getId();
        imageWreference.get().setTag(viewId, imgUrl);
        final WeakReference<ImageView> imageRef = imageWreference;
        // downloadOnly hands back the cached file, not a decoded image, so the sampling below can
        // be fitted to the view's measured size.
        Glide.with(context).load(imgUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                String path = resource.getPath();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);

                // This is the same monitor as the static synchronized methods. A rebinding call
                // therefore cannot change the tag between the check and the setImageBitmap below.
                synchronized (ImageUtils.class) {
                    ImageView imageView = imageRef.get();
                    if (null == imageView || !imgUrl.equals(imageView.getTag(viewId))) {
                        return;
                    }
                    Logz.tag("ImageUtils").d(" 加载图片地址为:" + imgUrl);
                    // An unmeasured view has no target size for calculateInSampleSize, so the URL
                    // is handed to GlideImageLoader with a grey placeholder instead.
                    if (imageView.getHeight() != 0 && imageView.getWidth() != 0) {
                        options.inSampleSize = calculateInSampleSize(options, imageView.getWidth(), imageView.getHeight());
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                        if (null != callBack) {
                            callBack.onComplete(path);
                        }
                    } else {
                        Logz.tag("ImageUtils").d(" 图片异常，直接加载");
                        GlideImageLoader.getInstance().loadImage(context, imgUrl, imageView, ResUtil.getDrawable(R.drawable.shape_load_img_d8d8d8));
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                ImageView imageView = imageRef.get();
                // The same stale-view check is made before the fallback load, so a failed download
                // cannot overwrite a newer image.
                if(null == imageView || !imgUrl.equals(imageView.getTag(viewId))){
                    return;
                }
                GlideImageLoader.getInstance().loadImage(context, imgUrl, imageView, ResUtil.getDrawable(R.drawable.shape_load_img_d8d8d8));
            }
        });
    }

    /**
     * 加载带有未知格式的图片URL。
     *
     * @param context
     * @param imageUrl
     * @param imageWreference
     */
    public static synchronized void displayUnknownFormatImg(Context context, String imageUrl, WeakReference<ImageView> imageWreference) {
        // The view shows a plain colour at once and is tagged with the URL for the stale check.
        // The decoder options are then chosen from the MIME type read from the downloaded file.
        if (null == imageWreference || null == imageWreference.get()) {
            return;
        }
        final int viewId = imageWreference.get().getId();
        imageWreference.get().setTag(viewId, imageUrl);
        final String imageUrlTemp = imageUrl;
        final WeakReference<ImageView> imageRef = imageWreference;
        imageWreference.get().setImageResource(R.color.color_f5f5f5);
        Glide.with(context).load(imageUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                String path = resource.getPath();
                String mimeType = "";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                // A bounds-only decode fills outMimeType without allocating pixels. If the format
                // is not recognised it stays null, and the static-image options are used.
                mimeType = options.outMimeType;

                synchronized (ImageUtils.class) {
                    ImageView imageView = imageRef.get();
                    if (null == imageView || !imageUrlTemp.equals(imageView.getTag(viewId))) {
                        return;
                    }
                    if (MIME_TYPE_GIF.equals(mimeType)) {
                        LZImageLoader.getInstance().displayImage(path, imageView, ImageOptionsModel.emojiGIFImage);
                    } else {
                        LZImageLoader.getInstance().displayImage(path, imageView, ImageOptionsModel.emojiImage);
                    }
                }
            }
        });
    }

    public static synchronized void displayUnknownFormatImgPartyBg(Context context, String imgUrl, WeakReference<ImageView> imageWreference) {
        // Same flow as displayUnknownFormatImg, but with the room background as placeholder and
        // the party option sets.
        if (null == imageWreference || null == imageWreference.get() || null == context) {
            return;
        }
        // Glide refuses to start a load for a destroyed Activity, so this returns before calling
        // it. Non-Activity contexts skip the check.
        if ( context instanceof Activity){
            if ( ((Activity)context).isDestroyed() ){
                return;
            }
        }
        final int viewId = imageWreference.get().getId();
        imageWreference.get().setTag(viewId, imgUrl);
        final String imageUrlTemp = imgUrl;
        final WeakReference<ImageView> imageRef = imageWreference;
        imageWreference.get().setImageResource(R.drawable.bg_room_background);
        Glide.with(context).load(imgUrl).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                String path = resource.getPath();
                String mimeType = "";
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                mimeType = options.outMimeType;

                synchronized (ImageUtils.class) {
                    ImageView imageView = imageRef.get();
                    if (null == imageView || !imageUrlTemp.equals(imageView.getTag(viewId))) {
                        return;
                    }
                    if (MIME_TYPE_GIF.equals(mimeType)) {
                        LZImageLoader.getInstance().displayImage(path, imageView, ImageOptionsModel.PartyBgGIFOptions);
                    } else {
                        LZImageLoader.getInstance().displayImage(path, imageView, ImageOptionsModel.PartyBgOptions);
                    }
                }
            }
        });
    }

    /**
     * Both required sizes must be positive. For a 4000x3000 source and 1000x500 requested, hScale
     * is 6 and wScale is 4. The smaller value, 4, is kept, so neither side drops below the request
     * by more than rounding.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 获取原图片的宽和高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算原图片的宽高和要求图片的宽高的比例
            final int hScale = Math.round((float) height / reqHeight);
            final int wScale = Math.round((float) width / reqWidth);
            // 取最小值为新的缩放比例，这样不会使图片失真 Math.min(hScale, wScale);
            inSampleSize = hScale < wScale ? hScale : wScale;
        }
        return inSampleSize;
    }

    /**
     * Simple implementation of the following logic:
     * <p>
     * int scale = 1;
     * while (Math.max(width / 2, height / 2) > maxDimension) {
     * width /= 2;
     * height /= 2;
     * scale *= 2;
     * }
     *
     * @param width
     * @param height
     * @param maxDimension
     * @return
     */
    private static int calculateScale(int width, int height, int maxDimension) {
        // The shifts run inside the condition, so each test already compares the halved size. For
        // 4000x3000 and a max of 1080, it tests 2000 (scale becomes 2), then 1000, and stops with
        // scale 2.
        int scale = 1;
        int w = width;
        int h = height;
        while ( Math.max(w >>= 1, h >>= 1) > maxDimension) {
            scale <<= 1;
        }
        LogzTagUtils.d("Original dimensions = %d x %d, Max dimension = %d, Scale = %d", width, height, maxDimension, scale);
        return scale;
    }

    /**
     * Chooses the sample size from a size compared against minSize and against thresholds in units
     * of 1024*1024. A value of 3*1024*1024 above minSize gives 4, and any value not above minSize
     * gives 1.
     */
    public static BitmapFactory.Options getBitmapOptions(int lengthMax, int minSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        if ( lengthMax > minSize) {
            if ( lengthMax > 10 * 1024 * 1024) {
                options.inSampleSize = 16;
            } else if ( lengthMax > 5 * 1024 * 1024) {
                options.inSampleSize = 8;
            } else if ( lengthMax > 2 * 1024 * 1024) {
                options.inSampleSize = 4;
            } else {
                options.inSampleSize = 2;
            }
        } else {
            options.inSampleSize = 1;
        }

        return options;
    }

    /**
     * 获取指定图片的字节数组
     *
     * @param bitmap
     * @return
     */
    public static byte[] getBytesFromBitmap(Bitmap bitmap) {
        // Fixed JPEG quality 70, with no resizing.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        return stream.toByteArray();
    }

    /**
     * Checked exception raised by the local-image decode path when dimensions or pixels cannot be
     * read, or when downsampling gives up.
     */
    public static class ImageException extends Exception {
        public ImageException() {
            super();
        }

        public ImageException(String msg) {
            super(msg);
        }

        public ImageException(String msg, Throwable th) {
            super(msg, th);
        }
    }

    /**
     * Returns 0 for an unreadable file, a missing tag, or flipped and transposed orientations.
     * Only the three plain rotations map to 90, 180 or 270.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(filepath);
        } catch (Exception ex) {
            LogzTagUtils.e("cannot read exif");

        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;

                }

            }
        }
        return degree;
    }

    /**
     * A null name makes a unique temp file whose name starts with "tmp" and uses the default
     * suffix. The File is returned even when writing failed, and it is null only if creating that
     * temp file threw.
     */
    public static File getFileForImage(Bitmap bitmap, String fileName) {
        FileOutputStream fileOutputStream = null;
        File file = null;
        try {
            if (fileName != null) {
                file = new File(FileModel.getInstance().getTempPath(), fileName);
            } else {
                file = File.createTempFile("tmp", null, new File(FileModel.getInstance().getTempPath()));
            }

            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (Exception e) {
            LogzTagUtils.w(e, "Unable to pre-scale and rotate image. Returning original ...");
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
        }
        return file;
    }

    public static File getFileForScaledLocalImage(File imageFile, int maxDimension, String fileName) throws ImageException {
        File retFile = null;

        // Decoding happens outside the try, so an ImageException here reaches the caller instead
        // of falling back.
        Bitmap original = getBitmapForLocalImage(imageFile, maxDimension);

        FileOutputStream fileOutputStream = null;
        try {
            if (fileName != null) {
                retFile = new File(FileModel.getInstance().getTempPath(), fileName);
            } else {
                retFile = File.createTempFile("tmp", null, new File(FileModel.getInstance().getTempPath()));
            }

            fileOutputStream = new FileOutputStream(retFile);
            original.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);
        } catch (Exception e) {
            LogzTagUtils.w(e, "Unable to pre-scale and rotate image. Returning original ...");
            // Any write failure hands back the unscaled input file. This also covers a null bitmap
            // from undecodable bounds, where compress throws.
            retFile = imageFile;
        } finally {
            IOUtils.closeQuietly(fileOutputStream);
            if (original != null) {
                // The bitmap is always recycled, because callers receive only the file.
                original.recycle();
            }
        }

        return retFile;
    }

    public static Bitmap getBitmapForLocalImage(File imageFile, int maxDimension) throws ImageException {
        return getBitmapForLocalImage(imageFile, maxDimension, MIN_PHOTO_SIZE_PX);
    }

    /**
     * Returns null on any failure, with only a fixed message logged.
     */
    public static Bitmap getBitmapFromUri(ContentResolver resolver, Uri uri) {
        Bitmap original = null;
        try {
            original = MediaStore.Images.Media.getBitmap(resolver, uri);
        } catch (Exception e) {
            LogzTagUtils.e("uri parse error");
        }
        return original;
    }

    /**
     * Decodes in two passes over separate streams: bounds first, then pixels at the chosen sample
     * size. Returns null when the bounds could not be read, because BitmapFactory leaves the sizes
     * at -1 on failure.
     */
    public static Bitmap getBitmapForLocalImage(File imageFile, int maxDimension, int minPhotoSize) throws ImageException {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = TEMP;
        int width = -1;
        int height = -1;
        {
            FileInputStream inStream = null;
            try {
                // Get image dimensions without decoding full image into memory
                opts.inJustDecodeBounds = true;

                inStream = new FileInputStream(imageFile);

                BitmapFactory.decodeStream(inStream, null, opts);
                width = opts.outWidth;
                height = opts.outHeight;
            } catch (Exception e) {
                throw new ImageException("Unable to decode image dimensions. File = " + imageFile, e);
            } finally {
                IOUtils.closeQuietly(inStream);
            }
        }


        Bitmap scaledBitmap = null;
        if (width != -1 && height != -1) {
            // Example: 8000x6000 with a max of 1080 starts at scale 4.
            int scale = calculateScale(width, height, maxDimension);
            do {
                // Decode with downsample
                {
                    FileInputStream inStream = null;
                    try {
                        opts.inJustDecodeBounds = false;
                        opts.inSampleSize = scale;
                        opts.inPurgeable = true;
                        opts.inInputShareable = true;
                        inStream = new FileInputStream(imageFile);

                        scaledBitmap = BitmapFactory.decodeStream(inStream, null, opts);
                        LogzTagUtils.d("Successfully decoded %d x %d bitmap using scale = %d", width, height, scale);
                    } catch (OutOfMemoryError e) {
                        LogzTagUtils.w(e, "OutOfMemoryError: Cannot decode bitmap -- original dimensions = %d x %d, scale = %d, attempting to downsample even more ...", width, height, scale);
                        // Each OutOfMemoryError doubles the sampling. With minPhotoSize 480 the
                        // example retries at 8 (1000x750). After a failure at 16 it stops, because
                        // 6000/16=375 is not above 480.
                        scale *= 2;
                        scaledBitmap = null;
                        System.gc();
                    } catch (Exception e) {
                        throw new ImageException("Unable to decode image. File = " + imageFile, e);
                    } finally {
                        IOUtils.closeQuietly(inStream);
                    }
                }
            } while (scaledBitmap == null && width / scale > minPhotoSize && height / scale > minPhotoSize);

            System.gc();

            // The null case means every attempt hit OutOfMemoryError before the size floor. Other
            // decode errors were already thrown inside the loop.
            if (scaledBitmap == null) {
                String errorMsg = "Unable to decode bitmap due to repeated OutOfMemoryErrors -- original dimensions = "
                        + width + " x " + height + ", scale = " + scale;
                LogzTagUtils.e(errorMsg);
                throw new ImageException(errorMsg);
            } else {
                Bitmap original = scaledBitmap;

                // Rotate according to Exif Data
                int rotation = getExifOrientation(imageFile.toString());
                if (rotation > 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // Rotating with filtering enabled creates a new bitmap, and its width and
                    // height are swapped for 90 and 270 degrees.
                    scaledBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
                }

                // createBitmap may return the same instance, so the source is recycled only when a
                // different bitmap was produced.
                if (original != scaledBitmap) {
                    original.recycle();
                }

                return scaledBitmap;
            }
        } else {
            return null;
        }
    }

    public static long getFileSizes(File f) {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(f);
                // available() on a fresh FileInputStream serves as the file length here.
                size = fis.available();
                fis.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            System.out.println("文件不存在");
        }
        return size;
    }

    /**
     * Inserts "_WxH" before the last dot, so "a/b.jpg" with 100 and 80 becomes "a/b_100x80.jpg". A
     * URL without a dot, such as "abc", becomes "abc_100x80".
     */
    public static String getImageThumbUrl(String url, int width, int height) {
        return url.contains(".") ? url.substring(0, url.lastIndexOf('.')) + "_" + width + "x" + height + url.substring(url.lastIndexOf('.'))
                : url + "_" + width + "x" + height;
    }

    /**
     * Reads only the header through a bounds decode and returns {width, height} without allocating
     * pixels.
     */
    public static int[] getImageWidthAndHeight(String path){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        LogzTagUtils.i("ImageUtils getImageWidthAndHeight width = %d, height = %d", width, height);
        return new int[]{width,height};
    }

    /**
     * 设置图片伸缩
     *
     * @param bitmap
     * @return
     */
    public static Bitmap setBitmapScale(Bitmap bitmap,int newWidth,int newHeight) {
        // Each axis is scaled separately, so the aspect ratio is not kept. A 200x100 bitmap scaled
        // to 100x100 uses scaleX 0.5 and scaleY 1.0.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        //矩阵对象
        Matrix matrix = new Matrix();

        //缩放系数(目标宽与原图宽比,目标高与原图高比)
        float scaleX = (float) newWidth / width;
        float scaleY = (float) newHeight / height;
        //缩放系数填入Matrix对象中
        matrix.postScale(scaleX, scaleY);

        //生成指定大小或者缩放后大小的位图
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes a JPEG at quality 85, named by the current milliseconds, into the public DCIM folder.
     * Returns its path, or an empty string after any exception.
     */
    public static String saveBitmapToDCIMPath(Bitmap pNewBitMap){
        LogzTagUtils.e("jdoe saveBitmapToDCIMPath");
        try {
            File newPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File bitmapPath = new File(newPath.getPath()+"/"+System.currentTimeMillis()+".jpg");
            FileOutputStream outputStream = new FileOutputStream(bitmapPath);
            pNewBitMap.compress(Bitmap.CompressFormat.JPEG, 85, outputStream);
            outputStream.flush();
            outputStream.close();
            return bitmapPath.getPath();
        }catch (Exception ex){
            LogzTagUtils.e(ex);
            return "";
        }
    }

    /**
     * Walks the view tree and detaches each drawable's callback before clearing it, so the
     * drawables no longer hold a reference back to their views.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }

        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.setCallback(null);
            view.setBackgroundDrawable(null);
        }

        if (view instanceof ImageView) {
            ImageView imgView = (ImageView) view;
            drawable = imgView.getDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                imgView.setImageDrawable(null);
            }
        } else if (view instanceof ProgressBar) {
            ProgressBar progressBar = (ProgressBar) view;

            drawable = progressBar.getProgressDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                progressBar.setProgressDrawable(null);
            }

            drawable = progressBar.getIndeterminateDrawable();
            if (drawable != null) {
                drawable.setCallback(null);
                progressBar.setIndeterminateDrawable(null);
            }
        } else if (view instanceof AbsListView) {
            AbsListView absListView = (AbsListView) view;
            List<View> itemViews = new LinkedList<View>();
            // List children are taken through reclaimViews, which collects the attached and
            // recycled item views. This branch is chosen before the ViewGroup one, so a list is
            // not also walked by child index.
            absListView.reclaimViews(itemViews);
            for (View itemView : itemViews) {
                unbindDrawables(itemView);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // The pre-increment test runs idx from 0 to childCount-1.
            for (int idx = -1; ++idx < viewGroup.getChildCount(); ) {
                unbindDrawables(viewGroup.getChildAt(idx));
            }
        }
    }

    public static Bitmap getURLBitmap(String url) {
        Bitmap bitmap = null;
        FileInputStream is = null;
        try {
            is = new FileInputStream(url);
            // The argument is opened as a local file path. A failure gives null after logging.
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            LogzTagUtils.e(e, "--ImageUtils-getURLBitmap-exception--");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }
        return bitmap;
    }

    public static Observable saveBitmapToMedia(Context context, Bitmap bmpToSave, String title) {
        // The Observable is cold, so the file is written again for each subscription. A successful
        // run emits a single 0 and then completes.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                try { // 首先保存图片
                    File file = new File(FileModel.getInstance().getUserSaveImagePath() + "lizhi_img_" + UUID.randomUUID() + "_" + ".png");
                    FileUtils.createFile(file.getAbsolutePath());
                    FileOutputStream fos = new FileOutputStream(file);

                    bmpToSave.compress(Bitmap.CompressFormat.PNG, 100, fos); // 把位图的内容写到指定的文件中

                    // The image is registered with MediaStore, and the broadcast also asks the
                    // media scanner to index the written file.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), title, null);
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                    e.onNext(0);
                    e.onComplete();
                } catch (Exception ex) {
                    // Rethrowing from subscribe lets RxJava deliver the error to the subscriber's
                    // onError.
                    throw ex;
                }
            }
        });
    }

    public static Pair<Uri, File> saveBitmapToUri(ContentResolver resolver, Bitmap bitmap) {
        // Saves with a default JPEG quality of 50.
        return saveBitmapToUri(resolver, bitmap, 50);
    }

    public static Pair<Uri, File> saveBitmapToUri(ContentResolver resolver, Bitmap bitmap, int quality) {
        Uri uri;
        ContentValues values = new ContentValues();
        // A random UUID without dashes gives a 32-character name, so repeated saves do not
        // collide.
        String fileName = "cylavik_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        File publicFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File saveMediaFile = new File(publicFile.getAbsolutePath(), fileName);
        // From Android Q the location is given as a relative path under DCIM. Earlier versions set
        // the absolute path in DATA instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
        } else {
            values.put(MediaStore.Images.Media.DATA, saveMediaFile.getAbsolutePath());
        }
        uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = resolver.openOutputStream(uri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveMediaFile));
                ApplicationContext.getApplication().sendBroadcast(intent);
                // The File is built from the public DCIM path on every SDK level, so it points to
                // where the resolver stores the image.
                return new Pair<>(uri, saveMediaFile);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Both members are null when the insert returned no Uri or when writing threw.
        return new Pair<>(null, null);
    }

    public interface OnFetchCompleteListener {
        void onFetchSuccess(Uri localUri);

        void onFetchError(Exception exception);
    }
}
