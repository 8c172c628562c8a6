/*
 * Carries a show flag; init replaces the default true with the constructor argument.
 */
package com.dorvinia.squeak.common.base.event

/**
 * Description:
 * 主播页，个人信息fragment展开
 */
class UserFragmentExpandEvent(isShow:Boolean) {

    var isShow = true

    init {
        this.isShow = isShow
    }
}
