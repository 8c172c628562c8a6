/*
 * Holds a contact's name and phone number and derives the single index letter used to group it.
 */
package com.dorvinia.squeak.im.im.invitetogroup.invitegroup

import androidx.annotation.Keep

import com.dorvinia.squeak.usermodule.base.utils.PinyinUtils

import java.util.Locale

@Keep
class ContactBean(var name: String, var telPhone: String) {

    /**
     * Uppercases the first character of PinyinUtils.getPingYin(name); a result starting "w" yields
     * "W", while one starting "3" fails [A-Z] and yields "#", as does an empty name.
     */
    fun getFirstLetter(): String {
        if (name.isEmpty())
            return "#"

        val firstLetter = PinyinUtils.getPingYin(name).substring(0, 1).uppercase(Locale.ROOT)

        return if (firstLetter.matches("[A-Z]".toRegex())) {
            firstLetter
        } else {
            "#"
        }
    }

    override fun toString(): String {
        return "ContactBean(name=$name, telPhone=$telPhone)"
    }
}
