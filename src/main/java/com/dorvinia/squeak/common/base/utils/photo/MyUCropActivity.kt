/*
 * Extends the uCrop cropping screen with its own bottom bar. After the parent builds its layout,
 * onCreate inflates the bar, places it inside the photo box, and wires its close and crop areas to
 * the back action and the parent's cropAndSaveImage. It also sets their labels and hides the
 * action bar.
 */
package com.dorvinia.squeak.common.base.utils.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.yalantis.ucrop.UCropActivity
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.R

class MyUCropActivity : UCropActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val v = LayoutInflater.from(this).inflate(R.layout.layout_my_ucrop_bottom , null , false)
    // The bar spans the full width, sits below the toolbar and is pinned to the box's bottom; the
    // ids it references exist only after super.onCreate has set the parent layout.
    val p = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT).apply {
      addRule(RelativeLayout.BELOW, R.id.toolbar)
      addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }
    findViewById<RelativeLayout>(R.id.ucrop_photobox).addView(v , p)
    v.findViewById<View>(R.id.lyClose).setOnClickListener {
      onBackPressed()
    }

    v.findViewById<View>(R.id.lyCrop).setOnClickListener {
      cropAndSaveImage()
    }

    // Labels are set from string resources at runtime, replacing any text given in the inflated
    // layout.
    v.findViewById<TextView>(R.id.tcCancelText).text = ResUtil.getString(R.string.ucrop_ucrop_activity_photobox_cancel)
    v.findViewById<TextView>(R.id.tcCropText).text = ResUtil.getString(R.string.ucrop_ucrop_activity_photobox_complete)

    supportActionBar?.hide()
  }


}
