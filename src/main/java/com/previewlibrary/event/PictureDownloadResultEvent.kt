/*
 * Immutable event that pairs a URL with a Boolean result flag.
 */
package com.previewlibrary.event

class PictureDownloadResultEvent(val url:String,val result:Boolean)
