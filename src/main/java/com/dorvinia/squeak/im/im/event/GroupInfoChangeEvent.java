package com.dorvinia.squeak.im.im.event;

import com.dorvinia.squeak.base.base.events.BaseEvent;

/**
 * 群信息变更
 */
public class GroupInfoChangeEvent extends BaseEvent<Long> {
}
