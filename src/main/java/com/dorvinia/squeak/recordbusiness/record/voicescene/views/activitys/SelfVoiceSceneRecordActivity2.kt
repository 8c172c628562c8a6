/*
 * Runs a voice-recording page built from three blocks that share the root view: a ready/countdown
 * overlay, a template block and a record control block. The control block drives the flow through
 * its provider callbacks, which switch the overlays, update the template and decide whether back
 * navigation is allowed. When the user finishes, the view model is asked for a trend id. Its
 * LiveData answer removes any earlier draft, builds and releases a MyVoiceNews on the IO executor,
 * and leaves the page. Intent extras, read before the blocks are built, decide the register-flow
 * exits and whether an earlier draft is restored.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.activitys

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.appsflyer.AppsFlyerLib
import com.luojilab.router.facade.annotation.RouteNode
import com.yalantis.ucrop.UCrop
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.cylavik.sdk.platformtools.executor.ThreadExecutor
import com.dorvinia.squeak.base.base.models.sp.SharedPreferencesCommonUtils
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.EmailVerityManager
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.TransitionUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.loadBackgroundCheckLowMemory
import com.dorvinia.squeak.common.base.utils.photo.PhotoUtil
import com.dorvinia.squeak.common.base.utils.photo.UCropUtil
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.record.voicescene.block.RecordControlBlock
import com.dorvinia.squeak.recordbusiness.record.voicescene.block.RecordPreBlock
import com.dorvinia.squeak.recordbusiness.record.voicescene.block.RecordTemplateBlock
import com.dorvinia.squeak.recordbusiness.record.voicescene.manager.RecordVoiceNewsManager
import com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel.SelfVoiceRecordMainViewModel
import kotlinx.android.synthetic.main.activity_record_self_voice_scene2.*
import java.io.File
import java.lang.ref.WeakReference

@RouteNode(path = "/bottlePage")
class SelfVoiceSceneRecordActivity2 : BaseActivity() {
    private var mIsFromAlbum: Boolean = false
    /**
     * Request code that hasRecordPermission passes to requestPermissions when it asks for the
     * microphone.
     */
    private val PERMISSION_REQUEST_RECORD = 1000000 //录音权限
    private lateinit var mRecordPre: RecordPreBlock
    private lateinit var mRecordControlBlock: RecordControlBlock
    private lateinit var mRecordTemplateBlock: RecordTemplateBlock
    private lateinit var mMainViewModel: SelfVoiceRecordMainViewModel
    private var mOldVoiceNews: MyVoiceNews? = null

    /**
     * When true, onBackPressed swallows back and handlefinish sets the voice bit before opening
     * the nav tab screen.
     */
    private var mIsRegisterProcess = false // 是否是注册流程

    private var mComeFrom  = "" //进入页面的来源

    /**
     * Equals 4 (binary 100); handlefinish tests it with and and adds it with or, so the other bits
     * of the stored flag stay unchanged.
     */
    val IS_IDENTIFICATION_VOICE = 1 shl 2 //验证了声音

    /**
     * A positive value at start means a stored draft is being edited. It is overwritten with the
     * id returned by the view model before mergeNews force-unwraps it.
     */
    private var mTrendId: Long? = 0 //初始化的动态id

    /**
     * False from the ready phase until a cancel or re-record, and false after a completed take;
     * onBackPressed ignores back while it is false.
     */
    private var mIsEnableReturn: Boolean = true//是否可以返回

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate and setContentView add content,
        // or requestFeature throws.
        window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
        window.returnTransition = TransitionUtils.getAndSetFadeTransitions(500, 2)
        window.enterTransition = TransitionUtils.getAndSetSlideTransitions(500, Gravity.BOTTOM, true, true)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_self_voice_scene2)
        StatusBarUtil.compatStatusBar(this, vRootView)
        // Extras are read before initBlock so that mOldVoiceNews and mComeFrom are already set
        // when the template provider and resetFinishRecord read them.
        resloveIntentBundleExtra()

        mMainViewModel = ViewModelProvider(this).get(SelfVoiceRecordMainViewModel::class.java)
        initBlock()
        initViewModelObserve()
    }

    private fun initBlock() {
        vRootView.loadBackgroundCheckLowMemory(vRootView.context, R.drawable.bg_self_record)
        // The template provider calls mRecordControlBlock, which is lateinit and assigned only
        // afterwards, so that callback throws if it fires while the template block is being
        // constructed.
        mRecordPre = RecordPreBlock(this, vRootView, object : RecordPreBlock.IProvider {})
        mRecordTemplateBlock = RecordTemplateBlock(this, vRootView, object : RecordTemplateBlock.IProvider {
            override fun getOldVoiceNews(): MyVoiceNews? = this@SelfVoiceSceneRecordActivity2.mOldVoiceNews

            override fun getComeFrom(): String = this@SelfVoiceSceneRecordActivity2.mComeFrom

            override fun setRecordLayoutShow(isShow: Boolean) {
                mRecordControlBlock.setShowRecordLayout(isShow)
            }
        })
        mRecordControlBlock = RecordControlBlock(this, vRootView, object : RecordControlBlock.IProvider {
            // Enters the preparation phase: back is disabled and the ready overlay is shown before
            // the template is told to prepare.
            override fun onRecordPre() {
                Logz.d("SelfVoiceSceneRecordActivity2 onRecordPre")
                mIsEnableReturn = false
                mRecordPre.showReadyView()
                mRecordTemplateBlock.preRecord()
            }

            override fun onStartRecord() {
                Logz.d("SelfVoiceSceneRecordActivity2 onStartRecord")
                mRecordPre.hideReadyView()
                mRecordTemplateBlock.startRecord()
            }

            // A complete take keeps back blocked until the user releases or re-records. A
            // cancelled take re-enables back and cancels the template with false.
            override fun onFinishRecord(isComplete: Boolean) {
                Logz.d("SelfVoiceSceneRecordActivity2 onFinishRecord")
                if (isComplete) {
                    cobusCompleteRecord()
                    mIsEnableReturn = false
                    mRecordTemplateBlock.recordSuccess()
                } else {
                    cobusCancelRecord()
                    mIsEnableReturn = true
                    mRecordTemplateBlock.cancelRecord(false)
                }
            }

            override fun onCheckRecordPermission(): Boolean {
                // While permission is missing this returns false and shows the system prompt, so
                // the caller sees no permission on the first attempt.
                return hasRecordPermission()
            }

            override fun onShowCountDown(time: Int) {
                Logz.d("SelfVoiceSceneRecordActivity2 onShowCountDown")
                mRecordPre.showCountDown(time)
            }

            // Re-recording also deletes the stored draft and clears mOldVoiceNews, so a later
            // release is not reported as a retry.
            override fun onNewRecord() {
                Logz.d("SelfVoiceSceneRecordActivity2 onNewRecord")
                cobusNewRecord()
                removeOldNews()
                mIsEnableReturn = true
                mRecordTemplateBlock.cancelRecord(true)
            }

            // The network check runs first, then the email-verification dialog; either one returns
            // before any event or request. The duration is floored at 5000, so a 3200 ms take is
            // sent as 5000. The answer arrives through getInitTrendIdLiveData.
            override fun onAchieve(duration: Long, size: Long, filePath: String?, templateId: Long) {
                Logz.d("SelfVoiceSceneRecordActivity2 onAchieve")
                if (!ModuleServiceUtil.HostService.module.isNetworkConnected) {
                    ShowUtils.toast(ResUtil.getString(com.dorvinia.squeak.common.R.string.common_no_net_hint))
                    return
                }
                if (EmailVerityManager.isShowVerityDialogInActivity(WeakReference(this@SelfVoiceSceneRecordActivity2), "moment")) {
                    return
                }
                cobusAchieve()
                cobusClickMoment()
                val data = mRecordTemplateBlock.templateData
                val selectBg = data?.selectBg
                mMainViewModel.getInitTrendId(
                        data?.content,
                        data?.sceneType ?: 0,
                        selectBg?.imgUrl.toString(),
                        duration.coerceAtLeast(5000))
            }

        })
        // Restoring a draft puts the control block straight into its finished state, using the
        // saved file path and length.
        mOldVoiceNews?.let {
            mRecordControlBlock.resetFinishRecord(it.voicePath, it.voiceTime)
        }
    }

    /**
     * Builds the record to publish from the current control and template state. mTrendId must hold
     * the view model's id, or the !! throws. Voice time is floored at 5000 as in onAchieve.
     * Calling toString on a null background field stores the text "null". Without template data,
     * the image, template and content fields keep their defaults.
     */
    private fun mergeNews(): MyVoiceNews {
        val myVoiceNews = MyVoiceNews()
        myVoiceNews.trendId = mTrendId!!
        myVoiceNews.stepId = 1
        if (ZySessionDbHelper.getSession().hasSession()) {
            myVoiceNews.userId = ZySessionDbHelper.getSession().sessionUid
        }
        myVoiceNews.voicePath = mRecordControlBlock.mRecordPath.toString()
        myVoiceNews.voiceTime = mRecordControlBlock.mRecordTime.coerceAtLeast(5000)
        myVoiceNews.soundMagicModelType = mRecordControlBlock.getSoundMagicModelReportType()
        mRecordTemplateBlock.templateData?.let {
            myVoiceNews.imagePath = it.selectBg?.localPath.toString()
            myVoiceNews.imageUrl = it.selectBg?.imgUrl.toString()
            myVoiceNews.templateId = it.templateId
            myVoiceNews.extra = it.extraData
            myVoiceNews.newsContent = it.content
            myVoiceNews.sceneType = it.sceneType
        }
        return myVoiceNews
    }

    private fun releaseNews() {
        // mergeNews runs on the IO thread, so it reads the block state when the task executes, not
        // when releaseNews is called.
        ThreadExecutor.IO.execute(Runnable {
            val myVoiceNews = mergeNews()
            RecordVoiceNewsManager.releaseNews(myVoiceNews)
        })
    }

    private fun removeOldNews() {
        // The field is cleared at once, so a second call does nothing. The draft is then deleted
        // off the main thread using the captured id; a null trendId becomes 0.
        mOldVoiceNews?.let {
            val id = it.trendId ?: 0L
            mOldVoiceNews = null
            ThreadExecutor.IO.execute { RecordVoiceNewsManager.removeNews(id, true) }
        }
    }


    fun hasRecordPermission(): Boolean {
        // 判断系统版本是否为6.0以上, 小于6.0的默认有权限
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            return true
        }
        val permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), PERMISSION_REQUEST_RECORD)
            return false
        }
        return true
    }

    fun initViewModelObserve() {
        mMainViewModel.let {
            // Observers are bound to this activity's lifecycle and stop delivering once it is
            // destroyed.
            it.showLoadingLiveData.observe(this, Observer {
                if (it) {
                    showProgressDialog(false)
                } else {
                    dismissProgressDialog()
                }
            })
            it.getInitTrendIdLiveData.observe(this, Observer {
                // A trendId of 0 is treated as failure and reported with rCode. Negative ids, and
                // positive ids with no recorded path, do nothing.
                if (it.trendId == 0L) {
                    ShowUtils.toast(ResUtil.getString(R.string.record_release_failed))
                    cobusMomentResult(it.rCode)
                } else if (it.trendId > 0) {
                    if (!TextUtils.isEmpty(mRecordControlBlock.mRecordPath)) {//录音存在的话
                        // The old draft is removed by its own id. mTrendId must be set before
                        // releaseNews, because mergeNews reads it, and handlefinish may close the
                        // page while that IO task is still running.
                        removeOldNews()
                        mTrendId = it.trendId
                        releaseNews()
                        handlefinish()
                    }
                }
            })
        }
    }

    /**
     * There are three exits. In the register process the voice bit is set and the nav tab screen
     * opens. When COME_FROM is "register", only the nav tab screen opens. Otherwise the page just
     * finishes with its return transition.
     */
    fun handlefinish() {
        if (mIsRegisterProcess) { //注册流程
            val session = ZySessionDbHelper.getSession()
            // The cast throws if the stored value is not an Int.
            val flag = session.getValue(12) as Int
            Logz.d("login mFlag=%s", flag)
            // Example: a flag of 3 (011) and 4 gives 0, so 3 or 4 = 7 is written. A flag of 5
            // already holds the bit and is left as it is.
            if ((flag and IS_IDENTIFICATION_VOICE) == 0) {
                session.setValue(12, flag or IS_IDENTIFICATION_VOICE) // 标记验证声音状态(把标志位左移2位，在flag基础上｜=100)
            }
            NavActivityUtils.startNavTabActivity(this, NavTabPageManager.defaultDisplayPageIndex())
            finishAfterTransition()
        } else if ("register" == mComeFrom) {
            NavActivityUtils.startNavTabActivity(this, NavTabPageManager.defaultDisplayPageIndex())
            finishAfterTransition()
        } else {
            finishAfterTransition()
        }
    }


    /**
     * actionType is "retry" while a stored draft exists, otherwise "upload". Nothing is sent
     * without template data.
     */
    fun cobusClickMoment() {
        mRecordTemplateBlock.templateData?.let {
            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_POSTBTN_CLICK",
                    "momentType", "soundrecord", "titleName", it.content,
                    "voiceDuration", mRecordControlBlock.mRecordTime, "actionType", if (mOldVoiceNews == null) "upload" else "retry")
        }
    }


    fun cobusAchieve() {
        mRecordTemplateBlock.templateData?.let {
            val sceneType = it.sceneType
            val type = mRecordControlBlock.getSoundMagicModelReportType()
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_COMPLETE_CLICK",
                    "scene", sceneType,
                    "source", mComeFrom,
                    "type", type,
                    "duration", mRecordControlBlock.mRecordTime,
                    "templateNumber", it.templateId)
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_tutorial_completion", null)
            // The counter is read, incremented and saved. The extra event fires only when the new
            // count is exactly 10: stored 9 gives 10 and fires, stored 10 gives 11 and does not.
            var tutorialCompleteTimes = SharedPreferencesCommonUtils.getTutorialCompleteTimes() + 1
            if (tutorialCompleteTimes == 10) {
                AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_tutorial_completion_10", null)
                ZYUmsAgentUtil.onEvent("af_tutorial_completion_10", true)
            }
            SharedPreferencesCommonUtils.setTutorialCompleteTimes(tutorialCompleteTimes)
        }
    }

    fun cobusCompleteRecord() {
        mRecordTemplateBlock.templateData?.let {
            val sceneType = it.sceneType
            val type = mRecordControlBlock.getSoundMagicModelReportType()
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK",
                    "scene", sceneType,
                    "type", type,
                    "source", mComeFrom,
                    "duration", mRecordControlBlock.mRecordTime,
                    "templateNumber", it.templateId)
        }
    }

    fun cobusNewRecord() {
        mRecordTemplateBlock.templateData?.let {
            val sceneType = it.sceneType
            val type = mRecordControlBlock.getSoundMagicModelReportType()
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RERECORD_CLICK",
                    "scene", sceneType,
                    "source", mComeFrom,
                    "type", type,
                    "templateNumber", it.templateId)
        }
    }

    /**
     * Uses the same event name as cobusCompleteRecord, with the same fields in a different order.
     */
    fun cobusCancelRecord() {
        mRecordTemplateBlock.templateData?.let {
            val sceneType = it.sceneType
            var time = mRecordControlBlock.mRecordTime
            ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_RECORD_CLICK",
                    "scene", sceneType,
                    "source", mComeFrom,
                    "duration", time,
                    "type", mRecordControlBlock.getSoundMagicModelReportType(),
                    "templateNumber", it.templateId)
        }
    }


    /**
     * momentId 0 and result "failed" are fixed; this is called only from the trendId 0 branch.
     */
    fun cobusMomentResult(errType: Int) {
        mRecordTemplateBlock.templateData?.let {
            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_POSTBTN_RESULT",
                    "momentId", 0, "momentType", "soundrecord", "titleName", it.content,
                    "voiceDuration", mRecordControlBlock.mRecordTime, "actionType", 1,
                    "errorType", errType, "result", "failed")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The 5001 branch crops the image at PhotoUtil.imgPathUri and the 5002 branch crops the
        // returned data URI. Each records the source in mIsFromAlbum, and the crop result then
        // replaces the background with the cropped file.
        when (requestCode) {
            UCrop.REQUEST_CROP -> {
                when (resultCode) {
                    RESULT_OK -> {
                        if (data != null) {
                            val resultUri = UCrop.getOutput(data)
                            if (resultUri != null) {
                                val refreshImageFile = File(PhotoUtil.getImageAbsolutePath(this, resultUri))
                                mRecordTemplateBlock.mRecordSelectBgBlock.mRecordSelectBgViewModel.refreshLocalBg(refreshImageFile.path)
                                ZYUmsAgentUtil.onEvent("EVENT_MOMENT_COVER_CHANGE_CLICK", "source", if (mIsFromAlbum) "gallery" else "camera")
                            }
                        }
                    }
                    UCrop.RESULT_ERROR -> {
                        if (data != null) {
                            UCrop.getError(data)
                        }
                    }
                    else -> if (mIsFromAlbum) {
                        PhotoUtil.openLocalImage(this)
                    } else {
                        PhotoUtil.takePhoto(this)
                    }
                }
            }
            5001 -> {
                if (resultCode == RESULT_OK) {
                    val photoUri = PhotoUtil.imgPathUri
                    if (photoUri != null) {
                        mIsFromAlbum = false
                        UCropUtil.initUCrop(this, photoUri, false)
                    }
                }
            }
            5002 -> {
                if (resultCode == RESULT_OK && data != null && data.data != null) {
                    mIsFromAlbum = true
                    UCropUtil.initUCrop(this, data.data!!, false)
                }
            }
        }
        // super runs for every request code, including those handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * COME_FROM falls back to an empty string. A positive id loads the stored draft on the calling
     * thread before the blocks are built.
     */
    fun resloveIntentBundleExtra() {
        if (intent != null) {
            mIsRegisterProcess = intent.getBooleanExtra("IS_REGISTER_PROCESS", false)
            mComeFrom = intent.getStringExtra("COME_FROM") ?: ""
            mTrendId = intent.getLongExtra("IS_REGISTER_PROCESS",0)
            if (mTrendId!! > 0) {
                mOldVoiceNews = RecordVoiceNewsManager.getVoicesNews(mTrendId!!)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 103 is handled. The first two results must be granted, or a toast
            // explains which one is missing. An empty result array skips both checks and goes
            // straight to takePhoto, whose exceptions are discarded.
            103 -> {
                if (grantResults.isNotEmpty()) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        //用户不同意，向用户展示该权限作用
                        ShowUtils.toast(getString(R.string.user_my_info_activity_there_is_no_camera_privilege_please_open_it_in_system_settings))
                        return
                    }
                    if (grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        //用户不同意，向用户展示该权限作用
                        ShowUtils.toast(getString(R.string.user_my_info_activity_no_file_permissions_please_open_it_in_system_settings))
                        return
                    }
                }
                try {
                    PhotoUtil.takePhoto(this)
                } catch (e: java.lang.Exception) {
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while a take is in progress or finished, and always during the register
        // process.
        if(mIsEnableReturn){
            if (mIsRegisterProcess){
                return
            }
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including the return from the photo picker and the cropper, so
        // one visit can send it several times.
        ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_HOMEPAGE_EXPOSURE", "source", mComeFrom, "scene","")
    }

}
