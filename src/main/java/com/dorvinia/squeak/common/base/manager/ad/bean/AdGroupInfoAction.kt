package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * Action type 3: the group whose card is shown.
 */
class AdGroupInfoAction(var groupId: Long = 0L) : AdAction()
