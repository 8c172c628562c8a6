/*
 * Debug screen that only displays the activity_debug_font layout; launcher starts it.
 */
package com.dorvinia.squeak.common.base.views.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.activity.BaseActivity
import kotlin.jvm.JvmStatic

class DebugFontTestActivity: BaseActivity() {

    companion object {
        @JvmStatic
        fun launcher(context: Context) {
            // The Intent has no FLAG_ACTIVITY_NEW_TASK, which startActivity requires when it is
            // called from a non-Activity Context, so callers pass an Activity.
            context.startActivity(Intent(context, DebugFontTestActivity::class.java))
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_debug_font)

    }



}
