/*
 * A BaseUpload subclass whose constructor sets mediaType to 0 after the base constructor runs.
 */
package com.dorvinia.squeak.login_tiya.base;

import com.dorvinia.cylavik.uploadlibrary.model.datamodel.BaseUpload;

public class PhotoUpload extends BaseUpload {

  public PhotoUpload() {
    super();
    mediaType = 0;
  }
}
