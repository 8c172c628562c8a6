package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview;

import android.content.Intent;
import android.net.Uri;

import com.dorvinia.cylavik.plugin.imagepicker.utils.ApplicationUtil;

/**
 * What the preview screen asks of its mode (normal, select, remove).
 */
public abstract class PreviewModel {

    /**
     * Closes the preview; isSendClicked tells a send/done tap from back.
     */
    public abstract void onDoneClick(boolean isSendClicked);

    /**
     * Pushes the page state of position to the presenter.
     */
    public abstract void refreshDataState(int position);

    public abstract void switchBarVisibility();

    public abstract void release();

    /**
     * Has the media scanner take the saved picture at uri into the photo album.
     */
    protected void saveToPhotoAlbum(Uri uri) {
        ApplicationUtil.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }
}
