package com.zentezo.quasafen.configure.env

import android.content.Context
import com.zentezo.quasafen.configure.Configure

/** Reads the app's network configuration for the current server environment. */
interface IEnv {
    fun init(context: Context, config: Configure)
}
