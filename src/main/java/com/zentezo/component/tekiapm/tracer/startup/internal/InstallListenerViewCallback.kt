/*
 * Adapts a no-argument install action into a View callback, ignoring the view it is given.
 */
package com.zentezo.component.tekiapm.tracer.startup.internal

import android.view.View

internal class InstallListenerViewCallback(
    private val installListener: () -> Unit,
) : (View) -> Unit {
    override fun invoke(view: View) {
        installListener()
    }
}
