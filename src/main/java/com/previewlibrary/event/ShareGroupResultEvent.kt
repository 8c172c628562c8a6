/*
 * Immutable event that holds a single Boolean result flag.
 */
package com.previewlibrary.event

class ShareGroupResultEvent(val result:Boolean)
