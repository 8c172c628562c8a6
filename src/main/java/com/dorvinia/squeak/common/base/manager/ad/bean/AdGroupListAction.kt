package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * Action type 2: the topic whose recommended groups are listed.
 */
class AdGroupListAction(var groupRecommend: String? = null) : AdAction()
