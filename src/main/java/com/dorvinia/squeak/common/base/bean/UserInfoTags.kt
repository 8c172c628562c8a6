/*
 * Profile tag with a name, icon and type; showtype picks its role: a selectable tag, a tag on the
 * user info page, a folded tag, or the wall's add button.
 */
package com.dorvinia.squeak.common.base.bean

class UserInfoTags(var tagName: String, var icon: String, var type: Int, var showtype: SHOWTYPE) {


    enum class SHOWTYPE {
        SELECT_TAG, //签名选择性的标签
        USERINFO_TAG, //用户信息页展的签名
        MORE_FOLD,  //用户信息页折叠的签名
        ADD_TAG //墙上的新增按钮
    }
}
