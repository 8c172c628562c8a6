/*
 * Each call to inject stores a newly created FaceBookPlatform as the Facebook share platform in
 * the shared SharePlatformContainer.
 */
package com.dorvinia.cylavik.lp;

import com.dorvinia.cylavik.facebook.FaceBookPlatform;
import com.dorvinia.cylavik.share.base.containers.SharePlatformContainer;

public class FaceBookInject{

    public void inject() {
        //分享注入
        SharePlatformContainer.getContainer().setFbPlatform(new FaceBookPlatform());
    }
}
