package com.dorvinia.cylavik.middleware.imagepicker.listener;

/**
 * Follows a preview: which picture shows, and a tap on its save button.
 */
public interface ImagePickerPreviewStateListener {

    void onImageSelectedPosition(int position);

    void onSaveImageButtonClick();

    void onLookOriginButtonClick();

    void onCancelDownloadOriginButtonClick();
}
