/*
 * Callback interface run when an activity finish is signalled.
 */
package com.previewlibrary.loader;

public interface ActivityFinishTrickListener {

    void onTrickActivityFinish();
}
