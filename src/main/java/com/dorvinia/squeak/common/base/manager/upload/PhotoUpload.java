/*
 * Upload whose only difference from BaseUpload is mediaType set to 0 when built.
 */
package com.dorvinia.squeak.common.base.manager.upload;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

/**
 * An image upload (media type 0).
 */
public class PhotoUpload extends BaseUpload {

    public PhotoUpload() {
        super();
        mediaType = 0;
    }
}
