package com.dorvinia.cylavik.uploadlibrary.model.datamodel;

/**
 * One third-party upload waiting for its result query: the upload, its file's md5 and the query
 * state (0 idle, 1 querying).
 */
public class ThirdUploadQueryModel {

    public BaseUpload baseUpload;
    public String hash;
    public int state;
}
