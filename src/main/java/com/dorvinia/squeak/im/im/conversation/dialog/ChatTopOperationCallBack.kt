/*
 * Receives the two menu choices from the chat top popup: add a friend or create a new group.
 */
package com.dorvinia.squeak.im.im.conversation.dialog

interface ChatTopOperationCallBack {
    fun clickAddFriend()
    fun clickNewGroup()
}
