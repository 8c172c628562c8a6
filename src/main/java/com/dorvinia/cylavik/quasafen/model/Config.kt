/*
 * Gson-mapped serializable holder for a channel type, defaulting to 3, and an array of short-link
 * IPs.
 */
package com.dorvinia.cylavik.quasafen.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class Config : Serializable {

    @SerializedName("channelType")
    val channelType = 3
    @SerializedName("shortLinkIps")
    val shortLinkIps: Array<QuasaFenAllConf.ShortLinkIp> = arrayOf()



}
