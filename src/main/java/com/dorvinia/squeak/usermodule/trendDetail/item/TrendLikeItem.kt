/*
 * Binds one liker's row in a like list: an avatar thumbnail requested at 60x60, the nickname, an
 * age label and a gender badge whose icon, color and background are chosen by the gender code. The
 * avatar's id is also registered through the base item model's click hook.
 */
package com.dorvinia.squeak.usermodule.trendDetail.item

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.trendDetail.bean.TrendLikeUserBean

class TrendLikeItem(parent: ViewGroup, viewType: Int) : BaseItemModel<TrendLikeUserBean>(parent, viewType) {
    override fun setItemLayoutRes(): Int {
        return R.layout.item_trend_like
    }

    override fun setData(data: TrendLikeUserBean) {
        getView<ImageView>(R.id.ivHeader).apply {
            LZImageLoader.getInstance().displayImage(
                    PictureUtil.getImageThumbUrl(data.user?.cardImage, 60, 60),
                    this,
                    ImageOptionsModel.myUserConverOptions
            )
        }
        addOnClickListener(R.id.ivHeader)

        setText(R.id.tvName, TextUtils.getValibText(data.user?.nickname))
        // Rows are recycled, so the badge container is made visible again here before the else
        // branch below may hide it for this user.
        setVisible(R.id.llSex, true)
        // Elvis binds tighter than the comparison, so a null user or age counts as 0 and only a
        // positive age takes this branch and gets its text set.
        if (data.user?.age?:0>0){
            setGone(R.id.tvAge, true)
            setText(R.id.tvAge, data.user?.age.toString())
        }else{
            setGone(R.id.tvAge, false)
        }
        //性别
        val iftSex = getView<IconFontTextView>(R.id.iftSex)
        // Each branch sets the icon's visibility itself because a recycled row may still hold the
        // previous user's state.
        when (data.user?.gender) {
            //男生
            1 -> {
                iftSex.visibility = View.VISIBLE
                iftSex.text = "\ue922"
                iftSex.setTextColor(Color.parseColor("#25b9f9"))
                //背景图重置
                setBackgroundRes(R.id.llSex, R.drawable.shage_trend_like_boy_bg)
            }
            //女生
            2 -> {
                iftSex.visibility = View.VISIBLE
                iftSex.text = "\ue921"
                iftSex.setTextColor(Color.parseColor("#ff5061"))
                setBackgroundRes(R.id.llSex, R.drawable.shage_trend_like_gril_bg)
            }
            else -> {
                iftSex.visibility = View.GONE
                //年龄为0的话 隐藏最后的性别栏目
                if (data.user?.age==0){
                    setVisible(R.id.llSex, false)
                }

            }
        }

    }
}
