package com.dorvinia.squeak.im.im.bean

/**
 * 空间内容直播导致的 消息
 */

class GroupSpaceLive {
    /**
     * The empty companion lets extensions be called on the class name.
     */
    companion object
}
