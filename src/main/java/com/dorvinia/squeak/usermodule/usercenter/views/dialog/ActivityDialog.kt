/*
 * A dialog that cannot be cancelled shows an activity image with a countdown button and closes
 * itself when the countdown ends. Callers first pass the activity id, countdown length, bitmap and
 * action to show(activityId, ...), which only stores them. The no-argument show() then sets the
 * image, starts the countdown with this dialog as its callback and displays the dialog. Each tick
 * reaches onProgress, which updates the button text and the progress. The close button, the image
 * and the timeout each send an analytics event with the activity id and "close" or "go".
 */
package com.dorvinia.squeak.usermodule.usercenter.views.dialog

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.common.base.manager.router.RouterManager
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.views.dialog.PriorityDialog
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.views.widget.ActivityCountDownTextView

class ActivityDialog : PriorityDialog, ActivityCountDownTextView.Callback {

    private lateinit var mTvCountDown: ActivityCountDownTextView
    private lateinit var mIvActivity: ImageView
    private var mActivityId = 0L
    private var mAction: String = ""
    private var mImageUrl: Bitmap? = null
    private var mTotalCountDownTime = 0

    /**
     * 公共弹窗倒计时的进度
     */
    private var currentProgress = 0

    /**
     * Traced: with a total of 5 and a last onProgress(2), leftTime is 5 - 2 = 3.
     */
    val leftTime: Int
        get() = mTotalCountDownTime - currentProgress//获取倒计时剩余时间

    val progress: Int
        get() = currentProgress//获取倒计时已完成进度

    /**
     * Uses the module's BaseCommonDialog style when no theme is given.
     */
    constructor(context: Context) : this(context, R.style.BaseCommonDialog)

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {
        init()
    }

    private fun cobubsDialogClick(type: String) {
        ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_ACTIVITY_TOAST_CLICK", "activityId", mActivityId, "actionType", type)
    }

    private fun init() {
        setContentView(R.layout.dialog_activite)
        // The back key and outside touches do not close it, so only the button, the image, the
        // timeout or an explicit dismiss do.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        initView()
    }

    private fun initView() {
        mTvCountDown = findViewById(R.id.tvCountDown)
        mIvActivity = findViewById(R.id.iv_activity)

        mTvCountDown.setOnClickListener { view: View ->
            dismiss()
            cobubsDialogClick("close")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // With an empty action the tap is only tracked and the dialog stays open; otherwise the
        // action string is routed first and the dialog dismissed after it.
        mIvActivity.setOnClickListener { view: View ->
            if (!TextUtils.isEmpty(mAction)) {
                cobubsDialogClick("go")
                RouterManager.getInstance().handlePushString(context, mAction)
                dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    override fun dismiss() {
        // Every close path (button, image, timeout) passes through here, so the countdown is
        // cancelled and the bitmap reference dropped each time.
        mTvCountDown.cancelCountDown()//取消倒计时
        mImageUrl = null
        super.dismiss()
    }

    override fun onProgress(time: Int) {
        // The tick value is formatted into the button label from a string resource.
        mTvCountDown.text = ResUtil.getString(R.string.dialog_activity_btn_text, time.toString())
        currentProgress = time//记录进度
    }

    override fun onTimeEnd() {
        dismiss()
        cobubsDialogClick("close")
    }

    /**
     * Only stores the values; nothing is shown until the no-argument show() runs.
     */
    fun show(activityId: Long, countDownTime: Int, imageUrl: Bitmap, action: String) {
        mActivityId = activityId
        mTotalCountDownTime = countDownTime
        mAction = action
        mImageUrl = imageUrl
    }

    override fun show() {
        mImageUrl?.let {
            mIvActivity.setImageBitmap(mImageUrl)
        }
        // The countdown starts from the stored total with this dialog receiving the ticks and the
        // end callback.
        mTvCountDown.startCountDown(mTotalCountDownTime, this)
        super.show()
    }
}
