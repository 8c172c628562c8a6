/*
 * Builds the standard two-button alert inside a CommonAlertDialog. onCreate sizes the dialog,
 * attaches the lazily inflated layout, then fills the title, tips and buttons from the constructor
 * values, hiding the view for any value left null. The click listeners only pass the dialog to the
 * optional callbacks and do not dismiss it themselves.
 */
package com.dorvinia.squeak.common.base.view.dialog.delegate

import android.content.Context
import android.os.Bundle
import androidx.core.view.isGone
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.setTextWithAutoGoneIfNull
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.databinding.CommonTiyaAlertDialogBinding

/**
 * 封装默认弹窗的委托对象
 */
class DefaultAlertDialogDelegate(
  val context: Context,
  val dialog: CommonAlertDialog,
  val title: CharSequence? = null,
  val tips: CharSequence? = null,
  val positiveText: CharSequence? = null,
  val negativeText: CharSequence? = null,
  val isDangerOpt: Boolean = false,
  val positiveCallback: ((dialog: CommonAlertDialog) -> Unit)? = null,
  val negativeCallback: ((dialog: CommonAlertDialog) -> Unit)? = null
) : AlertDialogDelegate {

  /**
   * Created on first access from the dialog's own inflater; onCreate is the first place that reads
   * it.
   */
  val binding by lazy {
    CommonTiyaAlertDialogBinding.inflate(dialog.layoutInflater)
  }

  /**
   * Steps run in order: width set to 295dp, layout attached, then views populated.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    dialog.setWidth(295.getDp())
    dialog.setContentView(binding.root)
    initView()
  }

  private fun initView() {

    binding.run {
      tvTitle.setTextWithAutoGoneIfNull(title)
      tvTips.setTextWithAutoGoneIfNull(tips)
      tvPositive.setTextWithAutoGoneIfNull(positiveText)
      tvNegative.setTextWithAutoGoneIfNull(negativeText)

      // 任一按钮隐藏时不需要按钮间的分割线
      if (tvNegative.isGone || tvPositive.isGone) {
        viewButtonDivider.gone()
      }

      // A null callback makes the click do nothing, but the listener is still attached.
      tvNegative.setOnClickListener {
        negativeCallback?.invoke(dialog)
      }
      tvPositive.setOnClickListener {
        positiveCallback?.invoke(dialog)
      }

      // Only the positive button's text colour changes; when false, it keeps the layout's colour.
      if (isDangerOpt) {
        binding.tvPositive.setTextColor(ResUtil.getColor(R.color.function_danger))
      }
    }
  }
}
