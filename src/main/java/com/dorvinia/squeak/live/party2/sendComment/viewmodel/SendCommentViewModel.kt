/*
 * Application-scoped view model with one comment method that only proceeds when the given text is
 * neither null nor empty.
 */
package com.dorvinia.squeak.live.party2.sendComment.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.dorvinia.cylavik.sdk.platformtools.TextUtils

class SendCommentViewModel(application: Application) : AndroidViewModel(application) {


    /**
     * 发送评论
     */
    fun sendComment(comment :String?){
        if(!TextUtils.isNullOrEmpty(comment)){

        }
    }

}
