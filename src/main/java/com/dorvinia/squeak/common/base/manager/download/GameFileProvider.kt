/*
 * Returns the game file-name prefix, choosing the Tiya or Zhiya provider on each call from
 * AppManager.isTiya() and preferring an assigned override.
 */
package com.dorvinia.squeak.common.base.manager.download

import com.dorvinia.squeak.base.base.utils.AppManager

object GameFileProvider : IFileProvider {
    var mZhiyaGameFileProvider: IFileProvider? = null
    var mTiyaGameFileProvider: IFileProvider? = null
    override fun getFileName(): String {
        return if (AppManager.isTiya()) {
            (mTiyaGameFileProvider ?: TiyaGameFileProvider()).getFileName()
        } else {
            (mZhiyaGameFileProvider ?: ZhiyaGameFileProvider()).getFileName()
        }
    }
}
