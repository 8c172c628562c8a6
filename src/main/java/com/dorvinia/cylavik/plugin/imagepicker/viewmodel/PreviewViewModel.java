/*
 * Holds the bindable state of the image preview screen. It reads the launch intent for the start
 * position, the mode and the media list, and copies that list into per-item preview records. From
 * these it builds one of three mode handlers: select for mode 2, normal for mode 1 and remove for
 * mode 3. The handler receives the same item list and this object as its presenter, and pushes
 * title, selection, loading and progress state back through callbacks that only set observable
 * fields. View actions are forwarded only to a handler of the matching type, while page changes
 * and adapter load callbacks keep curPosition and the ready and progress-bar flags matched to the
 * visible item.
 */
package com.dorvinia.cylavik.plugin.imagepicker.viewmodel;

import android.content.Intent;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.ViewModel;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.PhotoPreviewAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.PreviewItemMedia;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.PreviewModel;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.normalmodel.INormalPresenter;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.normalmodel.PreviewNormalModel;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.removemodel.IRemovePresenter;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.removemodel.PreviewRemoveModel;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.selectmodel.ISelectPresenter;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.selectmodel.PreviewSelectModel;
import com.dorvinia.cylavik.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.cylavik.plugin.imagepicker.widget.PreviewViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览页的代理类
 */
public class PreviewViewModel implements ViewModel, INormalPresenter, IRemovePresenter, ISelectPresenter {

    private final ImagePreviewActivity mActivity;

    private final PhotoPreviewAdapter mAdapter;

    /**
     * Created in initModel; it stays null when the mode extra is anything other than 1, 2 or 3.
     */
    public PreviewModel previewModel;

    /**
     * Index into itemMediaList of the page on screen. It starts from the "position" extra and is
     * updated by the page listener.
     */
    public int curPosition;

    /**
     * 预览模式
     * 1.普通预览模式
     * 2.选择图片模式
     * 3.删除模式
     */
    public int model;

    /**
     * When true, the media list is read from the selector's shared static list instead of from the
     * intent.
     */
    public boolean isBigData;

    public boolean enableSelectOrigin;

    public ObservableBoolean isShowTitleBar = new ObservableBoolean(false);
    public ObservableBoolean isShowSelectBar = new ObservableBoolean(false);
    public ObservableBoolean isOriginSelect = new ObservableBoolean(false);
    public ObservableBoolean isImageSelect = new ObservableBoolean(false);
    public ObservableBoolean isLoading = new ObservableBoolean(false);
    public ObservableBoolean isDone = new ObservableBoolean(false);
    public ObservableBoolean isDelete = new ObservableBoolean(false);
    public ObservableBoolean isLocal = new ObservableBoolean(false);
    public ObservableBoolean isReady = new ObservableBoolean(false);
    /**
     * Starts true. Outside mode 2 it is reset from the function config, and every page change
     * recomputes it.
     */
    public ObservableBoolean isEnabledDownLoad = new ObservableBoolean(true);
    public ObservableBoolean isEnabledSend = new ObservableBoolean(false);

    /**
     * 是否显示进度条
     */
    public ObservableBoolean isShowProgressBar = new ObservableBoolean(false);
    public ObservableBoolean hasOriginalCache = new ObservableBoolean(false);
    public ObservableBoolean hasSelect = new ObservableBoolean(false);
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> curSelectPosition = new ObservableField<>("");
    public ObservableField<String> originSize = new ObservableField<>();
    /**
     * Holds the default label until progress() replaces it with text reported by the handler.
     */
    public ObservableField<String> downloadProgress = new ObservableField<>("查看原图");
    /**
     * This same list object is passed to the mode handler and to the adapter, and
     * translatorToItemData clears and refills it rather than replacing it.
     */
    private List<PreviewItemMedia> itemMediaList = new ArrayList<>();

    public PreviewViewModel(ImagePreviewActivity activity, PhotoPreviewAdapter adapter) {
        mActivity = activity;
        mAdapter = adapter;
        init();
    }

    /**
     * The order matters: initData sets model and curPosition and fills itemMediaList, which
     * initModel passes to the handler, and setData then hands the filled list to the adapter.
     */
    private void init() {
        Intent intent = mActivity.getIntent();
        initData(intent);
        initModel(intent);
        setData();
    }

    private void initData(Intent intent) {
        curPosition = intent.getIntExtra("position", 0);
        model = intent.getIntExtra("preview_model", 1);
        // Select mode neither reports the viewed position to the picker nor reads the download
        // setting, so download stays at its default of true.
        if (model != 2) {
            LzImagePickerImpl.onImageSelectedPosition(curPosition);
            isEnabledDownLoad.set(LzImagePickerImpl.getFunctionConfig().isEnableDownload());
        }
        isEnabledSend.set(LzImagePickerImpl.getFunctionConfig().isEnableSend());
        isBigData = intent.getBooleanExtra("big_data", false);
        enableSelectOrigin = intent.getBooleanExtra("extra_enable_select_origin", false);
        List<BaseMedia> mediaList;
        // The list is taken from the selector's static list for big data. Otherwise it comes from
        // the "previewSelectList" extra, then the implementation's static list, then the
        // middleware's static list.
        if (isBigData) {
            mediaList = SelectorViewModel.mainMediaList;
        } else {
            mediaList = intent.getParcelableArrayListExtra("previewSelectList");
            if (mediaList == null) {
                mediaList = LzImagePickerImpl.mainBaseMediaList != null ? LzImagePickerImpl.mainBaseMediaList : LizhiImagePicker.mainBaseMediaList;
            }
        }
        translatorToItemData(mediaList);
    }

    private void initModel(Intent intent) {
        switch (model) {
            case 2:
                // The same extra is read again here as the initial selection given to the select
                // handler; the maximum defaults to 9 when the extra is absent.
                ArrayList<BaseMedia> selectMedias = intent.getParcelableArrayListExtra("previewSelectList");
                int maxSelectNum = intent.getIntExtra("maxSelectNum", 9);
                boolean selectOriginModel = intent.getBooleanExtra("extra_select_origin_model", false);
                previewModel = new PreviewSelectModel(mActivity, this, itemMediaList, selectMedias, maxSelectNum, curPosition, selectOriginModel);
                break;
            case 1:
                previewModel = new PreviewNormalModel(mActivity, this, itemMediaList, curPosition);
                break;
            case 3:
                previewModel = new PreviewRemoveModel(mActivity, this, itemMediaList, curPosition);
                break;
        }
    }

    private ArrayList<BaseMedia> translatorToMediaData(List<PreviewItemMedia> itemMediaList) {
        ArrayList<BaseMedia> mediaList = new ArrayList<>();
        for (PreviewItemMedia mediaItem : itemMediaList) {
            mediaList.add(mediaItem.media);
        }
        return mediaList;
    }

    /**
     * Cancels the load for the visible page, marks that item as failed, and has the handler
     * republish state for the same position.
     */
    public void clearLoad() {
        GlideImageLoader.getInstance().clearLoad(curPosition);
        itemMediaList.get(curPosition).onLoadFailed();
        previewModel.refreshDataState(curPosition);
    }

    @Override
    public void destroy() {
        // Releases the handler first, then drops the adapter's reference to the click listener
        // that points back at this object.
        previewModel.release();
        if (mAdapter != null) {
            mAdapter.setOnItemClickListener(null);
        }
    }

    public PreviewViewPager.OnPageChangeListener getChangeListener() {
        return new PreviewViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Mirrors initData: only modes other than select report the viewed position to the
                // picker.
                if (model != 2) {
                    LzImagePickerImpl.onImageSelectedPosition(position);
                }
                curPosition = position;
                // The handler refreshes its state for the new page before the local ready,
                // progress and download flags are recomputed from the same item.
                previewModel.refreshDataState(position);
                PreviewItemMedia itemMedia = itemMediaList.get(curPosition);
                isReady.set(itemMedia.isReady);
                // For example, a remote item that is not deleted, not done and has no big image
                // loaded yet shows the bar. A local, deleted or cached-original item hides it.
                if (itemMedia.loadBigImg || itemMedia.media.isLocal() || itemMedia.media.isDelete || itemMedia.isDone) {
                    isShowProgressBar.set(false);
                } else {
                    isShowProgressBar.set(true);
                }
                // Download is on only when sending is off and the item is not deleted: send false
                // and deleted false gives true, and either one true gives false.
                isEnabledDownLoad.set(!(isEnabledSend.get() || itemMedia.media.isDelete));
            }
        };
    }

    @Override
    public void hasOriginalCache(boolean hasOriginal) {
        hasOriginalCache.set(hasOriginal);
    }

    @Override
    public void isDelete(boolean isDelete) {
        this.isDelete.set(isDelete);
    }

    @Override
    public void isDone(boolean isDone) {
        this.isDone.set(isDone);
    }

    @Override
    public void isLoading(boolean isLoading) {
        this.isLoading.set(isLoading);
    }

    @Override
    public void isLocal(boolean isLocal) {
        this.isLocal.set(isLocal);
    }

    @Override
    public void isShowSelectBar(boolean isShow) {
        this.isShowSelectBar.set(isShow);
    }

    @Override
    public void isShowTitleBar(boolean isShow) {
        this.isShowTitleBar.set(isShow);
    }

    /**
     * Only the normal and remove handlers load originals, so in select mode this does nothing.
     */
    public void loadOriginal(int progress) {
        if (previewModel instanceof PreviewNormalModel) {
            ((PreviewNormalModel) previewModel).loadOriginal(progress);
        } else if (previewModel instanceof PreviewRemoveModel) {
            ((PreviewRemoveModel) previewModel).loadOriginal(progress);
        }
    }

    @Override
    public void notifyAdapterDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Deleting exists only in remove mode; in other modes the click is ignored.
     */
    public void onDeleteClick() {
        if (previewModel instanceof PreviewRemoveModel) {
            ((PreviewRemoveModel) previewModel).onDeleteClick();
        }
    }

    public void onDoneClick(boolean isSendClicked) {
        previewModel.onDoneClick(isSendClicked);
    }

    /**
     * Passes the record of the visible page, so curPosition must already point at the page on
     * screen.
     */
    public void onDownLoad() {
        if (previewModel instanceof PreviewNormalModel) {
            ((PreviewNormalModel) previewModel).onDownLoad(itemMediaList.get(curPosition));
        } else if (previewModel instanceof PreviewRemoveModel) {
            ((PreviewRemoveModel) previewModel).onDownLoad(itemMediaList.get(curPosition));
        }
    }

    /**
     * Selection toggling and the original-image switch below apply only to the select handler.
     */
    public void onSelectClicked() {
        if (previewModel instanceof PreviewSelectModel) {
            ((PreviewSelectModel) previewModel).onSelectClicked();
        }
    }

    /**
     * The handler passes the selection-order text for the visible item and whether that item is
     * selected.
     */
    @Override
    public void onSelectNumChange(boolean isSelect, String selectNum) {
        curSelectPosition.set(selectNum);
        isImageSelect.set(isSelect);
    }

    public void onSelectOriginImageClicked() {
        if (previewModel instanceof PreviewSelectModel) {
            ((PreviewSelectModel) previewModel).onSelectOriginImageClicked();
        }
    }

    @Override
    public void progress(String progress) {
        downloadProgress.set(progress);
    }

    /**
     * With no adapter, no listeners or data are wired.
     */
    public void setData() {
        if (mAdapter == null) {
            return;
        }
        if (model != 2) {
            // Load-stage callbacks are registered only outside select mode. Each one ignores
            // events for any position other than curPosition, so a background page cannot change
            // the visible flags.
            mAdapter.setLoadStageListener(new PhotoPreviewAdapter.LoadStageListener() {
                @Override
                public void onBigImageLoadComplete(int position) {
                    if (position == curPosition) {
                        isReady.set(itemMediaList.get(curPosition).isReady);
                        isShowProgressBar.set(false);
                    }
                }

                @Override
                public void onThumbLoading(int position) {
                    //这里会回调一个缩略图加载过程,(先加载缩略图,再加载大图)
                    if (position == curPosition) {
                        isShowProgressBar.set(true);
                    }
                }
            });
        }
        mAdapter.setMode(model);
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // previewModel may be null for an unrecognised mode. A tap otherwise toggles the
                // title and select bars.
                if (previewModel != null) {
                    previewModel.switchBarVisibility();
                }
                // Records the click with the analytics helper after the handler has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The data is set last, after the mode and listeners are in place.
        mAdapter.setNewData(itemMediaList);
    }

    @Override
    public void setHasSelectState(boolean hasSelect) {
        this.hasSelect.set(hasSelect);
    }

    @Override
    public void setOriginSelectState(boolean isSelect) {
        isOriginSelect.set(isSelect);
    }

    @Override
    public void setOriginSize(String size) {
        originSize.set(size);
    }

    @Override
    public void setTitleData(String data) {
        title.set(data);
    }

    /**
     * A null list leaves the current items untouched. Null entries are skipped, so item indices
     * can shift relative to the source list.
     */
    public void translatorToItemData(List<BaseMedia> mediaList) {
        if (mediaList == null) {
            return;
        }
        itemMediaList.clear();
        for (BaseMedia media : mediaList) {
            if (media == null) {
                continue;
            }
            PreviewItemMedia itemMedia = new PreviewItemMedia();
            // The thumbPath edits below are made on the object returned by clone(), not on the
            // source entry.
            itemMedia.media = media.clone();
            // Path rewriting and the cache lookup are skipped in select mode.
            if (model != 2 && itemMedia.media != null && itemMedia.media.thumbPath != null) {
                itemMedia.media.thumbPath = itemMedia.media.thumbPath.replaceFirst("^file://", "");
                // Only paths outside the loader's local path with a non-zero size are checked. A
                // cached original replaces thumbPath and marks the item done, which later keeps
                // the progress bar hidden.
                if (!itemMedia.media.thumbPath.contains(GlideImageLoader.LOCAL_PATH) && itemMedia.media.size != 0L) {
                    String originalCachePath = GlideImageLoader.getInstance().checkOriginalExists(itemMedia.media.thumbPath);
                    if (originalCachePath != null) {
                        itemMedia.media.thumbPath = originalCachePath;
                        itemMedia.originalCachePath = originalCachePath;
                        itemMedia.isDone = true;
                    }
                }
            }
            itemMediaList.add(itemMedia);
        }
    }
}
