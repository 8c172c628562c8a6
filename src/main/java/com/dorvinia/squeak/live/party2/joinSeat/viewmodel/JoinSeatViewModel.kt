/*
 * An AndroidViewModel with no fields or methods of its own.
 */
package com.dorvinia.squeak.live.party2.joinSeat.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class JoinSeatViewModel(application: Application) : AndroidViewModel(application) {

}
