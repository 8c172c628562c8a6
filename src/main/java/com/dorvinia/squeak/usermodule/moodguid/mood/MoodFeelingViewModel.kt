/*
 * Mood-list ViewModel that adds nothing to BaseFeelingAndDoingViewModel.
 */
package com.dorvinia.squeak.usermodule.moodguid.mood

import com.dorvinia.squeak.usermodule.moodguid.base.BaseFeelingAndDoingViewModel

class MoodFeelingViewModel : BaseFeelingAndDoingViewModel() {
}
