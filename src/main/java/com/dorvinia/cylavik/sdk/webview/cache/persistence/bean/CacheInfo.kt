package com.dorvinia.cylavik.sdk.webview.cache.persistence.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The record of one cached file, kept in MMKV under its url: where the file lies, the priority it
 * was downloaded with, and when and how often it was read.
 */
@Parcelize
class CacheInfo(
    var localFilePath: String? = null,
    var priority: Int = -1,
    var lastAccessTime: Long = 0L,
    var accessCount: Int = 0
) : Parcelable
