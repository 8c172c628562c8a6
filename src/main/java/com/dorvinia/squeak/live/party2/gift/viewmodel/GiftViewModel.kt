/*
 * Declares an AndroidViewModel subclass that adds no state or behaviour of its own.
 */
package com.dorvinia.squeak.live.party2.gift.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class GiftViewModel(application: Application) : AndroidViewModel(application)
