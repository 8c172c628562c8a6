package com.dorvinia.squeak.common.base.manager.ad.bean

/**
 * Action type 1 of the tag-guide request: the topic to guide to, with its icon.
 */
class AdTopicAction(var topicName: String = "", var icon: String? = null) : AdAction()
