package com.dorvinia.squeak.base.base.models

import android.content.Intent

/**
 * One onActivityResult call, handed on through BaseActivityResultViewModel.
 */
data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?)
