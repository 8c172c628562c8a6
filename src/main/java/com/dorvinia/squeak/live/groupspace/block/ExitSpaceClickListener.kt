/*
 * Turns a Runnable into a view click handler that runs it on each click.
 */
package com.dorvinia.squeak.live.groupspace.block

import android.view.View

internal class ExitSpaceClickListener(private val exit: Runnable) : (View) -> Unit {
    override fun invoke(it: View) {
        exit.run()
    }
}
