// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface MySimpleTarget {
    void onResourceReady();

    void onLoadFailed(@Nullable Drawable errorDrawable);
}
