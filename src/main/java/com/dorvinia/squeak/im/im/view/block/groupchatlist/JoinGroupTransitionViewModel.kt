/*
 * Empty view model the block obtains but never calls; holds no state.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

class JoinGroupTransitionViewModel : BaseViewModel() {

}
