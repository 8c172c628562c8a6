/*
 * Builds an alert with a picture inside a CommonAlertDialog. onCreate defers to setView, which
 * sizes the dialog to 295dp, attaches the lazily inflated layout, rounds its corners, loads the
 * picture with Glide, then fills the texts and hides the views whose values are null. Button
 * clicks pass the dialog to the optional callbacks.
 */
package com.dorvinia.squeak.common.base.view.dialog.delegate

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.setRadius
import com.dorvinia.squeak.base.base.utils.setTextWithAutoGoneIfNull
import com.dorvinia.squeak.common.base.utils.kt.extention.setTextWithAutoGoneIfNull
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.databinding.CommonDialogAlertWithPicBinding

/**
 * 带图片的弹窗
 */
class PicAlertDialogDelegate(
  val context: Context,
  val dialog: CommonAlertDialog,
  val title: CharSequence? = null,
  val tips: CharSequence? = null,
  val positiveText: CharSequence? = null,
  val negativeText: CharSequence? = null,
  val pic: Any,
  @DrawableRes val picHolder: Int? = null,
  val positiveCallback: ((dialog: CommonAlertDialog) -> Unit)? = null,
  val negativeCallback: ((dialog: CommonAlertDialog) -> Unit)? = null
) : AlertDialogDelegate {


  /**
   * Inflated from the dialog's inflater the first time setView reads it.
   */
  val binding by lazy {
    CommonDialogAlertWithPicBinding.inflate(dialog.layoutInflater)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    setView()
  }

  private fun setView() {
    dialog.setWidth(295.getDp())
    dialog.setContentView(binding.root)

    // Gives the root view a 16dp corner radius, converted to pixels the same way as the width.
    binding.root.setRadius(16.getDp())

    // pic is passed to Glide's load as it is, so it can be any model Glide accepts. Without
    // picHolder the image loads on its own; with it, the drawable resource is loaded as a
    // thumbnail request that shows until pic is ready.
    if (picHolder == null) {
      Glide.with(context)
        .load(pic)
        .into(binding.ivPic)
    } else {
      Glide.with(context)
        .load(pic)
        .thumbnail(Glide.with(context)
          .load(picHolder)
        )
        .into(binding.ivPic)
    }

    // Null texts hide their views, so without negativeText only the positive button is shown.
    binding.tvTitle.setTextWithAutoGoneIfNull(title)
    binding.tvTip.setTextWithAutoGoneIfNull(tips)
    binding.btnPositive.setTextWithAutoGoneIfNull(positiveText)
    binding.tvNegative.setTextWithAutoGoneIfNull(negativeText)

    // Each click hands the dialog to its callback, and a null callback makes the click do nothing.
    binding.btnPositive.setOnClickListener {
      positiveCallback?.invoke(dialog)
    }
    binding.tvNegative.setOnClickListener {
      negativeCallback?.invoke(dialog)
    }
  }

}
