// Stand-in for ZoomPreviewPicture (com.previewlibrary, the app's variant), which no registry serves: the library parts the app calls.
package com.previewlibrary.view;

import android.content.Context;
import android.content.res.Resources;

public class ImageUtils {
    /** Height of the status bar in px, 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
