package com.zentezo.component.tekiapm.module

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Never started or bound: its manifest entry only carries the meta-data that [ModuleDiscovery]
 * reads, one "com.zentezo.component.tekiapm.module:<class>" key per [ApmModule].
 */
class ModuleDiscoveryService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null
}
