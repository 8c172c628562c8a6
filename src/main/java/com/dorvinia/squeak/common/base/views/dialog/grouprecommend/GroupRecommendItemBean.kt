/*
 * Wraps one group entry with a mutable selected flag for a recommendation row.
 */
package com.dorvinia.squeak.common.base.views.dialog.grouprecommend

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class GroupRecommendItemBean(
    data: ZYGroupModelPtlbuf.GroupOrBuilder
) {
    var data: ZYGroupModelPtlbuf.GroupOrBuilder? = data
    var isSelect: Boolean = false
}
