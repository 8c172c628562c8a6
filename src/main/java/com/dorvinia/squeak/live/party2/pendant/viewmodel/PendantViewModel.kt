/*
 * An application-scoped AndroidViewModel for the pendant that declares no state or methods.
 */
package com.dorvinia.squeak.live.party2.pendant.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class PendantViewModel(application: Application) : AndroidViewModel(application) {

}
