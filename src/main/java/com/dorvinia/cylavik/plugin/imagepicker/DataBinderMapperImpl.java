/*
 * Maps the picker's layout ids to their binding classes for DataBindingUtil. The
 * activity_image_preview binding is built only after its root tag is checked. item_picture and
 * item_camera are bound without a tag check. Any other layout gets null, and so does every
 * multi-root view. getLayoutId knows only the preview tag, and convertBrIdToString turns BR ids
 * back into their names.
 */
package com.dorvinia.cylavik.plugin.imagepicker;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinia.cylavik.plugin.imagepicker.databinding.ActivityImagePreviewBindingImpl;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ItemCameraBinding;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ItemPictureBinding;

/**
 * The picker's data-binding layouts and their binding classes (what the data-binding compiler
 * writes for a module): DataBindingUtil finds a layout's binding here.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Root tag the preview binding expects; any other tag means the inflated view does not match
     * this binding.
     */
    private static final String TAG_IMAGE_PREVIEW = "layout/activity_image_preview_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.activity_image_preview) {
            if (TAG_IMAGE_PREVIEW.equals(view.getTag())) {
                return new ActivityImagePreviewBindingImpl(component, view);
            }
            // A preview view with another tag or none throws here instead of binding views that
            // are not there.
            throw new IllegalArgumentException("The tag for activity_image_preview is invalid. Received: " + view.getTag());
        } else if (layoutId == R.layout.item_picture) {
            return new ItemPictureBinding(component, view);
        } else if (layoutId == R.layout.item_camera) {
            return new ItemCameraBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Any other tag returns 0, meaning no known layout.
        return TAG_IMAGE_PREVIEW.equals(tag) ? R.layout.activity_image_preview : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        switch (localId) {
            case BR._all:
                return "_all";
            case BR.isMax:
                return "isMax";
            case BR.isSelect:
                return "isSelect";
            case BR.item:
                return "item";
            case BR.mode:
                return "mode";
            case BR.selectPosition:
                return "selectPosition";
            case BR.viewModel:
                return "viewModel";
            default:
                // Ids outside BR's constants have no name and return null.
                return null;
        }
    }
}
