/*
 * Full-screen pager that previews media and lets the user toggle sending the original, load the
 * original image, save it after a storage permission grant, and finish with or without confirming.
 * Callers start it through intentFor, which packs the options into extras and expects a result
 * under REQUEST_PREVIEW. onCreate wires data binding, the pager adapter and a PreviewViewModel
 * that holds the screen state. It then registers a static callback that lets the picker middleware
 * add images to, or mark images in, LizhiImagePicker's list while the screen is open. onDestroy
 * unregisters that callback and, outside big-data mode, drops the LzImagePickerImpl list
 * reference.
 */
package com.dorvinia.cylavik.plugin.imagepicker.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.middleware.imagepicker.LizhiImagePicker;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.BaseActivity;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.PhotoPreviewAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ActivityImagePreviewBinding;
import com.dorvinia.cylavik.plugin.imagepicker.utils.permissions.EasyPermission;
import com.dorvinia.cylavik.plugin.imagepicker.viewmodel.PreviewViewModel;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private ActivityImagePreviewBinding binding;
    private PreviewViewModel viewModel;
    private PhotoPreviewAdapter adapter;
    /**
     * Keys for extras written by intentFor; "position", "maxSelectNum" and "preview_model" are
     * written as plain literals instead.
     */
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_BIG_DATA_MODEL = "big_data";
    public static final String EXTRA_ENABLE_SELECT_ORIGIN = "extra_enable_select_origin";
    public static final String EXTRA_SELECT_ORIGIN_MODEL = "extra_select_origin_model";
    public static final String OUTPUT_LIST = "outputList";
    public static final String OUTPUT_ISDONE = "isDone";
    public static final String OUTPUT_SELECT_ORIGIN = "selectOrigin";
    /**
     * Request code under which intentFor starts this screen, for the caller to match when the
     * result comes back.
     */
    public static final int REQUEST_PREVIEW = 0x44;

    static {
        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);
    }

    public static void intentFor(
            Activity activity,
            int previewModel,
            List<BaseMedia> previewSelectList,
            int maxSelectNum,
            int position,
            boolean selectOrigin,
            boolean isBigData,
            boolean isEnableSelectOrigin
    ) {
        Intent newIntent = new Intent(activity, ImagePreviewActivity.class);
        // Only an ArrayList is added as an extra; any other List implementation is left out
        // without an error, and the screen gets no selection extra.
        if (previewSelectList instanceof ArrayList<?>) {
            newIntent.putExtra(EXTRA_PREVIEW_SELECT_LIST, (ArrayList<? extends BaseMedia>) previewSelectList);
        }
        newIntent.putExtra("position", position);
        newIntent.putExtra(EXTRA_BIG_DATA_MODEL, isBigData);
        newIntent.putExtra(EXTRA_SELECT_ORIGIN_MODEL, selectOrigin);
        newIntent.putExtra("maxSelectNum", maxSelectNum);
        newIntent.putExtra("preview_model", previewModel);
        newIntent.putExtra(EXTRA_ENABLE_SELECT_ORIGIN, isEnableSelectOrigin);
        // With a null activity the intent is built but nothing is started.
        if (activity != null) {
            activity.startActivityForResult(newIntent, REQUEST_PREVIEW);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_image_preview);
        adapter = new PhotoPreviewAdapter(this);
        // The view model gets the adapter so it can feed item data to it; initView must follow
        // because it reads viewModel.curPosition.
        viewModel = new PreviewViewModel(this, adapter);
        binding.setViewModel(viewModel);
        initView();
        // Lets the picker middleware update this screen while it is showing; the registration is
        // static, so onDestroy removes it.
        LizhiImagePicker.setOnImagePreviewNotifyImages(new LizhiImagePicker.OnImagePreviewNotifyImage() {
            @Override
            public void addImage(BaseMedia image) {
                if (image == null) {
                    return;
                }
                // The new image is appended to the shared list, and the whole list is translated
                // again before the pager is refreshed.
                LizhiImagePicker.mainBaseMediaList.add(image);
                viewModel.translatorToItemData(LizhiImagePicker.mainBaseMediaList);
                viewModel.notifyAdapterDataSetChanged();
            }

            @Override
            public void recallImage(String id) {
                // Only the first media whose mediaId equals id is marked; TextUtils.equals treats
                // two nulls as equal.
                for (int i = 0; i < LizhiImagePicker.mainBaseMediaList.size(); i++) {
                    BaseMedia baseMedia = LizhiImagePicker.mainBaseMediaList.get(i);
                    if (TextUtils.equals(id, baseMedia.mediaId)) {
                        // The item stays in the list with isDelete set, and downloading is
                        // switched off for the view.
                        baseMedia.isDelete = true;
                        viewModel.isEnabledDownLoad.set(false);
                        viewModel.isDelete.set(true);
                        LizhiImagePicker.mainBaseMediaList.set(i, baseMedia);
                        viewModel.translatorToItemData(LizhiImagePicker.mainBaseMediaList);
                        viewModel.notifyAdapterDataSetChanged();
                        break;
                    }
                }
            }
        });
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads from LzImagePickerImpl.mainBaseMediaList; onNewData does nothing if that list is
        // null.
        onNewData(LzImagePickerImpl.mainBaseMediaList);
    }

    private void onNewData(List<BaseMedia> list) {
            if (viewModel != null && list != null) {
                viewModel.translatorToItemData(list);
                viewModel.setData();
                // A position greater than the list size falls back to 0: with 3 items, curPosition
                // 5 becomes 0, while curPosition 2 is kept.
                viewModel.previewModel.refreshDataState((viewModel.curPosition > list.size()) ? 0 : viewModel.curPosition);
            }
    }

    public void initView() {
        binding.previewPager.setAdapter(adapter);
        // The view model must already exist here, since the starting page comes from its
        // curPosition.
        binding.previewPager.setCurrentItem(viewModel.curPosition);
        binding.previewPager.addOnPageChangeListener(viewModel.getChangeListener());
        binding.previewPager.setPageMargin(10);
        // Language code 2 selects the R.string.send text; any other value uses send_en.
        binding.tvSend.setText(LzImagePickerImpl.getFunctionConfig().getLanguage() == 2 ? ResUtil.getString(R.string.send) : ResUtil.getString(R.string.send_en));
        binding.downloadTv.setOnClickListener(this);
        binding.icBack.setOnClickListener(this);
        binding.tvDone.setOnClickListener(this);
        binding.llOriginImage.setOnClickListener(this);
        binding.showProgressLayout.setOnClickListener(this);
        binding.clSend.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Click tracking is recorded on this early return too.
        if (viewModel == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        // The back icon closes without confirming; tv_done and clSend both confirm.
        if (id == R.id.ic_back) {
            viewModel.onDoneClick(false);
        } else if (id == R.id.tv_done) {
            viewModel.onDoneClick(true);
        } else if (id == R.id.ll_origin_image) {
            viewModel.onSelectOriginImageClicked();
        } else if (id == R.id.show_progress_layout) {
            // This area toggles: while loading it cancels the load, otherwise it starts loading
            // the original for the current page; the picker button callbacks fire only when model
            // is not 2.
            if (viewModel.isLoading.get()) {
                viewModel.clearLoad();
                if (viewModel.model != 2) {
                    LzImagePickerImpl.onCancelDownloadOriginButtonClick();
                }
            } else {
                viewModel.loadOriginal(viewModel.curPosition);
                if (viewModel.model != 2) {
                    LzImagePickerImpl.onLookOriginButtonClick();
                }
            }
        } else if (id == R.id.download_tv) {
            // 请求码 3：保存图片所需的存储权限
            EasyPermission.with(this).
                    rationale(ResUtil.getString(R.string.rationale_external)).
                    addRequestCode(3).
                    permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).
                    request();
        }
        // A separate check from the chain above; clSend confirms the same way as tv_done.
        if (id == R.id.clSend) {
            viewModel.onDoneClick(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPermissionGranted(int requestCode, @NonNull List<String> perms) {
        // Request code 3 is the storage request made by the download button; a grant triggers the
        // save callback only when model is not 2, and a denial is ignored.
        if (requestCode == 3) {
            if (viewModel.model != 2) {
                LzImagePickerImpl.onSaveImageButtonClick();
            }
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any load still running is cancelled first, unless model is 2.
        if (viewModel != null && viewModel.model != 2) {
            if (viewModel.isLoading.get()) {
                viewModel.clearLoad();
            }
        }
        // Outside big-data mode the static list reference is cleared so it is not held after this
        // screen closes.
        if (viewModel != null && !viewModel.isBigData && LzImagePickerImpl.mainBaseMediaList != null) {
            LzImagePickerImpl.mainBaseMediaList = null;
        }
        if (viewModel != null) {
            viewModel.destroy();
        }
        // Unregisters the callback set in onCreate so the middleware no longer calls into this
        // destroyed screen.
        LizhiImagePicker.removeOnNotifyImages();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system is low on memory.
        Glide.get(this).clearMemory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (viewModel != null) {
                // Back is handled like the back icon, closing without confirming, and then the
                // default key handling still runs.
                viewModel.onDoneClick(false);
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermission, which reports back through onPermissionGranted or
        // onPermissionDenied.
        EasyPermission.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
    }
}
