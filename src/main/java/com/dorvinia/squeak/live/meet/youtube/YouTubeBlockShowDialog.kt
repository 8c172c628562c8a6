/*
 * Callable that asks the block to show its YouTube dialog.
 */
package com.dorvinia.squeak.live.meet.youtube

internal class YouTubeBlockShowDialog(private val youTubeBlock: YouTubeBlock) : () -> Unit {
    override fun invoke() {
        youTubeBlock.showYouTubeDialog()
    }
}
