/*
 * Holds a process-wide weak SwipeLayout reference, so the stored layout can still be collected.
 */
package com.dorvinia.squeak.im.im.conversation.manager

import com.daimajia.swipe.SwipeLayout

import java.lang.ref.WeakReference

object SwipeLayoutManager {

    /**
     * 最近一次打开的滑动布局
     */
    var lastOpenLayout: WeakReference<SwipeLayout>? = null
}
