/*
 * Declares ChoosePortraitViewModel, which adds no state or behaviour to BaseViewModel.
 */
package com.dorvinia.squeak.login_tiya.viewModel

import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

class ChoosePortraitViewModel : BaseViewModel() {
}
