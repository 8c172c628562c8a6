/*
 * Shows a non-cancelable ad image dialog built from an AdCommonAction. Only the constructor taking
 * the action calls init, which inflates the layout and wires the views. Tapping the image sends
 * the action string to RouterManager, dismisses and logs a click. The close icon only dismisses.
 * Setup logs a screen event tagged with a URL parsed from the action JSON.
 */
package com.dorvinia.squeak.common.base.manager.ad

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.manager.ad.bean.AdCommonAction
import com.dorvinia.squeak.common.base.manager.router.RouterManager

import org.json.JSONObject

/**
 * 通用广告弹框
 */
class AdCommonDialog : AdBaseDialog {
    private var ivAd: ImageView? = null
    private var iftvClose: IconFontTextView? = null
    private var mAdCommon: AdCommonAction?=null

    /**
     * Delegates to the styled constructor first, then stores mAdCommon before init, because
     * initView reads it.
     */
    constructor(context: Context, adCommon: AdCommonAction) : this(context, R.style.BaseCommonDialog) {
        mAdCommon = adCommon
        init()
    }

    constructor(context: Context, styleId: Int) : super(context, styleId)



    private fun init() {
        setContentView(R.layout.dialog_ad)
        // The back key and outside taps do not close the dialog; only the close icon or an image
        // tap with an action calls dismiss.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView(){
        iftvClose=findViewById(R.id.iftvClose)
        ivAd=findViewById(R.id.ivAd)

        iftvClose!!.setOnClickListener {
            dismiss()
        }

        ivAd!!.setOnClickListener {
            // An empty action makes the image tap do nothing: no routing, no dismiss and no event.
            if(!TextUtils.isEmpty(mAdCommon!!.action)){
                RouterManager.getInstance().handlePushString(context,mAdCommon!!.action)


                // This goes through AdBaseDialog.dismiss, which triggers the keyword guide because
                // isJumpDialog is true.
                dismiss()

                ZYUmsAgentUtil.onEvent(
                    "\$AppClick",
                    "\$title",
                    "活动图片弹窗",
                    "\$element_name",
                    "任意位置",
                    "page_type",
                    "matchup"
                )

            }
        }

        val layoutParams = ivAd!!.layoutParams
        // Width is the screen width minus 64dp; for example, 1080px at density 3 gives 1080 - 192
        // = 888px.
        layoutParams.width=ViewUtils.getDisplayWidth(context)-ViewUtils.dipToPx(64f)
        ivAd!!.layoutParams=layoutParams

        val url= mAdCommon!!.image
        // A positive useLocal shows the bundled drawable and ignores image; otherwise the image
        // URL is loaded.
        if (mAdCommon!!.useLocal>0) {
            Glide.with(context)
                .load(R.drawable.giveaways)
                .placeholder(R.drawable.bg_f5f5f5)
                .error(R.drawable.bg_f5f5f5)
                .transform(RoundedCorners(ViewUtils.dipToPx(20f)))
                .into(ivAd!!)
        }else{
            Glide.with(context)
                .load(url)
                .placeholder(R.drawable.bg_f5f5f5)
                .error(R.drawable.bg_f5f5f5)
                .transform(RoundedCorners(ViewUtils.dipToPx(20f)))
                .into(ivAd!!)
        }

        ZYUmsAgentUtil.onEvent(
            "ViewScreen", "\$title","活动图片弹窗","page_type","matchup",
            "page_business_id",parseAction()
        )

    }

    /**
     * 上报的跳转地址
     */
    private fun parseAction():String{
        // Starts as empty and becomes scheme, then extraData.url if present. A parse failure keeps
        // the value reached so far. For example, {"scheme":"a","extraData":"{\"url\":\"b\"}"}
        // gives "b", and non-JSON gives "".
        var url=""
        try {
            val action= mAdCommon?.action
            val obj= JSONObject(action)
            if(obj.has("scheme")){
                url=obj.getString("scheme")
                try {
                    if(obj.has("extraData")){
                        val str=obj.getString("extraData")
                        val extraObj=JSONObject(str)
                        if(extraObj.has("url")){
                            url=extraObj.getString("url")
                        }
                    }
                }catch (e:Exception){

                }
            }
        }catch (e:Exception) {
        }
        return url
    }

    override fun refresh() {
        // Logs the screen view again, without the page_business_id pair sent from initView.
        ZYUmsAgentUtil.onEvent(
            "ViewScreen", "\$title","活动图片弹窗","page_type","matchup")
    }

    override fun show() {
        super.show()
    }

    /**
     * This is always true, so every dismiss of this dialog sets the guide flag and posts the guide
     * event.
     */
    override val isJumpDialog: Boolean
        get() = true
}
