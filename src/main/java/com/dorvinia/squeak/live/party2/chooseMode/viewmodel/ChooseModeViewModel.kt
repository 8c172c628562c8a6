/*
 * An Android view model tied to the Application, with no members of its own.
 */
package com.dorvinia.squeak.live.party2.chooseMode.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel

class ChooseModeViewModel(application: Application) : AndroidViewModel(application) {

}
