/*
 * Connects the record control widget under R.id.recordLayout to a RecordControlViewModel that is
 * shared across the activity. It also forwards the widget's recording events to the host through
 * IProvider. Most callbacks notify the provider first and then drive the ViewModel to start,
 * complete, cancel, play or achieve a recording. mRecordPath and mRecordTime copy the ViewModel's
 * values for the host, and resetFinishRecord pushes a saved path and duration back into the
 * ViewModel and widget. A 700 ms timer started on the last countdown tick begins recording, and
 * onPause cancels it.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.block

import android.text.TextUtils
import android.view.View

import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel
import com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel.RecordControlViewModel
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview.RecordControlLayout

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.extensions.LayoutContainer

class RecordControlBlock(mActivity: BaseActivity, override val containerView: View?, mProvider: IProvider) : BaseBlock(mActivity), LayoutContainer,
        RecordControlLayout.OnRecordListener {
    private lateinit var mRecordControlViewModel: RecordControlViewModel
    private val mProvider: IProvider
    val TAG = "RecordControlBlock"

    var mRecordPath: String? = null
    var mRecordTime: Long = 0

    var mActivity: BaseActivity

    /**
     * The ViewModel must be assigned before the listener is registered, so the lateinit field is
     * set before the widget can call back into this block.
     */
    init {
        this.mActivity = mActivity
        this.mProvider = mProvider
        initViewModel()
        initListener()
    }

    private var disposable: Disposable? = null
    /**
     * Disposing the previous timer first leaves at most one pending start; recording begins in
     * onComplete after 700 ms, while ticks and errors are ignored.
     */
    private fun delayRecord() {
        disposable?.dispose()
        Observable.timer(700, TimeUnit.MILLISECONDS).subscribe(object : Observer<Long> {
            override fun onComplete() {
                mRecordControlViewModel.startRecord()
            }

            override fun onSubscribe(d: Disposable) {
                // The subscription is kept so that onPause or a repeated countdown can cancel a
                // start that has not fired yet.
                disposable = d
            }

            override fun onNext(t: Long) {
            }

            override fun onError(e: Throwable) {
            }

        })
    }

    private fun initViewModel() {
        // The provider is scoped to the activity, so any other block in the same activity that
        // asks for this class gets the same instance.
        mRecordControlViewModel = ViewModelProvider(mActivity).get(RecordControlViewModel::class.java)
    }

    override fun checkRecordPermission(): Boolean {
        Logz.d("$TAG checkRecordPermission mProvider.onFinishRecord")
        return mProvider.onCheckRecordPermission()
    }

    fun getSoundMagicModelReportType(): String {
        val model = containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).getSoundMagicModel()
        // Falls back to the default model's reportType when the widget has no model or its
        // reportType is null or empty.
        if (model == null || TextUtils.isEmpty(model.reportType)) {
            return SoundMagicModel.DEFAULT.reportType
        }
        return model.reportType
    }

    fun initListener() {
        containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).setOnRecordListener(this)
    }


    /**
     * Scene id, template id and source are fixed here as 0, 0 and "".
     */
    override fun getSceneId(): Long {
        return 0
    }

    override fun getTemplateId(): Long {
        return 0
    }

    override fun getSource(): String {
        return ""
    }



    override fun onCancelPlay() {
        Logz.d("$TAG onCancelPlay")
        mRecordControlViewModel.stopRecordVoice()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRecordControlViewModel.releaseRes()
    }

    override fun onNewRecord() {
        Logz.d("$TAG onNewRecord")
        mProvider.onNewRecord()
        mRecordControlViewModel.onNewRecord()
    }

    override fun onPause() {
        super.onPause()
        containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).onPause()
        // Cancels a pending delayed start so that recording is not started while paused.
        disposable?.dispose()
        mRecordControlViewModel.stopZYPlay()

    }

    override fun onPlayRecord() {
        mRecordControlViewModel.playRecordVoice()
    }

    override fun onRecordAchieve() {
        // Nothing is reported to the host unless the ViewModel holds a non-empty path.
        if (!TextUtils.isEmpty(mRecordControlViewModel.mRecordPath)) {
            val file = File(mRecordControlViewModel.mRecordPath)
            // 保存信息到草稿
            mRecordPath = mRecordControlViewModel.mRecordPath
            mRecordTime = mRecordControlViewModel.mRecordTime
            // Duration is in milliseconds from the ViewModel, and size is file.length() in bytes,
            // which is 0 if the file is missing; the template id is always sent as 0.
            mProvider.onAchieve(mRecordControlViewModel.mRecordTime, file.length(), file.absolutePath, 0)
            mRecordControlViewModel.achieve()
        }
    }

    override fun onRecordComplete(time: Int) {
        // The widget reports whole seconds, which are stored as milliseconds, so 12 becomes 12000.
        mRecordTime = time * 1000L
        Logz.d("$TAG onRecordComplete ")
        mProvider.onFinishRecord(true)
        mRecordControlViewModel.completeRecord(time)
    }

    override fun onClickSoundMagicChoose() {
    }

    override fun onRecordCompleteMax(time: Int) {
        mRecordTime = time * 1000L
        Logz.d("$TAG onRecordCompleteMax")
        mProvider.onFinishRecord(true)
        mRecordControlViewModel.completeRecord(time)
    }

    override fun onRecordPre() {
        Logz.d("$TAG onRecordPre")
        mProvider.onRecordPre()
    }

    override fun onRecordPreCancel() {
    }

    override fun onRecordingCancel(time: Int) {
        Logz.d("$TAG onRecordingCancel")
        mRecordTime = time * 1000L
        mProvider.onFinishRecord(false)
        mRecordControlViewModel.cancelRecord()

    }

    override fun onShowCountDown(time: Int) {
        // Only the final tick, 1, schedules the delayed start; every tick, including 1, is still
        // passed on to the provider.
        if (time == 1) {
            delayRecord()
        }
        mProvider.onShowCountDown(time)
    }

    override fun onStartRecord() {
        Logz.d("$TAG onStartRecord")
        mProvider.onStartRecord()
    }

    fun resetFinishRecord(recordPath: String?, recordTime: Long) {
        val file = File(recordPath)
        if (file.exists()) {
            mRecordControlViewModel.mRecordPath = recordPath
            mRecordControlViewModel.mRecordTime = recordTime
            // Converts milliseconds back to whole seconds by integer division for the widget, so
            // 12500 becomes 12.
            containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).setComplete((recordTime / 1000).toInt())
        }else{
            Logz.d("草稿文件不存在")
        }
    }

    fun setShowRecordLayout(isShow: Boolean) {
        if (isShow) {
            containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).visibility = View.VISIBLE
        } else containerView!!.findViewById<RecordControlLayout>(R.id.recordLayout).visibility = View.GONE
    }

    /**
     * The host implements these callbacks; the value from onCheckRecordPermission is returned
     * directly to the widget.
     */
    interface IProvider {
        // 开始录音
        fun onStartRecord()

        // 结束录音
        fun onFinishRecord(isComplete: Boolean)

        // 录制完成
        fun onAchieve(duration: Long, size: Long, filePath: String?, templateId: Long)

        // 倒计时需要的时间
        fun onShowCountDown(time: Int)

        //  录制准备的事情
        fun onRecordPre()

        // 开始创作声音
        fun onNewRecord()


        fun onCheckRecordPermission(): Boolean
    }
}
