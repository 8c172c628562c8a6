/*
 * Drives a preview page over a list of PreviewItemMedia by tracking the current index.
 * refreshDataState pushes that item's title, delete, cache, progress, done and local flags to
 * INormalPresenter. It also loads original images with a progress display, saves an image to the
 * photo album, returns a ticked item when done is clicked, and toggles the title bar. Local files
 * are copied on an RxJava io thread, while network images are downloaded through GlideImageLoader.
 * Asynchronous callbacks update the PreviewItemMedia they started from, but refresh the page only
 * if that position is still curPosition.
 */
package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.normalmodel;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.cylavik.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.PreviewItemMedia;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.PreviewModel;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewNormalModel extends PreviewModel {

    /**
     * Receives every UI update, and is set to null by release().
     */
    private INormalPresenter normalPresenter;

    /**
     * Passed to the presenter once in the constructor, and nothing here changes it.
     */
    private boolean isShowSelectBar = true;

    /**
     * Pages in display order, where every position used here is an index into this list.
     */
    private List<PreviewItemMedia> itemMediaList;

    /**
     * Flipped by switchBarVisibility and pushed to the presenter on each flip.
     */
    private boolean isShowTitleBar = true;
    /**
     * Index of the page shown. refreshDataState overwrites it, and download callbacks compare
     * their own position against it to decide whether to refresh.
     */
    int curPosition;

    private Activity activity;

    public PreviewNormalModel(Activity activity, INormalPresenter normalPresenter, List<PreviewItemMedia> itemMediaList, int curPosition) {
        this.activity = activity;
        this.normalPresenter = normalPresenter;
        this.itemMediaList = itemMediaList;
        this.curPosition = curPosition;

        // Runs before the bar flags are sent, so the presenter gets the starting page's state
        // first.
        refreshDataState(curPosition);
        normalPresenter.isShowSelectBar(isShowSelectBar);
        normalPresenter.isShowTitleBar(isShowTitleBar);
    }

    /**
     * 保存网络图片
     */
    private void downloadToPhotoFile(String path) {
        // 有SDCard时才保存
        if (FileUtils.checkSDCard()) {

            // 下载图片
            GlideImageLoader.getInstance().onDownLoad(activity, path, new ImageDownLoadCallBack() {
                @Override
                public void onDownLoadStart() {

                }

                @Override
                public void onDownLoadSuccess(Bitmap bitmap) {

                }

                @Override
                public void onDownLoadSuccess(File image) {
                    // A failure to register in the album is swallowed, and the toast below is
                    // shown regardless.
                    try {
                        Uri uri = Uri.fromFile(image);
                        saveToPhotoAlbum(uri);
                    } catch (Exception e) {

                    }

                    // A language value of 2 picks save_system_photo_album, and any other value
                    // picks the _en string.
                    boolean isZh = LzImagePickerImpl.getFunctionConfig().getLanguage() == 2;
                    String tips =
                            isZh ? ApplicationUtil.getContext().getString(R.string.save_system_photo_album) : ApplicationUtil.getContext().getString(R.string.save_system_photo_album_en);
                    Toast.makeText(ApplicationUtil.getContext(), tips, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onDownLoadFailed() {
                    // 6.0及以上如果是因为被拒绝，提示用户“保存本地相册失败，请打开存储权限重试”
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // On API 23 and up, a denied WRITE_EXTERNAL_STORAGE permission gets its
                        // own toast and returns before the generic one.
                        if (activity != null && PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
                }
            }, true);
        }

    }

    /**
     * 保存本地图片
     */
    private void saveLocalToPhotoFile(String path) {
        // 有SDCard时才保存
        if (FileUtils.checkSDCard()) {

            // just("") only starts the chain. The first observeOn moves the copy in map onto an io
            // thread, and the second brings the result back to the main thread for the toast.
            Observable.just("")
                    .observeOn(Schedulers.io())
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String s) throws Exception {
                            Uri uri = FileUtils.copyToPhotoFile(ApplicationUtil.getContext(), new File(path));
                            // A null Uri means the copy failed, and returning false skips both the
                            // album step and the toast.
                            if (uri == null) {
                                return false;
                            }
                            saveToPhotoAlbum(uri);
                            return true;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isSuccess) throws Exception {
                            if (isSuccess) {
                                Toast.makeText(ApplicationUtil.getContext(), R.string.save_system_photo_album_en, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    private void sendImg(File file) {
        if (file != null && file.exists()) {
            // The scan intent carries the same file Uri that is shared, and it is broadcast after
            // the chooser is started.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            //把文件路径转换成uri
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            shareImg(uri);
            ApplicationUtil.getContext().sendBroadcast(intent);
        } else {
            Toast.makeText(ApplicationUtil.getContext(), R.string.send_image_failure, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用其他APP 分享本地图片
     */
    private void shareImg(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        //图片分享
        intent.setType("image/*");
        //传递分享的图片uri
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        //选择分享平台
        ApplicationUtil.getContext().startActivity(Intent.createChooser(intent, "请选择"));
    }

    /**
     * 查看原图
     */
    public void loadOriginal(int position) {
        // Positions at or beyond the list size are ignored.
        if (itemMediaList != null && itemMediaList.size() > position) {

            PreviewItemMedia item = itemMediaList.get(position);

            BaseMedia media = item.media;

            // Without a thumbnail path there is no URL to derive the original from.
            if (TextUtils.isNullOrEmpty(media.thumbPath)) {
                return;
            }

            // Loading state and progress 0 are set before the request starts. The original URL is
            // the thumbnail path with every _WxH segment removed, so photo_200x300.jpg becomes
            // photo.jpg.
            item.isLoading = true;

            // 原图地址，去掉缩略图参数，就是原图
            final String originalPath = media.thumbPath.replaceAll("_\\d+x\\d+", "");

            // 开始下载
            item.progress = 0;
            // Refreshes curPosition rather than position, so whichever page is shown picks up the
            // new state.
            refreshDataState(curPosition);

            // Every callback below captures position and compares it with curPosition at the
            // moment it fires.
            GlideImageLoader.getInstance().onLoadOriginal(activity, originalPath, position,
                    new ImageDownLoadCallBack() {

                        @Override
                        public void onDownLoadStart() {
                            // 查看原图，当前页面信息刷新，开始下载
                            if (position == curPosition) {
                                refreshDataState(curPosition);
                            }
                        }

                        @Override
                        public void onDownLoadFailed() {
                            // The item's state is updated for any position, but the toasts and the
                            // refresh happen only if it is still the page shown.
                            item.onLoadFailed();
                            // 查看原图，当前页面信息刷新，下载失败
                            if (position == curPosition) {
                                // 6.0及以上如果是因为被拒绝，提示用户“保存本地相册失败，请打开存储权限重试”
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (activity != null && PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                        Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT).show();
                                        refreshDataState(curPosition);
                                        return;
                                    }
                                }
                                Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
                                refreshDataState(curPosition);
                            }
                        }

                        @Override
                        public void onDownLoadSuccess(Bitmap bitmap) {

                        }

                        @Override
                        public void onDownLoadSuccess(File image) {
                            // 当原图加载完成后，将PreviewItemMedia.media.thumbPath字段修改为原图路径
                            item.media.thumbPath = originalPath;

                            item.onLoadSuccess();
                            if (normalPresenter != null) {
                                // 当原图加载完成后，刷新列表
                                normalPresenter.notifyAdapterDataSetChanged();
                                if (position == curPosition) {
                                    refreshDataState(curPosition);
                                }
                            }
                        }
                    }, new InputStreamReadCallback() {
                @Override
                public void onRead(final int readSoFar, final long contentLength) {
                    // The update is posted to ThreadExecutor.MAIN before it touches item state or
                    // the presenter.
                    ThreadExecutor.MAIN.execute(new Runnable() {
                        @Override
                        public void run() {

                            // Gives a whole percent, for example 512 of 2048 bytes yields 25.
                            int progress = (int) (readSoFar * 100 / contentLength);
                            item.progress = progress;

                            if (position == curPosition) {
                                refreshDataState(curPosition);
                            }
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onDoneClick(boolean isTick) {

        // Nothing happens, not even finishing, when curPosition is past the end of the list.
        if (itemMediaList != null && itemMediaList.size() > curPosition) {

            ArrayList<BaseMedia> selectMedias = new ArrayList<>();
            if (isTick) {// 点击选中，选中图片回传
                // Only the page shown is returned, as a one-element list.
                selectMedias.add(itemMediaList.get(curPosition).media);

                LzImagePickerImpl.onImageSelected(selectMedias);
            }

            // The page closes whether or not the item was ticked.
            activity.finish();
        }
    }

    public void onDownLoad(PreviewItemMedia itemMedia) {
        if (itemMedia == null) {
            return;
        }

        BaseMedia media = itemMedia.media;
        String path = media.getPath();

        // 保存本地图片
        if (media.isLocal()) {
            saveLocalToPhotoFile(path);
        }else {// 保存网络图片
            downloadToPhotoFile(path);
        }
    }

    @Override
    public void refreshDataState(int currentPosition) {

        // curPosition is stored even when the index is out of range, in which case nothing is
        // pushed.
        this.curPosition = currentPosition;

        if (itemMediaList != null && itemMediaList.size() > currentPosition) {

            if (normalPresenter == null || normalPresenter == null) {
                return;
            }

            // The title is 1-based, so index 0 of 5 items gives "1/5".
            PreviewItemMedia item = itemMediaList.get(currentPosition);

            BaseMedia selectMedia = item.media;

            // 标题
            normalPresenter.setTitleData((currentPosition + 1) + "/" + itemMediaList.size());
            // 是否已删除
            boolean isDel = selectMedia.isDelete;
            normalPresenter.isDelete(isDel);

            // 底部是否显示原图缓存过
            boolean hasOriginal = !TextUtils.isNullOrEmpty(item.originalCachePath);
            normalPresenter.hasOriginalCache(hasOriginal);

            // Deleted items stop here, so their progress, done and local flags stay as last sent.
            if (!isDel) {

                // While loading, the text is the percent, such as "45%". Otherwise it is
                // look_original formatted with the size from convertFileSize.
                String tips = item.isLoading ? item.progress + "%" : ResUtil.getString(
                        R.string.look_original,
                        FileUtils.convertFileSize(item.media.size));
                normalPresenter.progress(tips);
                normalPresenter.isLoading(item.isLoading);

                // An empty path counts as local, as does one that contains LOCAL_PATH and differs
                // from originalCachePath. A path equal to originalCachePath counts as remote even
                // if it contains LOCAL_PATH.
                String path = selectMedia.getPath();
                // 是否是本地图片
                boolean isLocalImg = TextUtils.isNullOrEmpty(path) || (!path.equals(item.originalCachePath)
                        && path.contains(GlideImageLoader.LOCAL_PATH));
                // The done flag is sent only for remote images, and size 0 forces it to true
                // whatever item.isDone holds.
                if (!isLocalImg) {
                    // size=0时，不用展示“查看原图”栏
                    boolean isNoShowDown = item.media.size == 0;
                    if (isNoShowDown) {
                        normalPresenter.isDone(true);
                    } else {
                        normalPresenter.isDone(item.isDone);
                    }
                }

                normalPresenter.isLocal(isLocalImg);
            }
        }
    }

    /**
     * Drops every reference. Afterwards, refreshDataState, loadOriginal and onDoneClick return
     * early because the list is null.
     */
    @Override
    public void release() {
        if (activity != null) {
            activity = null;
        }

        if (normalPresenter != null) {
            normalPresenter = null;
        }

        if (itemMediaList != null) {
            // clear() also empties the caller's list, since the constructor kept that same
            // instance.
            itemMediaList.clear();
            itemMediaList = null;
        }
    }

    @Override
    public void switchBarVisibility() {
        // Only the title bar flips, and the select bar flag is left untouched.
        isShowTitleBar = !isShowTitleBar;

        if (normalPresenter != null) {
            normalPresenter.isShowTitleBar(isShowTitleBar);
        }
    }
}
