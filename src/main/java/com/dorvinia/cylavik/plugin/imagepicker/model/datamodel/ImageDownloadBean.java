package com.dorvinia.cylavik.plugin.imagepicker.model.datamodel;

import java.io.File;

/**
 * One finished download: the url and the downloaded file (null when it failed).
 */
public class ImageDownloadBean {
    public String url;
    public File file;
}
