/*
 * Each call to inject stores a newly created GooglePlatform as the Google share platform in the
 * shared SharePlatformContainer.
 */
package com.dorvinia.cylavik.lp;

import com.dorvinia.cylavik.google.GooglePlatform;
import com.dorvinia.cylavik.share.base.containers.SharePlatformContainer;

public class GoogleInject {

    public void inject() {
        //分享注入
        SharePlatformContainer.getContainer().setGooglePlatform(new GooglePlatform());
    }
}
