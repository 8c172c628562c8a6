/*
 * Describes a route to the host module's ScreenShotEditorActivity, passing the path of the image
 * to edit under the "imagePath" extra, with request code 0.
 */
package com.dorvinia.squeak.common.base.router.module.host;

import android.content.Context;

import com.dorvinia.squeak.base.base.router.module.AbsModuleIntent;

public class ScreenShotEditorActivityIntent extends AbsModuleIntent {
   public static final String IMAGEPATH = "imagePath";

    public ScreenShotEditorActivityIntent(Context context, String imagePath){
        super(context);
        // The path is stored as given, null included.
        extras.put(IMAGEPATH, imagePath);
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    protected String getModule() {
        return "ScreenShotEditorActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
