package com.dorvinia.myip.interface_

import com.dorvinia.myip.bean.LocationModel

/** Receives the location that MyIpUtils.start fetched (or the one it already held). */
interface MyIpCallback {
    fun myipCallbackSuccess(model: LocationModel)
}
