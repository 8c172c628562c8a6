/*
 * A block tied to a lifecycle owner that subscribes to MinifyPartyEvent through EventBus.
 */
package com.dorvinia.squeak.live.roomlist.block

import androidx.lifecycle.LifecycleOwner
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.squeak.common.base.event.MinifyPartyEvent
import org.greenrobot.eventbus.Subscribe

class AudioBlock(lifecycleOwner: LifecycleOwner) : BaseBlock(lifecycleOwner) {

    /**
     * EventBus calls this for each posted MinifyPartyEvent only while this object is registered;
     * the body does nothing.
     */
    @Subscribe
    fun onMinimizedPartyChanged(event: MinifyPartyEvent) {
    }
}
