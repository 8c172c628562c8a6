/*
 * Game-path callable that shows the same YouTube dialog.
 */
package com.dorvinia.squeak.live.meet.youtube

internal class YouTubeBlockShowGameDialog(private val youTubeBlock: YouTubeBlock) : () -> Unit {
    override fun invoke() {
        youTubeBlock.showYouTubeDialog()
    }
}
