/*
 * Holds a tag string, a selection flag and a view type. getItemType returns type, and the
 * constants SHOW_TAG and EDIT_TAG name its values.
 */
package com.dorvinia.squeak.usermodule.usercenter.model

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity

import java.io.Serializable

class CustomTag(tag: String, var type : Int) : Serializable, MultiItemEntity {
    var tag = ""
    var isSelect = false
    init {
        this.tag = tag
    }
    companion object {
        const val SHOW_TAG = 1
        const val EDIT_TAG = 2
    }
    override fun getItemType(): Int = type
}
