/*
 * Event object that carries a group as its protocol buffer model.
 */
package com.dorvinia.squeak.common.base.event

import com.dorvinia.zhiya.protocol.ZYGroupModelPtlbuf

class CreateGroupSuccessEvent(val group: ZYGroupModelPtlbuf.Group)
