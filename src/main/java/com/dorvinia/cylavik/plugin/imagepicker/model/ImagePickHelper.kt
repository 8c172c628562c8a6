/*
 * Keeps an image-pick listener in a process-wide singleton and opens the gallery selector screen.
 * The listener is stored before that screen starts.
 */
package com.dorvinia.cylavik.plugin.imagepicker.model

import android.content.Context
import android.content.Intent
import android.util.Log

import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener
import com.dorvinia.cylavik.plugin.imagepicker.view.ChatGallerySelectorActivity

object ImagePickHelper {

    var selectListener: ImagePickerSelectListener? = null

    fun selectImage(context: Context?, imagePickerSelectListener: ImagePickerSelectListener) {
        // A null context only logs an error. Any earlier listener stays in place and no screen
        // opens.
        if (context == null) {
            Log.e("[AcmeImagePicker]", "selectSingleImage content or config is null!")
            return
        }
        selectListener = imagePickerSelectListener
        val intent = Intent(context, ChatGallerySelectorActivity::class.java)
        context.startActivity(intent)
    }

}
