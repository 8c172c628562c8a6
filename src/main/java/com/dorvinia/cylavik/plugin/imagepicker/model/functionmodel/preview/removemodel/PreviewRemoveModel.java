/*
 * Drives a preview screen where the user removes media from a list, loads the full-size version of
 * an image and saves an item to the photo album. The list and current page index live here, and
 * refreshDataState pushes the title, delete flag, original-image button text and loading state to
 * the IRemovePresenter whenever the page, a download's progress or its outcome changes.
 * loadOriginal fetches a full-size image through GlideImageLoader and rewrites the item's
 * thumbPath on success. onDownLoad chooses between a local copy and a remote download.
 * onDoneClick, and onDeleteClick once the list is empty, hand the remaining media to
 * LzImagePickerImpl and finish the activity.
 */
package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.removemodel;

import android.Manifest;
import android.app.Activity;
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
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.db.util.RxDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewRemoveModel extends PreviewModel {
    private Activity activity;
    private IRemovePresenter removePresenter;

    private List<PreviewItemMedia> itemMediaList;

    /**
     * Never changed in this class, so the select bar stays hidden for this screen.
     */
    private boolean isShowSelectBar = false;
    private boolean isShowTitleBar = true;
    /**
     * Index of the page shown; download callbacks compare against it so only the visible page's
     * progress reaches the presenter.
     */
    private int curPosition;

    public PreviewRemoveModel(Activity activity, IRemovePresenter removePresenter
            , List<PreviewItemMedia> previewItemMediaList, int curPosition) {
        this.activity = activity;
        this.removePresenter = removePresenter;
        this.itemMediaList = previewItemMediaList;
        this.curPosition = curPosition;
        // Sets curPosition again and pushes the initial title and button state before the bar
        // visibility is applied.
        refreshDataState(curPosition);
        removePresenter.isShowSelectBar(isShowSelectBar);
        removePresenter.isShowTitleBar(isShowTitleBar);
    }

    /**
     * Keeps list order, so the media handed to onImageSelected matches the order left after any
     * deletions.
     */
    private ArrayList<BaseMedia> translatorToMediaData(List<PreviewItemMedia> itemMediaList) {
        ArrayList<BaseMedia> baseMediaList = new ArrayList<>();
        for (PreviewItemMedia itemMedia : itemMediaList) {
            baseMediaList.add(itemMedia.media);
        }
        return baseMediaList;
    }

    /**
     * For remote media; on a file result the saved toast is shown whether or not saveToPhotoAlbum
     * threw, and a Bitmap result does nothing.
     */
    private void downloadToPhotoFile(final String fileUrl) {
        GlideImageLoader.getInstance().onDownLoad(activity, fileUrl, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {

            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadSuccess(File resultFile) {
                try {
                    saveToPhotoAlbum(Uri.fromFile(resultFile));
                } catch (Exception e) {
                }

                Toast.makeText(ApplicationUtil.getContext(), R.string.save_system_photo_album_en, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownLoadFailed() {
                // Runtime permissions exist from Android 6.0 (M), so only there can a denied
                // write-storage permission be told apart and reported with its own message.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (activity != null && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(ApplicationUtil.getContext(),
                                R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }


    /**
     * Does nothing when FileUtils.checkSDCard is false; the copy runs in getData and only a
     * success shows a toast, so a failed copy gives no feedback.
     */
    private void saveLocalToPhotoFile(String srcPath) {
        if (FileUtils.checkSDCard()) {
            RxDB.getDBData(new RxDB.RxGetDBDataListener<Uri>() {
                @Override
                public Uri getData() {
                    return FileUtils.copyToPhotoFile(ApplicationContext.getContext(), new File(srcPath));
                }

                @Override
                public void onSucceed(Uri resultFile) {
                    Toast.makeText(ApplicationUtil.getContext(), R.string.save_system_photo_album_en, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFail() {
                }
            });
        }
    }


    /**
     * Out-of-range positions and items with an empty thumbPath are ignored. The original URL drops
     * every "_WxH" size tag, e.g. ".../a_200x300.jpg" becomes ".../a.jpg".
     */
    public void loadOriginal(final int position) {
        if (itemMediaList == null || itemMediaList.size() <= position) {
            return;
        }

        final PreviewItemMedia previewItemMedia = itemMediaList.get(position);
        BaseMedia baseMedia = previewItemMedia.media;

        if (TextUtils.isNullOrEmpty(baseMedia.thumbPath)) {
            return;
        }

        previewItemMedia.isLoading = true;
        final String originUrl = baseMedia.thumbPath.replaceAll("_\\d+x\\d+", "");
        previewItemMedia.progress = 0;//下载进度初始化为0
        // Refreshes the visible page, which shows "0%" only when position is that page.
        refreshDataState(curPosition);//更新进度
        GlideImageLoader.getInstance().onLoadOriginal(activity, originUrl, position, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadStart() {
                // A load started for another page must not overwrite the controls of the page now
                // shown.
                if (position == curPosition) {
                    refreshDataState(curPosition);
                }
            }

            @Override
            public void onDownLoadSuccess(Bitmap bitmap) {

            }

            @Override
            public void onDownLoadSuccess(File resultFile) {
                // Pointing thumbPath at the full-size URL makes the adapter redraw with it; a
                // later loadOriginal on this item finds no size tag and reuses the same URL.
                previewItemMedia.media.thumbPath = originUrl;
                previewItemMedia.onLoadSuccess();
                // The presenter is null once release has run, so a late callback skips the UI
                // update.
                if (removePresenter != null) {
                    removePresenter.notifyAdapterDataSetChanged();
                    if (position == curPosition) {
                        refreshDataState(curPosition);
                    }
                }
            }

            @Override
            public void onDownLoadFailed() {
                // The item is marked failed even when off-screen; only the visible page gets a
                // toast and refresh.
                previewItemMedia.onLoadFailed();
                if (position == curPosition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (activity != null && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                            Toast.makeText(ApplicationUtil.getContext(),
                                    R.string.down_load_failed_lack_permission, Toast.LENGTH_SHORT).show();
                            refreshDataState(curPosition);
                            return;
                        }
                    }
                    Toast.makeText(ApplicationUtil.getContext(), R.string.down_load_failed, Toast.LENGTH_SHORT).show();
                    refreshDataState(curPosition);
                }
            }
        }, new InputStreamReadCallback() {
            @Override
            public void onRead(int process, long total) {
                // Percent of bytes read, e.g. process 512 of total 2048 gives 25.
                previewItemMedia.progress = (int) (process * 100 / total);
                if (position == curPosition) {
                    refreshDataState(curPosition);
                }
            }
        });
    }

    /**
     * curPosition is not changed, so the next item slides into the same index; deleting page 3 of
     * 5 shows "3/4". Removing the last item reports an empty list and closes the screen.
     */
    public void onDeleteClick() {
        if (itemMediaList == null || itemMediaList.size() <= curPosition) {
            return;
        }

        itemMediaList.remove(curPosition);

        if (itemMediaList.size() == 0) {
            LzImagePickerImpl.onImageSelected(new ArrayList<BaseMedia>());
            activity.finish();
        } else {
            removePresenter.setTitleData((curPosition + 1) + "/" + itemMediaList.size());
            removePresenter.notifyAdapterDataSetChanged();
        }
    }

    /**
     * isHasSelect is ignored; whatever remains in the list is returned.
     */
    @Override
    public void onDoneClick(boolean isHasSelect) {
        LzImagePickerImpl.onImageSelected(translatorToMediaData(itemMediaList));
        activity.finish();
    }

    /**
     * A null model is ignored; local media are copied, remote media downloaded, both by path.
     */
    public void onDownLoad(PreviewItemMedia model) {

        if (model == null) {
            return;
        }

        BaseMedia baseMedia = model.media;
        String fileUrl = baseMedia.getPath();

        if (baseMedia.isLocal()) {
            saveLocalToPhotoFile(fileUrl);
        } else {
            downloadToPhotoFile(fileUrl);
        }
    }

    /**
     * Only the title bar toggles here; the select bar keeps its hidden state.
     */
    @Override
    public void switchBarVisibility() {
        isShowTitleBar = !isShowTitleBar;

        if (removePresenter != null) {
            removePresenter.isShowTitleBar(isShowTitleBar);
        }
    }

    /**
     * curPosition is updated before the bounds check, so an out-of-range index still becomes
     * current though nothing is pushed.
     */
    @Override
    public void refreshDataState(int position) {
        this.curPosition = position;
        if (itemMediaList == null || itemMediaList.size() <= position) {
            return;
        }

        PreviewItemMedia PreviewItemMedia = itemMediaList.get(position);
        BaseMedia baseMedia = PreviewItemMedia.media;
        removePresenter.setTitleData((position + 1) + "/" + itemMediaList.size());

        boolean isDelete = baseMedia.isDelete;
        removePresenter.isDelete(isDelete);

        // The show-original button appears only when a cached original path is set.
        boolean hasOriginalCache = !TextUtils.isNullOrEmpty(PreviewItemMedia.originalCachePath);
        removePresenter.hasOriginalCache(hasOriginalCache);//显示原图按钮

        // For deletable items only the title, delete flag and cache button are updated.
        if (!isDelete) {//即不可删除状态 则显示其他控件
            removePresenter.isDone(PreviewItemMedia.isDone);

            // While loading the button shows e.g. "37%", otherwise the look_original text with the
            // formatted file size.
            String progress = PreviewItemMedia.isLoading ? PreviewItemMedia.progress + "%"
                    : ResUtil.getString(R.string.look_original, FileUtils.convertFileSize(PreviewItemMedia.media.size));
            removePresenter.progress(progress);//显示原图按钮文字
            removePresenter.isLoading(PreviewItemMedia.isLoading);//显示原图加载进度

            String path = baseMedia.getPath();//文件路径
            // Treated as local when the path is null, empty or contains
            // GlideImageLoader.LOCAL_PATH; any other path counts as remote.
            boolean isLocal = !TextUtils.isNullOrEmpty(path) && !path.contains(GlideImageLoader.LOCAL_PATH) ? false : true;//是否是本地文件
            if (!isLocal) {
                // A remote item with size 0 is forced to done, overriding the isDone pushed above.
                if (PreviewItemMedia.media.size == 0) {
                    removePresenter.isDone(true);//远程文件大小为0时直接标记完成
                } else {
                    removePresenter.isDone(PreviewItemMedia.isDone);
                }
            }
            removePresenter.isLocal(isLocal);
        }
    }

    /**
     * After this the list is null, so refreshDataState from a late download callback returns at
     * its bounds check.
     */
    @Override
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (removePresenter != null) {
            removePresenter = null;
        }
        if (itemMediaList != null) {
            itemMediaList.clear();
            itemMediaList = null;
        }
    }
}
