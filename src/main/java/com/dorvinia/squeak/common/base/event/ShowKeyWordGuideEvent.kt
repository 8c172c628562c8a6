package com.dorvinia.squeak.common.base.event

/**
 * Posted after an ad dialog that leads elsewhere has closed, so the keyword guide can show.
 */
class ShowKeyWordGuideEvent
