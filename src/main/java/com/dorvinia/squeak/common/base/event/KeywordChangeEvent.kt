/*
 * Carries nullable title and content match strings plus a mutable jump flag that starts false.
 */
package com.dorvinia.squeak.common.base.event

class KeywordChangeEvent(
    val matchTitle: String?,
    val matchContent: String?,
    var isNeedJump: Boolean = false
)
