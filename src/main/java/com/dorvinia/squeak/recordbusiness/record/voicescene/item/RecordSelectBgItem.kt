/*
 * Binds one background choice in the picker strip. Each bind first hides every selection and image
 * view, then shows the set that matches the bean's local and selected flags. A local entry shows
 * its photo only when it is selected and its file exists, while a remote entry always loads a
 * 60x60 thumbnail. A selected entry's highlight plays a short pop animation, and the normal path
 * ends by registering clContent for child clicks.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.item

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.RecordSelectBgBean

import java.io.File

class RecordSelectBgItem constructor(parent: ViewGroup, viewType: Int): BaseItemModel<RecordSelectBgBean>(parent, viewType) {

    override fun setItemLayoutRes(): Int {
        return R.layout.layout_select_bg_item
    }

    override fun setData(data: RecordSelectBgBean) {
        // Views are recycled, so every flag is cleared first; otherwise state from a previously
        // bound bean would remain visible.
        setVisible(R.id.viewSelectBg, false)
        setVisible(R.id.iftSelect, false)
        setVisible(R.id.iftLocalSelect, false)
        setVisible(R.id.iftUnSelectLocal, false)
        setVisible(R.id.ivSelectImage, false)
        setVisible(R.id.viewSelect, false)
        if (data.isLocal) {
            if (data.isSelect) {
                setVisible(R.id.viewSelectBg, true)
                val viewSelectBg = getView<View>(R.id.viewSelectBg)
                scaleBg(viewSelectBg)
                setVisible(R.id.iftLocalSelect, true)
                setVisible(R.id.viewSelect, true)
                setVisible(R.id.ivSelectImage, true)
                val ivSelectImage = getView<ImageView>(R.id.ivSelectImage)
                // If the path is null or empty, the image view is shown but nothing is loaded into
                // it.
                if (!TextUtils.isNullOrEmpty(data.localPath)) {
                    if (!File(data.localPath!!).exists()) {
                        ivSelectImage.setImageBitmap(null)
                        // Returning here also skips the click registration at the end of setData.
                        return
                    }
                    Glide.with(getContext()).load(Uri.fromFile(File(data.localPath))).into(ivSelectImage)
                }
            } else {
                setVisible(R.id.iftUnSelectLocal, true)
            }
        } else {
            setVisible(R.id.ivSelectImage, true)
            // Asks for a 60x60 thumbnail URL of imgUrl rather than the full image.
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(data.imgUrl, 60, 60),
                    getView<ImageView>(R.id.ivSelectImage),
                    ImageOptionsModel.TemplateSelectBg
            )
            if (data.isSelect) {
                setVisible(R.id.viewSelectBg, true)
                val viewSelectBg = getView<View>(R.id.viewSelectBg)
                scaleBg(viewSelectBg)
                setVisible(R.id.iftSelect, true)
                setVisible(R.id.viewSelect, true)
            }
        }
        // Makes taps on clContent reach the adapter's onItemChildClick listener.
        addOnClickListener(R.id.clContent)
    }

    /**
     * Scales the highlight from 0.82 up to 1.1 and back to 1.0 on both axes together over 200 ms,
     * eased in and out; it replays on every bind of a selected item.
     */
    private fun scaleBg(viewSelectBg: View) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(ObjectAnimator.ofFloat(viewSelectBg, "scaleX", 0.82f, 1.1f, 1f).setDuration(200),
                ObjectAnimator.ofFloat(viewSelectBg, "scaleY", 0.82f, 1.1f, 1f).setDuration(200))
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.start()
    }
}
