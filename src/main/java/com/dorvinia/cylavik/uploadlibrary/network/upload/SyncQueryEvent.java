package com.dorvinia.cylavik.uploadlibrary.network.upload;

/**
 * Asks every waiting third-party upload result query to run now (QiniuUploadEngine.syncQuery).
 */
public class SyncQueryEvent {
}
