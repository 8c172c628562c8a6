/*
 * Wraps one mutable content string, which the sole constructor requires.
 */
package com.dorvinia.squeak.im.im.bean

/**
 * 空间内容邀请导致的 消息
 */

class GroupSpaceInvite{
    var content: String = ""

    constructor(content: String) {
        this.content = content;
    }

    companion object
}
