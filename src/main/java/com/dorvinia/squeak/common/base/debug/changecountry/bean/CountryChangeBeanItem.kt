/*
 * Gson model for one selectable country: its code and display title.
 */
package com.dorvinia.squeak.common.base.debug.changecountry.bean

import com.google.gson.annotations.SerializedName

data class CountryChangeBeanItem(
    @SerializedName("code")
    val code: String,
    @SerializedName("title")
    val title: String
)
