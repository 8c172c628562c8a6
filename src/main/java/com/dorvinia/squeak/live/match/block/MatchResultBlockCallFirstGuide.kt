/*
 * Lets suspending code hide the result block's call-first guide.
 */
package com.dorvinia.squeak.live.match.block

internal suspend fun MatchResultBlock.hideCallFirstGuideAfterShow() {
    hideCallFirstGuide()
}
