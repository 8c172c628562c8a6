package com.zentezo.component.basetool.env

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

private val gsonInstance: Gson by lazy {
    // the free-form maps of a component's config (extra, serverConfig) keep plain values
    GsonBuilder()
        .registerTypeAdapter(object : TypeToken<HashMap<String, Any?>>() {}.type, MapTypeAdapter())
        .create()
}

internal fun getGson(): Gson = gsonInstance
