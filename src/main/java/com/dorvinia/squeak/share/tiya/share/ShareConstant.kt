package com.dorvinia.squeak.share.tiya.share

/**
 * description: todo 梳理完分享代码再梳理
 */
object ShareConstant {
    /**
     * share file cache sub dir name
     */
    const val SHARE_FILE_CACHE_ROOT_DIR = "share"
    /**
     * fileProvider auth end
     */
    const val SHARE_FILE_PROVIDER_AUTH_END = ".fileprovider"
}
