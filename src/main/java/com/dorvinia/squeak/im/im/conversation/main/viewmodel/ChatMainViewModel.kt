/*
 * An AndroidViewModel with no members beyond the Application it is given.
 */
package com.dorvinia.squeak.im.im.conversation.main.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class ChatMainViewModel(application: Application) : AndroidViewModel(application)
