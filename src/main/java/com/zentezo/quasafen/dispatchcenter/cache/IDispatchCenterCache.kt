package com.zentezo.quasafen.dispatchcenter.cache

import com.zentezo.quasafen.dispatchcenter.model.RespResources

/** The dispatch center's answers, per appId (see DispatchCenterCache). */
interface IDispatchCenterCache {
    fun getResources(appId: String): RespResources?

    fun save(newResources: RespResources, appId: String): Boolean

    fun clean(): Boolean

    fun cleanUnknownCache()
}
