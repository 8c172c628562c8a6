/*
 * Creates a new FaceBookPlatform each time inject is called and hands it to the shared
 * SharePlatformContainer as its Facebook platform.
 */
package com.dorvinia.cylavik.facebook.lp;

import com.dorvinia.cylavik.facebook.FaceBookPlatform;
import com.dorvinia.cylavik.share.base.containers.SharePlatformContainer;

public class FaceBookInject {

    public void inject() {
        SharePlatformContainer.getContainer().setFbPlatform(new FaceBookPlatform());
    }
}
