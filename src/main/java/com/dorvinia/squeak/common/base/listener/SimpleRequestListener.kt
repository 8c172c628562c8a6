package com.dorvinia.squeak.common.base.listener

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide request listener whose callbacks do nothing and let Glide go on (return false); callers
 * override the ones they need.
 */
open class SimpleRequestListener<R> : RequestListener<R> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<R>?, isFirstResource: Boolean): Boolean {
        return false
    }

    override fun onResourceReady(resource: R?, model: Any?, target: Target<R>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        return false
    }
}
