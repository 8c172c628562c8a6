/*
 * Holds a shared log tag constant, exposed to Java callers as a static field.
 */
package com.zentezo.quasafen.configure.utils

class CommUtil{

    companion object{
        @JvmStatic
        val BASETAG = "QUASAFEN_CONFIG"
    }
}
