/*
 * Gson-mapped set of three URLs and two regex patterns, all nullable Strings; a missing JSON key
 * leaves null, so callers must check before compiling the regexes.
 */
package com.dorvinia.squeak.live.bean

import com.google.gson.annotations.SerializedName

class YouTubeConfigBean(
    @SerializedName("searchUrl")
    val searchUrl: String?,
    @SerializedName("pageUrl")
    val pageUrl: String?,
    @SerializedName("playerUrl")
    val playerUrl: String?,
    @SerializedName("unLoginAndVideoUrlRegex")
    val unLoginAndVideoUrlRegex: String?,
    @SerializedName("videoUrlRegex")
    val videoUrlRegex: String?
)
