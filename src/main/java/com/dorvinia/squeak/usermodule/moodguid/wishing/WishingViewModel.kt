/*
 * Declares a wishing view model that adds nothing to BaseFeelingAndDoingViewModel.
 */
package com.dorvinia.squeak.usermodule.moodguid.wishing

import com.dorvinia.squeak.usermodule.moodguid.base.BaseFeelingAndDoingViewModel

class WishingViewModel : BaseFeelingAndDoingViewModel()
