/*
 * Defines the default push channel identifier as a single string constant.
 */
package com.zentezo.component.push.lzpushbase.constant

object PushChannel {

    const val LZ_CHANNEL_DEFAULT = "lz_channel_default"

}
