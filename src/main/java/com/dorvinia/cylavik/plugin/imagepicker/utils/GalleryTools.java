/*
 * Loads images from the device media store one page of up to 50 rows at a time and groups them
 * into folders held in static state that persists between calls. loadAllMedia first creates the
 * "all images" main folder if the shared list is empty, then queries on an IO thread through
 * PhotoTools, then hands the shared folder list to the listener on the main thread. Each loaded
 * image is added to the main folder and to a per-bucket folder found or created through bucketMap.
 * Each folder's post counter serves as the offset for the next page, and clear() resets all of
 * this state.
 */
package com.dorvinia.cylavik.plugin.imagepicker.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地图库管理类
 */
public class GalleryTools {

    /**
     * Bucket folders keyed by media-store bucket id; each is created the first time an image from
     * that bucket arrives and is kept until clear().
     */
    public static SparseArray<LocalMediaFolder> bucketMap = new SparseArray<>();
    /**
     * Column list for the image query, rebuilt by initProjection on every load.
     */
    private static String[] projectionPhotos;

    /**
     * The list returned to the listener: the main folder sits at index 0, followed by bucket
     * folders in the order their buckets were first seen.
     */
    public static List<LocalMediaFolder> allPhotoFolderList = new ArrayList<>();

    /**
     * Main "all images" folder; its post counts images added so far and its isEnd marks that the
     * last page was reached.
     */
    private static LocalMediaFolder allMediaFolderInfo;
    /**
     * Page size: the most cursor rows one query reads, and the count below which the main folder
     * is marked ended.
     */
    private static final int LOAD_MORE_MEIDA_PAGE_STEP = 50;

    static void initProjection() {
        mediaQueryProjectionInitial();
    }

    private static void mediaQueryProjectionInitial() {
        // Jelly Bean and later also request width and height, which galleryPhotoSearch reads to
        // decide whether file headers must be decoded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            projectionPhotos = new String[]{"_id", "bucket_id", "bucket_display_name", "_data", MediaStore.MediaColumns.DATE_TAKEN, "date_modified", "width", "height"};
        } else {
            projectionPhotos = new String[]{"_id", "bucket_id", "bucket_display_name", MediaStore.MediaColumns.DATE_TAKEN, "_data", "date_modified"};
        }
    }

    public static class PhotoTools {
        /**
         * 本地图片分页查询
         */
        private static List<BaseMedia> galleryPhotoSearch(Context context, int start) {
            // Reads one page of JPEG and PNG images, newest first, starting at row start and
            // stopping after 50 rows; the cursor is closed in finally even when reading throws.
            List<BaseMedia> allPhotos = new ArrayList<>();
            Cursor imagesCursor = null;
            try {
                imagesCursor = MediaStore.Images.Media.query(
                        context.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        projectionPhotos, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/jpg"}, MediaStore.MediaColumns.DATE_TAKEN + " DESC");
                if (imagesCursor != null) {
                    int step = 0;
                    // Runs at most once: moving to start - 1 makes the next moveToNext land on row
                    // start, e.g. start 50 moves to position 49 and reading resumes at row 50.
                    while (start != 0) {
                        imagesCursor.moveToPosition(start - 1);
                        break;
                    }
                    // step counts every row read, including rows whose file is missing, so a page
                    // can yield fewer than 50 media.
                    while (imagesCursor.moveToNext()) {
                        step++;
                        int folderId = imagesCursor.getInt(imagesCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        String folderName = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                        String filePath = imagesCursor.getString(imagesCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        int width = imagesCursor.getInt(imagesCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                        int height = imagesCursor.getInt(imagesCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                        imagesCursor.getLong(imagesCursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
                        //拿到生成的图片id
                        String imageId = imagesCursor.getString(imagesCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));

                        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);

                        File imageFile = null;
                        //将fileUri构建为绝对路径路径
                        if (Build.VERSION.SDK_INT < 29) {
                            imageFile = new File(filePath);
                        } else {
                            imageFile = genNewFileFromUri(context, uri);
                        }

                        //存储尺寸信息
                        if (imageFile != null && imageFile.exists()) {
                            BaseMedia media;
                            // When the store reports positive dimensions no header decode is
                            // requested; otherwise copyFromLocalFile decodes bounds and format.
                            if (width > 0 && height > 0) {
                                media = copyFromLocalFile(imageFile, false);
                            } else {
                                media = copyFromLocalFile(imageFile, true);
                            }
                            media.bucketId = folderId;
                            media.bucketName = folderName;
                            allPhotos.add(media);
                        }


                        if (step >= LOAD_MORE_MEIDA_PAGE_STEP) {
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/utils/GalleryTools$PhotoTools");
                LogzTagUtils.e(e);
            } finally {
                if (imagesCursor != null) {
                    imagesCursor.close();
                }
            }
            return allPhotos;
        }

        /**
         * Copies the content behind uri into a new file in the external cache directory, named by
         * the current time in milliseconds with a .jpg suffix, in 1 KB chunks; on an exception it
         * prints it and still returns the same File, so galleryPhotoSearch checks exists() before
         * using it.
         */
        public static File genNewFileFromUri(Context context, Uri uri) {
            File result = null;
            File file = context.getExternalCacheDir();
            if (!file.exists()) {
                file.mkdir();
            }
            try {
                result = new File(file.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg");
                InputStream inputStream = context.getContentResolver().openInputStream(uri);//相册里面  就是一个Uri  -> 可以吧Uri的图片转成一个流
                FileOutputStream fos = new FileOutputStream(result);
                byte[] buffer = new byte[1024];
                int len;
                while (-1 != (len = inputStream.read(buffer))) {
                    fos.write(buffer, 0, len);
                }
                inputStream.close();
                fos.flush();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        /**
         * 查询照片并放到新的模型中
         */
        private static List<LocalMediaFolder> getAllOnlyPhotoFolder(Context context, LocalMediaFolder allMediaInfo) {

            try {
                // The page offset comes from the caller-supplied folder's post.
                List<BaseMedia> photos = galleryPhotoSearch(context, allMediaInfo.post);
                if (photos != null && photos.size() > 0) {
                    addMedia(photos);
                }
            } catch (Exception e) {
                LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/utils/GalleryTools$PhotoTools");
                LogzTagUtils.e(e);
            }
            // Returns the shared static list whether or not any image was added.
            return allPhotoFolderList;
        }
    }

    /**
     * 将新获取到的媒体添加到原有主分组及细分群组
     */
    private static void addToMainGroupThenArrange(List<BaseMedia> photos) {
        try {
            // Each photo is appended to its bucket folder and to the main folder, keeping the main
            // folder's post equal to the number of images it holds.
            for (BaseMedia itemPhoto : photos) {
                if (itemPhoto == null) {
                    return;
                }

                LocalMediaFolder newPhotoFolder = null;
                newPhotoFolder = bucketMap.get(itemPhoto.bucketId);
                // First image of an unseen bucket: a non-main folder is created, named after the
                // bucket, with this image as its cover, and appended to the shared list.
                if (newPhotoFolder == null) {
                    newPhotoFolder = new LocalMediaFolder();
                    newPhotoFolder.setMain(false);
                    newPhotoFolder.setImages(new ArrayList<BaseMedia>());
                    newPhotoFolder.setFolderId(itemPhoto.bucketId);
                    newPhotoFolder.setName(itemPhoto.bucketName);
                    newPhotoFolder.setFirstImagePath(itemPhoto.originPath);
                    bucketMap.put(itemPhoto.bucketId, newPhotoFolder);

                    // A new bucket folder starts its post at the main folder's count plus one.
                    newPhotoFolder.setPost(allMediaFolderInfo.post + 1);

                    newPhotoFolder.getImages().add(itemPhoto);
                    newPhotoFolder.isEnd = true;
                    allPhotoFolderList.add(newPhotoFolder);
                } else {
                    newPhotoFolder.getImages().add(itemPhoto);
                    // Later images from a known bucket advance that folder's post by one.
                    newPhotoFolder.post++;
                }
                // The main folder takes its cover from the first image added.
                if (TextUtils.isNullOrEmpty(allMediaFolderInfo.getFirstImagePath())) {
                    allMediaFolderInfo.setFirstImagePath(itemPhoto.originPath);
                }
                allMediaFolderInfo.getImages().add(itemPhoto);
                allMediaFolderInfo.post++;
            }
            // A short page means the store ran out of rows, e.g. a final page of 12 images marks
            // the main folder ended.
            if (photos.size() < LOAD_MORE_MEIDA_PAGE_STEP) {
                allMediaFolderInfo.isEnd = true;
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/utils/GalleryTools");
            LogzTagUtils.e(e);
        }
    }

    static void addMedia(List<BaseMedia> list) {
        addToMainGroupThenArrange(list);
    }

    public static boolean checkMainFolderIsEnd() {
        // Reports false before the first load and after clear(), when no main folder exists.
        return allMediaFolderInfo != null ? allMediaFolderInfo.isEnd : false;
    }


    /**
     * Emptying allPhotoFolderList makes the next loadAllMedia create a fresh main folder.
     */
    public static void clear() {
        bucketMap.clear();
        allPhotoFolderList.clear();
        if (allMediaFolderInfo != null) {
            allMediaFolderInfo = null;
        }
    }

    /**
     * Path overload; it always decodes bounds and format.
     */
    public static BaseMedia copyFromLocalFile(String filePath) {
        File file = new File(filePath);
        return copyFromLocalFile(file, true);
    }

    public static BaseMedia copyFromLocalFile(File file, boolean needFormat) {
        // Returns null for a null or missing file.
        if (file == null || !file.exists()) {
            return null;
        }
        BaseMedia safeBaseMedia = new BaseMedia();
        safeBaseMedia.originPath = file.getAbsolutePath();
        safeBaseMedia.size = file.length();
        if (needFormat) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image header is read, so outWidth, outHeight and outMimeType are filled
            // without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            safeBaseMedia.height = options.outHeight;
            safeBaseMedia.width = options.outWidth;
            String outMimeType = options.outMimeType;
            // An unknown mime type defaults the format to jpg.
            if (TextUtils.isNullOrEmpty(outMimeType)) {
                safeBaseMedia.format = "jpg";
            } else {
                // Drops the six-character "image/" prefix, e.g. "image/png" gives "png" and
                // "image/jpeg" gives "jpg".
                String substring = outMimeType.substring(6, outMimeType.length());
                if (substring.equals("jpeg")) {
                    substring = "jpg";
                }
                safeBaseMedia.format = substring;

            }

        }
        return safeBaseMedia;
    }

    /**
     * A null context returns at once without calling the listener; otherwise the listener is
     * called once, with the shared folder list on success or null on error.
     */
    public static void loadAllMedia(final Context context, final LocalMediaFolder allMediaInfo, final LocalMediaLoadListener listener) {
        if (context == null) {
            return;
        }

        // The doOnNext step runs on the thread that calls loadAllMedia, before the switch to the
        // IO scheduler.
        Observable.just(true)
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        initProjection();
                        // The main folder is created only when the shared list is empty, i.e. on
                        // the first load or after clear(); its starting post and folder id are
                        // copied from allMediaInfo.
                        if (allPhotoFolderList.size() == 0) {
                            allMediaFolderInfo = new LocalMediaFolder();
                            allMediaFolderInfo.setMain(true);
                            allMediaFolderInfo.setName(context.getResources().getString(R.string.all_image_en));
                            allMediaFolderInfo.setImages(new ArrayList<BaseMedia>());
                            allMediaFolderInfo.setPost(allMediaInfo.getPost());
                            allMediaFolderInfo.setFolderId(allMediaInfo.getFolderId());
                            allPhotoFolderList.add(0, allMediaFolderInfo);
                        }
                    }
                })
                //在IO线程中完成数据源加载
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<LocalMediaFolder>>() {
                    @Override
                    public List<LocalMediaFolder> apply(Boolean aBoolean) throws Exception {
                        List<LocalMediaFolder> loadedMediaFolder = PhotoTools.getAllOnlyPhotoFolder(context, allMediaInfo);
                        return loadedMediaFolder;
                    }
                })
                //回到主线程回调结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<LocalMediaFolder>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LocalMediaFolder> locaMediaFolder) {
                        if (context != null) {
                            if (context instanceof Activity) {
                                Activity activity = (Activity) context;
                                // A finishing or destroyed activity gets no callback.
                                if (activity.isFinishing() || activity.isDestroyed()) {
                                    return;
                                }
                            }
                            listener.loadComplete(locaMediaFolder);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reaching the observer are reported as a null folder list.
                        listener.loadComplete(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Receives the loaded folders on the main thread, or null when the load failed.
     */
    public interface LocalMediaLoadListener {
        void loadComplete(List<LocalMediaFolder> folders);
    }
}
