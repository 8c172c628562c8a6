/*
 * An SVGA layer block for meet-room comment animations, bound to MeetCommentAnimatorViewModel and
 * drawing into the given container view.
 */
package com.dorvinia.squeak.live.meet.block

import android.view.View
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.svga.block.SvgaLayerBlock
import com.dorvinia.squeak.live.meet.viewmodel.MeetCommentAnimatorViewModel

class MeetCommentAnimatorBlock(
    activity: BaseActivity,
    val container: View
) : SvgaLayerBlock<MeetCommentAnimatorViewModel>(activity, container) {

}
