/*
 * Drives a preview screen where the user toggles selection of items, up to maxSelectNum, and an
 * "original image" flag, then returns the result to the calling activity. The constructor matches
 * the caller's selected media to preview items by originPath, keeps the preview list's own media
 * objects, marks those items selected and pushes the initial view state. Each toggle updates the
 * item flag, the selection list, the has-selection state and the 1-based order number shown.
 * onDoneClick puts the selection, isDone and selectOrigin into the result intent and finishes the
 * activity.
 */
package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.selectmodel;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.PreviewItemMedia;
import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.PreviewModel;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreviewSelectModel extends PreviewModel {
    private final Activity activity;
    private final ISelectPresenter selectPresenter;

    private List<PreviewItemMedia> itemMediaList;
    /**
     * Holds the preview items' own media objects, since setSelectNumText finds the order number by
     * reference.
     */
    private List<BaseMedia> selectBaseMediaList;

    private boolean isShowSelectBar = true;
    private boolean isShowTitleBar = true;

    private boolean isSelectOrigin = false;

    private int maxSelectNum;

    private int curPosition;
    public PreviewSelectModel(Activity activity,
                              ISelectPresenter selectPresenter,
                              List<PreviewItemMedia> previewItemMediaList,
                              List<BaseMedia> selectBaseMediaList,
                              int maxSelectNum, int curPosition, boolean isSelectOrigin) {
        this.activity = activity;
        this.selectPresenter = selectPresenter;

        this.itemMediaList = previewItemMediaList;
        // A fresh list filled by initData, so the caller's list is never added to or changed.
        this.selectBaseMediaList = new ArrayList<>();
        this.maxSelectNum = maxSelectNum;

        this.curPosition = curPosition;

        this.isSelectOrigin = isSelectOrigin;

        initData(previewItemMediaList, selectBaseMediaList);
        initViewData(selectPresenter, curPosition);
    }


    /**
     * Keeps the caller's selection order; a selected media with no preview item of equal
     * originPath is dropped, and only the first matching item is taken.
     */
    private void initData(List<PreviewItemMedia> previewItemMediaList, List<BaseMedia> selectBaseMediaList) {
        for (BaseMedia selectMedia : selectBaseMediaList) {
            for (PreviewItemMedia previewItemMedia : previewItemMediaList) {
                if (previewItemMedia.media.originPath.equals(selectMedia.originPath)) {
                    this.selectBaseMediaList.add(previewItemMedia.media);
                    previewItemMedia.isSelect = true;
                    break;
                }
            }
        }
    }

    private void initViewData(ISelectPresenter selectPresenter, int curPosition) {
        refreshDataState(curPosition);

        selectPresenter.isShowSelectBar(isShowSelectBar);
        selectPresenter.isShowTitleBar(isShowTitleBar);

        setHasSelectState();
    }

    /**
     * Only blocks selecting; deselecting is always allowed. With maxSelectNum 9 and 9 selected, a
     * new select shows the toast and returns true.
     */
    private boolean isMaximum(boolean isSelect, int selectSize) {
        if (selectSize >= maxSelectNum && isSelect) {
            Toast.makeText(ApplicationUtil.getContext(), ResUtil.getString(R.string.message_max_num, maxSelectNum + ""), Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    private void itemChangeSelectState(PreviewItemMedia PreviewItemMedia, boolean isSelect) {
        PreviewItemMedia.isSelect = isSelect;
    }

    /**
     * Adding appends, so list order is click order and gives each item's number; removal goes by
     * equals.
     */
    private void selectDataChange(BaseMedia baseMedia, boolean isSelect) {
        if (isSelect) {
            selectBaseMediaList.add(baseMedia);
        } else {
            selectBaseMediaList.remove(baseMedia);
        }
        setHasSelectState();
        setSelectNumText(baseMedia, isSelect);
    }

    private void setHasSelectState() {
        if (selectBaseMediaList != null && selectBaseMediaList.size() > 0) {
            selectPresenter.setHasSelectState(true);
        } else {
            selectPresenter.setHasSelectState(false);
        }
    }

    /**
     * Number is the 1-based index found by identity, e.g. the third selected item shows "3"; empty
     * when deselected or not found.
     */
    private void setSelectNumText(BaseMedia baseMedia, boolean isSelect) {
        String selectNum = "";
        if (isSelect) {
            for (int i = 0; i < selectBaseMediaList.size(); i++) {
                BaseMedia selectMedia = selectBaseMediaList.get(i);
                if (selectMedia == baseMedia) {//此处不用判断是否相等 应该判断两个model是否是一个idmodel
                    selectNum = String.valueOf(i + 1);
                }
            }
        }
        selectPresenter.onSelectNumChange(isSelect, selectNum);
    }

    /**
     * Does nothing when curPosition is out of range. With isHasSelect, any selected file whose
     * non-empty originPath is missing on disk aborts with a toast, and an empty selection takes
     * the current item. Without it the list is returned as is, possibly empty.
     */
    @Override
    public void onDoneClick(boolean isHasSelect) {
        if (itemMediaList == null || itemMediaList.size() <= curPosition) {
            return;

        }

        if (isHasSelect) {
            for (int i = 0; i < selectBaseMediaList.size(); i++) {
                BaseMedia baseMedia = selectBaseMediaList.get(i);
                String originPath = baseMedia.originPath;
                if (!TextUtils.isNullOrEmpty(originPath)) {
                    File file = new File(originPath);
                    if (!file.exists()) {
                        Toast.makeText(ApplicationUtil.getContext()
                                , ResUtil.getString(R.string.origin_image_not_exist)
                                , Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }

            if (selectBaseMediaList.size() == 0) {//若选中数据为0则选中当前数据
                BaseMedia curMedia = itemMediaList.get(curPosition).media;
                selectBaseMediaList.add(curMedia);
            }
        }

        Intent intent = new Intent();
        // The cast holds because the list is always created as an ArrayList here.
        intent.putExtra("outputList", (ArrayList<BaseMedia>) selectBaseMediaList);
        intent.putExtra("isDone", isHasSelect);
        intent.putExtra("selectOrigin", isSelectOrigin);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * Toggles the current item; the cap is checked against the size before the change.
     */
    public void onSelectClicked() {
        if (itemMediaList == null || itemMediaList.size() <= curPosition) {
            return;
        }

        PreviewItemMedia previewItemMedia = itemMediaList.get(curPosition);
        boolean isSelect = !previewItemMedia.isSelect;
        if (isMaximum(isSelect, selectBaseMediaList.size())) {
            return;
        }
        itemChangeSelectState(previewItemMedia, isSelect);
        selectDataChange(previewItemMedia.media, isSelect);
    }

    public void onSelectOriginImageClicked() {
        isSelectOrigin = !isSelectOrigin;
        selectPresenter.setOriginSelectState(isSelectOrigin);
    }

    /**
     * Both bars start visible and toggle together, so they stay in step.
     */
    @Override
    public void switchBarVisibility() {
        isShowTitleBar = !isShowTitleBar;
        isShowSelectBar = !isShowSelectBar;
        selectPresenter.isShowTitleBar(isShowTitleBar);
        selectPresenter.isShowSelectBar(isShowSelectBar);
    }

    /**
     * Activity and presenter are final and stay referenced; only the lists are dropped, after
     * which refreshDataState returns at its bounds check.
     */
    @Override
    public void release() {
        if (itemMediaList != null) {
            itemMediaList.clear();
            itemMediaList = null;
        }
        if (selectBaseMediaList != null) {
            selectBaseMediaList.clear();
            selectBaseMediaList = null;
        }
    }

    /**
     * curPosition is set before the bounds check. The select number, origin size, origin flag and
     * "n/total" title are all pushed for the page shown.
     */
    @Override
    public void refreshDataState(int position) {
        this.curPosition = position;
        if (itemMediaList == null || itemMediaList.size() <= position) {
            return;
        }

        PreviewItemMedia previewItemMedia = itemMediaList.get(position);
        selectPresenter.setOriginSize(ResUtil.getString(R.string.origin_image_size, FileUtils.convertFileSize(previewItemMedia.media.size)));
        setSelectNumText(previewItemMedia.media, previewItemMedia.isSelect);
        selectPresenter.setOriginSelectState(isSelectOrigin);
        selectPresenter.setTitleData((position + 1) + "/" + itemMediaList.size());
    }
}
