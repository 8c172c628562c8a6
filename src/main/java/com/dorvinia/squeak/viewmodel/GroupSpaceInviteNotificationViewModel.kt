/*
 * View model that adds no members of its own to BaseViewModel.
 */
package com.dorvinia.squeak.viewmodel

import com.dorvinia.squeak.common.base.viewmodel.BaseViewModel

class GroupSpaceInviteNotificationViewModel: BaseViewModel()
