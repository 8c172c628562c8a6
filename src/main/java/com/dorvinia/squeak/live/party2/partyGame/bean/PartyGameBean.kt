/*
 * Turns a server web game package message into a list item for a multi-type adapter. convert
 * copies the package's display and download fields into plain properties, keeps the message itself
 * in webPackage, and tags the item with a view type and a playing flag.
 */
package com.dorvinia.squeak.live.party2.partyGame.bean

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity
import com.dorvinia.zhiya.protocol.ZYCommonModelPtlbuf

/**
 * type is returned as the item's view type, so a multi-type adapter picks the row layout from it.
 */
class PartyGameBean(val type: Int) : MultiItemEntity {
    var webPackage: ZYCommonModelPtlbuf.WebPackage? = null
    var name: String = ""
    var icon: String = ""
    var isLocal = false
    var extra: String = ""
    var packageUrl: String = ""
    /**
     * Stays -1 until convert copies the package's id.
     */
    var packageId: Long = -1L
    var webUrl: String = ""
    var bgUrl: String = ""
    var isPlaying: Boolean = false

    override fun getItemType() = this.type

    companion object {
        fun convert(webPackage: ZYCommonModelPtlbuf.WebPackage, type: Int, isPlaying: Boolean): PartyGameBean {
            val partyGameBean = PartyGameBean(type)
            partyGameBean.name = webPackage.name
            partyGameBean.icon = webPackage.icon
            partyGameBean.extra = webPackage.extra
            partyGameBean.isLocal = webPackage.isLocal
            partyGameBean.packageUrl = webPackage.packageUrl
            partyGameBean.packageId = webPackage.packageId
            partyGameBean.webPackage = webPackage
            partyGameBean.webUrl = webPackage.webUrl
            partyGameBean.bgUrl = webPackage.bgUrl
            partyGameBean.isPlaying = isPlaying
            Logz.d("convert %s ", partyGameBean)
            return partyGameBean
        }

        fun convert(webPackage: ZYCommonModelPtlbuf.WebPackage): PartyGameBean {
            // Shortcut for a normal, not-playing item: convert(pkg) gives type 1 and isPlaying
            // false.
            return convert(webPackage, PartyGameType.TYPE_NORMAL, false)
        }
    }

    /**
     * isPlaying is left out of this text, so the debug log in convert does not show it.
     */
    override fun toString(): String {
        return "PartyGameBean(type=$type, webPackage=$webPackage, name='$name', icon='$icon', isLocal=$isLocal, extra='$extra', packageUrl='$packageUrl', packageId=$packageId, webUrl='$webUrl', bgUrl='$bgUrl')"
    }
}
