// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.previewlibrary.enitity.IThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

/** Collects what to preview and how, then opens the preview screen. */
public class GPreviewBuilder {
    /** The preview screen (in the app's tree). */
    public static final String PREVIEW_ACTIVITY = "com.previewlibrary.GPreviewActivity";
    public static final String KEY_IMAGE_PATHS = "imagePaths";
    public static final String KEY_POSITION = "position";
    public static final String KEY_TYPE = "type";
    public static final String KEY_SING_FILING = "isSingleFling";
    public static final String KEY_DRAG = "isDrag";
    public static final String KEY_SENSITIVITY = "sensitivity";
    public static final String KEY_FULLSCREEN = "isFullscreen";
    public static final String KEY_SINGLE_SHOW_TYPE = "isSingleShowType";

    public enum IndicatorType {
        Dot, Number, NULL
    }

    private final Activity context;
    private final Intent intent = new Intent();

    private GPreviewBuilder(Activity activity) {
        context = activity;
    }

    public static GPreviewBuilder from(Activity activity) {
        return new GPreviewBuilder(activity);
    }

    public static GPreviewBuilder from(Fragment fragment) {
        return new GPreviewBuilder(fragment.requireActivity());
    }

    public <T extends IThumbViewInfo> GPreviewBuilder setData(List<T> imgUrls) {
        intent.putParcelableArrayListExtra(KEY_IMAGE_PATHS, new ArrayList<>(imgUrls));
        return this;
    }

    public GPreviewBuilder setCurrentIndex(int currentIndex) {
        intent.putExtra(KEY_POSITION, currentIndex);
        return this;
    }

    public GPreviewBuilder setType(IndicatorType type) {
        intent.putExtra(KEY_TYPE, type);
        return this;
    }

    public GPreviewBuilder setSingleFling(boolean isSingleFling) {
        intent.putExtra(KEY_SING_FILING, isSingleFling);
        return this;
    }

    public GPreviewBuilder setDrag(boolean isDrag, float sensitivity) {
        intent.putExtra(KEY_DRAG, isDrag);
        intent.putExtra(KEY_SENSITIVITY, sensitivity);
        return this;
    }

    public GPreviewBuilder setFullscreen(boolean isFullscreen) {
        intent.putExtra(KEY_FULLSCREEN, isFullscreen);
        return this;
    }

    /** Whether the preview offers saving the picture. */
    public GPreviewBuilder needDownLoad(boolean needDownLoad) {
        intent.putExtra("isNeedDownLoad", needDownLoad);
        return this;
    }

    public GPreviewBuilder setSingleShowType(boolean isSingleShowType) {
        intent.putExtra(KEY_SINGLE_SHOW_TYPE, isSingleShowType);
        return this;
    }

    public void start() {
        intent.setClassName(context, PREVIEW_ACTIVITY);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }
}
