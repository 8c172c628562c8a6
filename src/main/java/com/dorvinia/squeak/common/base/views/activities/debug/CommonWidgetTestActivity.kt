/*
 * A debug screen that exercises the shared button and alert dialog widgets. It inflates one
 * view-binding layout. It then wires click handlers that switch button loading, disabled and
 * colour states and open two variants of CommonAlertDialog. All setup runs once from onCreate, and
 * every handler reaches its views through the lazily created binding.
 */
package com.dorvinia.squeak.common.base.views.activities.debug

import android.graphics.Color
import android.os.Bundle
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.view.dialog.CommonAlertDialog
import com.dorvinia.squeak.common.databinding.ActivityCommonDebugCommonWidgetBinding

class CommonWidgetTestActivity : BaseActivity() {


    /**
     * Created on first access, which is setContentView in onCreate; later accesses reuse the same
     * binding, so the content view and every handler share one view tree.
     */
    val binding by lazy {
        ActivityCommonDebugCommonWidgetBinding.inflate(layoutInflater)
    }

    private fun configCommonButton() {
        binding.btnCommon.setOnClickListener {
            binding.btnCommon.showLoading()
            // Simulates a two-second operation: after 2000 ms the spinner is cleared, but only if
            // the button is still loading, so a reset made elsewhere in the meantime is not
            // repeated.
            binding.btnCommon.postDelayed({
                if (binding.btnCommon.isLoading()) {
                    binding.btnCommon.hideLoading()
                }
            }, 2000)

        }

        // Set once during setup, so this button shows its disabled state from the start.
        binding.btnCommonNotEnable.setDisable(true)

        binding.btnTertiarySmall.setOnClickListener {
            binding.btnTertiarySmall.showLoading()
            binding.btnTertiarySmall.postDelayed({
                if (binding.btnTertiarySmall.isLoading()) {
                    binding.btnTertiarySmall.hideLoading()
                }
            }, 2000)
        }

        binding.btnCustomColor.setOnClickListener {

            // Each click reapplies the same colours; nothing switches them back to the defaults.
            binding.btnCustomColor.setTextColor(Color.GREEN)
            binding.btnCustomColor.setIconColor(Color.GREEN)
            binding.btnCustomColor.setBackgroundColor(Color.BLACK)
        }

    }


    private fun configDefaultAlertDialog() {
        binding.btnShowDefaultAlertDialog.setOnClickListener {
            CommonAlertDialog(
                context = this,
                title = "这个是标题",
                message = "这个是提示语，可以写很多很多很多很多很多很多很多很 多很多测试一下",
                confirmBtnText = "Confirm",
                cancelBtnText = "Cancel",
                confirmListener = { dialog ->
                    dialog.dismiss()
                },
                cancelListener = { dialog ->
                    dialog.dismiss()
                }
            ).show()
        }
    }

    private fun configPicAlertDialog() {
        binding.btnShowPicAlertDialog.setOnClickListener {
            // Same dialog as the default variant plus an image URL and a placeholder drawable;
            // both buttons only dismiss it.
            CommonAlertDialog(
                context = this,
                title = "这个是标题",
                message = "这个是提示语，可以写很多很多很多很多很多很多很多很 多很多测试一下",
                confirmBtnText = "Confirm",
                cancelBtnText = "Cancel",
                imageUrl = "https://img.win3000.com/m00/d6/f0/39de3b0c924e419833db0c8aab402dd6.jpg",
                placeHolderId = com.dorvinia.squeak.common.R.drawable.bg_gradient_3,
                confirmListener = { dialog ->
                    dialog.dismiss()
                },
                cancelListener = { dialog ->
                    dialog.dismiss()
                }
            ).show()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        StatusBarUtil.compatStatusBar(this@CommonWidgetTestActivity, binding.root)

        configCommonButton()
        configDefaultAlertDialog()
        configPicAlertDialog()
    }
}
