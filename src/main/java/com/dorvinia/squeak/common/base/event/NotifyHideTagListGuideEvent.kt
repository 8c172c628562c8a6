package com.dorvinia.squeak.common.base.event

/**
 * Posted when the match page's own-room entrance opens, so the topic list hides its key guide.
 */
class NotifyHideTagListGuideEvent
