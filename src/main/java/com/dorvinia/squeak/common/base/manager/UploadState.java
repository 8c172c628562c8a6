package com.dorvinia.squeak.common.base.manager;

/**
 * The states of an upload that UploadStateEvent reports, one per callback of the upload library.
 */
public enum UploadState {
    ONPENDING,
    ONSTART,
    ONPROGRESS,
    ONPAUSE,
    ONCANCEL,
    ONCHECK,
    ONRETRY,
    ONFAILED,
    ONSUCCESS,
    ONCOMPLETE
}
