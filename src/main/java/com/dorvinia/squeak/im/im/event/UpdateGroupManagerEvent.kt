/*
 * Event naming the one group whose managers were updated.
 */
package com.dorvinia.squeak.im.im.event

class UpdateGroupManagerEvent(var groupId: Long)
