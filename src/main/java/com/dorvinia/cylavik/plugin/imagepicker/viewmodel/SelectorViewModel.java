/*
 * Backs an image picker screen: it reads launch options from the activity's intent, loads local
 * media folders into a folder adapter and an image grid adapter, and keeps observable button texts
 * and flags in step with the current selection. Taps in the grid lead to preview, crop, camera
 * capture or immediate completion. The screens launched that way report back through
 * setReturnResult. Completion always goes through onResult, which hands a media list to
 * LzImagePickerImpl.onImageSelected and then closes the activity. The images shown in the grid
 * live in a static list, which destroy clears and drops.
 */
package com.dorvinia.cylavik.plugin.imagepicker.viewmodel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.ViewModel;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.ALbumFolderAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.ImageListAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.contentprovider.LzImagePickerFileProvider;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.LocalMediaFolder;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.plugin.imagepicker.utils.GalleryTools;
import com.dorvinia.cylavik.plugin.imagepicker.utils.permissions.EasyPermission;
import com.dorvinia.cylavik.plugin.imagepicker.view.ImageCropActivity;
import com.dorvinia.cylavik.plugin.imagepicker.view.ImagePreviewActivity;
import com.dorvinia.cylavik.plugin.imagepicker.view.ImageSelectorActivity;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectorViewModel implements ViewModel {
    private static final String TAG = "SelectorViewModel";
    private final ImageSelectorActivity activity;
    private final ImageListAdapter listAdapter;
    private final ALbumFolderAdapter folderAdapter;
    /**
     * 完成按钮文字
     */
    public ObservableField<String> doneText = new ObservableField<String>(ResUtil.getString(R.string.done));
    /**
     * 预览文字
     */
    public ObservableField<String> previewText = new ObservableField<String>(ResUtil.getString(R.string.preview));

    /**
     * 相册名称
     */
    public ObservableField<String> folderName = new ObservableField<String>(ResUtil.getString(R.string.all_image_en));
    /**
     * Screen title; initData replaces it with the function config's select title when that title
     * is set and non-empty.
     */
    public ObservableField<String> title = new ObservableField<String>(ResUtil.getString(R.string.select_title));

    /**
     * 是否可以完成
     */
    public ObservableBoolean enabledDone = new ObservableBoolean();

    /**
     * 是否选择原图
     */
    public ObservableBoolean isSelectOrigin = new ObservableBoolean();

    /**
     * 是否预览
     */
    public ObservableBoolean isPreview = new ObservableBoolean();

    /**
     * Built lazily by showSettingsDialog and reused on later calls; dismissDialog dismisses it and
     * clears the reference.
     */
    private AlertDialog settingsDialog;

    /**
     * 最大照片选择数量
     */
    private int maxSelectNum = 9;

    /**
     * 相机拍摄图片储存路径
     */

    public String cameraPath;

    /**
     * Read from the "SelectMode" extra, default 0. Mode 0 keeps preview and forces crop off, and
     * any other mode forces preview off. Mode 2 also skips the initial media load and finishes the
     * activity when a launched screen is cancelled.
     */
    public int selectMode;

    public boolean showCamera = true;

    public boolean enablePreview = true;

    public boolean enableCrop = false;

    public boolean enableSelectOrigin = false;

    private ProgressDialog mCompressDialog;

    /**
     * Static, so it is shared by every instance. initData replaces it with a new empty list, and
     * destroy clears it and sets it to null, after which setNewMainMediaList does nothing.
     */
    public static List<BaseMedia> mainMediaList;

    public SelectorViewModel(ImageSelectorActivity activity, ImageListAdapter listAdapter,
            ALbumFolderAdapter folderAdapter) {
        this.activity = activity;
        this.listAdapter = listAdapter;
        this.folderAdapter = folderAdapter;
        // Must run before the mode check and setSettings below, because it fills the mode, the
        // limit and the flags from the intent; before that they hold only the field defaults.
        initData(activity);
        if (selectMode != 2) {
            listAdapter.setSettings(maxSelectNum, selectMode, showCamera, enablePreview);
            // Folder id -1 marked as main asks for the main folder; loadMedia ignores any folder
            // that is not marked main.
            LocalMediaFolder folder = new LocalMediaFolder();
            folder.setFolderId(-1);
            folder.setMain(true);
            loadMedia(activity, folder);
        }
    }

    /**
     * Clears both references after dismissing, so a later showSettingsDialog builds a fresh
     * dialog.
     */
    private void dismissDialog() {
        if (mCompressDialog != null) {
            mCompressDialog.dismiss();
            mCompressDialog = null;
        }
        if (settingsDialog != null) {
            settingsDialog.dismiss();
            settingsDialog = null;
        }
    }

    private void initData(ImageSelectorActivity activity) {
        Intent intent = activity.getIntent();
        selectMode = intent.getIntExtra("SelectMode", 0);
        mainMediaList = new ArrayList<>();
        // Defaults: at most 9 images, camera tile shown, preview on, crop and origin selection
        // off.
        maxSelectNum = intent.getIntExtra("maxSelectNum", 9);

        showCamera = intent.getBooleanExtra("ShowCamera", true);
        enablePreview = intent.getBooleanExtra("EnablePreview", true);
        enableCrop = intent.getBooleanExtra("EnableCrop", false);
        enableSelectOrigin = intent.getBooleanExtra("extra_enable_select_origin", false);

        if (LzImagePickerImpl.getFunctionConfig() != null) {
            String selectTitle = LzImagePickerImpl.getFunctionConfig().getSelectTitle();
            if (!TextUtils.isNullOrEmpty(selectTitle)) {
                title.set(selectTitle);
            }
        }
        // Preview and crop exclude each other. For example, SelectMode 1 with EnableCrop true
        // keeps crop and drops preview, while SelectMode 0 with EnableCrop true ends with crop
        // off.
        if (selectMode != 0) {
            enablePreview = false;
        } else {
            enableCrop = false;
        }
    }

    private void loadMedia(ImageSelectorActivity selectorActivity, LocalMediaFolder folder) {
        // Stops paging once GalleryTools reports that the main folder has reached its end, so
        // repeated onLoadMore calls then do nothing.
        if (!folder.isMain() || GalleryTools.checkMainFolderIsEnd()) {
            return;
        }
        // Indeterminate and not cancelable, so the user waits until the load completes.
        final ProgressDialog loadingDialog = ProgressDialog.show(selectorActivity, null, ResUtil.getString(R.string.image_loading), true, false);
        GalleryTools.loadAllMedia(ApplicationUtil.getContext(),
                folder,
                new GalleryTools.LocalMediaLoadListener() {
                    @Override
                    public void loadComplete(List<LocalMediaFolder> folders) {
                        // Folders are bound even if the activity is gone; only the dialog
                        // dismissal is skipped when the activity is destroyed or finishing.
                        setMediaData(folders);
                        if (selectorActivity != null && !selectorActivity.isDestroyed() && !selectorActivity.isFinishing()) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    private void onResult(List<BaseMedia> images) {
        LzImagePickerImpl.onImageSelected(images);
        // The Handler uses the calling thread's looper; finishing waits 200 ms after the selection
        // has been handed over.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        }, 200);
    }

    /**
     * 启动相机
     */
    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no app can handle image capture or when the output file cannot be
        // created.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            File outputFile = FileUtils.createCameraFile(activity);
            if (outputFile != null) {
                // Kept so setReturnResult can scan and use the photo once the camera returns.
                cameraPath = outputFile.getAbsolutePath();
                Uri uri = LzImagePickerFileProvider.getUri(activity, outputFile);
                // The output is a file provider content Uri with read and write grants, so the
                // camera app can write into the file.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 67 is matched in setReturnResult to handle the captured photo.
                activity.startActivityForResult(cameraIntent,
                        67);
            }
        }
    }

    /**
     * A null list is ignored. An empty list only updates the folder adapter, and otherwise the
     * first folder's images fill the grid.
     */
    private void setMediaData(List<LocalMediaFolder> folders) {
        if (folders != null) {
            if (folderAdapter != null) {
                folderAdapter.bindFolder(folders);
            }
            if (folders.size() > 0) {
                setNewMainMediaList(folders.get(0));
            }
        }
    }

    private void showSettingsDialog() {
        if (settingsDialog == null) {
            // Ok opens the system settings screen. Both buttons report the click to the analytics
            // helper, and the dialog closes in either case.
            settingsDialog = new AlertDialog.Builder(activity)
                    .setMessage(ResUtil.getString(R.string.permission_tips))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_SETTINGS);
                            activity.startActivity(intent);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog,
                                int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    })
                    .create();
        }
        settingsDialog.show();
    }

    @Override
    public void destroy() {
        dismissDialog();
        if (mainMediaList != null) {
            mainMediaList.clear();
            mainMediaList = null;
        }
    }

    /**
     * Returns a new listener on each call; its callbacks read the view model's current fields, not
     * values captured here.
     */
    public ImageListAdapter.OnImageSelectChangedListener getSelectChangedListener() {
        return new ImageListAdapter.OnImageSelectChangedListener() {

            @Override
            public void onChange(List<BaseMedia> selectedImages) {
                // Example: with 3 selected and a limit of 9, the done text is formatted with "3"
                // and "9" and the preview text with "3". With nothing selected, both flags are
                // false and the plain texts return.
                boolean isEnabled = selectedImages.size() != 0;
                enabledDone.set(isEnabled);
                isPreview.set(isEnabled);
                if (isEnabled) {
                    doneText.set(ResUtil.getString(R.string.done_num,
                            String.valueOf(selectedImages.size()),
                            String.valueOf(maxSelectNum)));
                    previewText.set(ResUtil.getString(R.string.preview_num,
                            String.valueOf(selectedImages.size())));
                } else {
                    doneText.set(ResUtil.getString(R.string.done));
                    previewText.set(ResUtil.getString(R.string.preview));
                }
            }

            @Override
            public void onLoadMore(LocalMediaFolder folder, int page) {
                // The page number is unused; loadMedia alone decides whether more media is loaded.
                loadMedia(activity, folder);
            }

            @Override
            public void onPictureClick(ImageView imageView, BaseMedia image, int position) {
                // With preview enabled, a tap opens the preview at that position. Otherwise a tap
                // on an item with a path either crops it or finishes at once with that single
                // image.
                if (enablePreview) {
                    startPreview(position);
                } else {
                    if (image == null || TextUtils.isNullOrEmpty(image.getPath())) {
                        return;
                    }
                    String path = image.getPath();
                    if (enableCrop) {
                        startCrop(path);
                    } else {
                        onSelectDone(path);
                    }
                }
            }

            @Override
            public void onTakePhoto() {
                // Asks for the camera permission with request code 1 and a rationale text; this
                // callback does not open the camera itself.
                EasyPermission.with(activity)
                        .rationale(ResUtil.getString(R.string.rationale_camera))
                        .addRequestCode(1)
                        .permissions(android.Manifest.permission.CAMERA)
                        .request();
            }
        };
    }

    public void onSelectDone() {
        // Glide's memory cache is cleared before finishing.
        Glide.get(activity).clearMemory();
        List<BaseMedia> selectImages = listAdapter.getSelectedImages();
        for (int i = 0; i < selectImages.size(); i++) {
            BaseMedia image = selectImages.get(i);
            // Each selected image takes the current original-image flag before its file is
            // checked.
            image.isOrigin = isSelectOrigin.get();

            // If any image's originPath file is missing, a toast is shown and nothing is returned,
            // so the screen stays open. Images before the missing one keep the flag already set.
            // An empty selection goes straight to onResult with an empty list.
            if (!new File(image.originPath).exists()) {
                Toast.makeText(ApplicationUtil.getContext(), ResUtil.getString(R.string.origin_image_not_exist), Toast.LENGTH_SHORT)
                        .show();
                return;
            }
        }
        Log.d(TAG, "origin medias: " + selectImages);
        onResult(selectImages);
    }

    /**
     * Copies the folder's images into the shared list and passes that list to the adapter. A null
     * folder, a null image list or a call after destroy changes nothing.
     */
    public void setNewMainMediaList(LocalMediaFolder imageFolder) {
        if (imageFolder == null || imageFolder.getImages() == null || mainMediaList == null) {
            return;
        }
        mainMediaList.clear();
        mainMediaList.addAll(imageFolder.getImages());
        listAdapter.setFolder(imageFolder);
        listAdapter.setNewData(mainMediaList);
        listAdapter.notifyDataSetChanged();
    }

    public void setReturnResult(int requestCode, int resultCode, final Intent result) {

        // Only RESULT_OK results are acted on; the one exception is a cancel in mode 2, which
        // finishes the screen.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 67) {
                // Asks the media scanner to index the new photo before it is cropped or returned.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
                if (enableCrop) {
                    startCrop(cameraPath);
                } else {
                    onSelectDone(cameraPath);
                }
            } else if (requestCode == 68) {
                // The returned outputList replaces the adapter's selection, and the origin flag
                // comes from the result. If isDone is set, it finishes through the same file check
                // as the done button. A missing list leaves the selection unchanged.
                boolean isDone = result.getBooleanExtra("isDone", false);
                List<BaseMedia> previewImages = (List<BaseMedia>) result.getSerializableExtra("outputList");
                isSelectOrigin.set(result.getBooleanExtra("selectOrigin", false));
                if (previewImages != null) {
                    listAdapter.bindSelectImages(previewImages);
                    if (isDone) {
                        onSelectDone();
                    }
                }
            } else if (requestCode == 69) {
                // The returned outputPath becomes the single result image.
                String cropPath = result.getStringExtra("outputPath");
                onSelectDone(cropPath);
            }
        } else if(resultCode == Activity.RESULT_CANCELED) {
            if (selectMode == 2) {
                activity.finish();
            }
        }
    }

    public void startCamera() {
        // When the camera is not usable, the settings dialog is shown instead of the camera.
        if (ApplicationUtil.isCameraUsable()) {
            openCamera();
        } else {
            showSettingsDialog();
        }
    }

    public void startCrop(String imagePath) {
        ImageCropActivity.startCrop(activity, imagePath);
    }

    public void startPreview(int position) {
        // Opens preview of the current selection at the tapped position, with true as the sixth
        // argument; startSelectPreview passes position 0 and false.
        ImagePreviewActivity.intentFor(activity, 2,
                listAdapter.getSelectedImages(), maxSelectNum, position, isSelectOrigin.get(), true, enableSelectOrigin);
    }

    public void startSelectPreview() {
        ImagePreviewActivity.intentFor(activity, 2,
                listAdapter.getSelectedImages(), maxSelectNum, 0, isSelectOrigin.get(), false, enableSelectOrigin);
    }

    /**
     * Builds a single-item list by copying the local file into a media object. The original-image
     * flag comes from the function config, not from isSelectOrigin. An empty path or a failed copy
     * leaves the list empty, and onResult still runs, so the screen closes with no images.
     */
    private void onSelectDone(String imagePath) {
        Glide.get(activity).clearMemory();
        List<BaseMedia> images = new ArrayList<>();
        FunctionConfig functionConfig = LzImagePickerImpl.getFunctionConfig();
        if (!TextUtils.isNullOrEmpty(imagePath)) {
            BaseMedia media = GalleryTools.copyFromLocalFile(imagePath);
            if (media != null) {
                media.isOrigin = functionConfig.isEnableSelectOrigin();
                images.add(media);
            }
        }
        onResult(images);
    }
}
