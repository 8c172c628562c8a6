/*
 * Startup hook that opens the APM session. The startup framework calls create with a context,
 * which logs the calling process name, pid and thread id and then asks TekiApm to init the
 * session.
 */
package com.zentezo.component.tekiapm.session

import android.content.Context
import android.os.Process
import com.zentezo.component.basetool.common.ProcessUtil
import com.zentezo.component.basetool.startup.Initializer
import com.zentezo.component.tekiapm.TekiApm
import com.zentezo.component.tekiapm.logger.ApmLog

class ApmSessionInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        val currProcessName = ProcessUtil.getCurrProcessName(context)
        val currProcessId = Process.myPid()
        val currThread = Thread.currentThread()
        ApmLog.d(
            TAG,
            "ApmSessionInitializer called from $currProcessName $currProcessId, ${currThread.id}"
        )
        TekiApm.initSession(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // Returns the interface's default list unchanged and adds no dependency of its own.
        return super.dependencies()
    }

    companion object {
        private const val TAG = "ApmSessionInitializer"
    }
}
