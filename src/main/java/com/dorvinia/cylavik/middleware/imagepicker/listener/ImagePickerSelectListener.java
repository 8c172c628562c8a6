package com.dorvinia.cylavik.middleware.imagepicker.listener;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;

import java.util.List;

/**
 * Told the pictures that the user picked (or the cropped one).
 */
public interface ImagePickerSelectListener {

    void onImageSelected(List<BaseMedia> mediaList);
}
