package com.zentezo.quasafen.dispatchcenter.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** One long-connection address that the dispatch center hands out under "push". */
class Proxy : Serializable {
    @SerializedName("ip")
    var ip: String? = null

    @SerializedName("port")
    var port: Int = 0

    @SerializedName("version")
    var version: Int = 0
}
