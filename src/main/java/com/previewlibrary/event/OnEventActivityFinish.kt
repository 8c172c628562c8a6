/*
 * Event class whose only state is a mutable previewUrl string.
 */
package com.previewlibrary.event

class OnEventActivityFinish(var previewUrl:String)
