/*
 * Runs the template area of a recording screen: a swipeable banner of template cards, an edit view
 * for changing a card's text, and a loading/error view, switched by visibility.
 * RecordTemplateViewModel holds the state. This block observes its page status, template list and
 * current-template info, and swaps views in response. User actions such as swiping, saving an edit
 * or choosing a background call back into the view model, so the observers run again. The host
 * drives recording through preRecord, startRecord, recordSuccess and cancelRecord, and IProvider
 * tells it when to show its own record layout.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.block

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import cn.com.projectx.archDemo.base.BaseBlock
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.listeners.KeyboardChangeListener
import com.dorvinia.squeak.base.base.utils.AppManager
import com.dorvinia.squeak.base.base.utils.ViewUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews
import com.dorvinia.squeak.recordbusiness.R
import com.dorvinia.squeak.recordbusiness.record.voicescene.adapter.TemplateAdapter
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.RecordSelectBgBean
import com.dorvinia.squeak.recordbusiness.record.voicescene.bean.TemplateBean
import com.dorvinia.squeak.recordbusiness.record.voicescene.view.TemplateView
import com.dorvinia.squeak.recordbusiness.record.voicescene.viewmodel.RecordTemplateViewModel
import com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.RecordStatusView
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer
import kotlinx.android.extensions.LayoutContainer

/**
 * containerView must be non-null, since every view accessor unwraps it with !!, and each accessor
 * repeats findViewById on every use.
 */
class RecordTemplateBlock(
    var activity: BaseActivity,
    override val containerView: View?,
    private var mProvider: IProvider
) : BaseBlock(activity), LayoutContainer {
    /**
     * Only the mCurrentTemplateInfo observer writes this. It stays -1 until the view model posts.
     * The value -100 takes separate branches in page-status handling, saving and cancelling, and
     * there it is never used as an adapter index.
     */
    private var mCurrentPosition = -1
    private lateinit var mRecordTemplateViewModel: RecordTemplateViewModel
    /**
     * Only the mCurrentTemplateInfo observer writes this. Analytics, saving and the record-state
     * methods read it, and templateData exposes it.
     */
    private var mCurrentTemplateData: TemplateBean? = null
    private lateinit var mKeyboardChangeListener: KeyboardChangeListener
    /**
     * This is assigned in init after initViewModel, so its callbacks find mRecordTemplateViewModel
     * already set.
     */
    var mRecordSelectBgBlock: RecordSelectBgBlock
    /**
     * True when editing starts from a banner card and false when it starts from the edit view's
     * own listener. Save and cancel use it to choose between returning to the banner and staying
     * in the edit view.
     */
    private var mIsPreEdit = true

    private val iftvClose: IconFontTextView
        get() = containerView!!.findViewById(R.id.iftvClose)
    private val templateBanner: Banner<TemplateBean, TemplateAdapter>
        get() = containerView!!.findViewById(R.id.templateBanner)
    private val templateEditView: TemplateView
        get() = containerView!!.findViewById(R.id.templateEditView)
    private val tvEditSave: TextView
        get() = containerView!!.findViewById(R.id.tvEditSave)
    private val tvEditCancel: TextView
        get() = containerView!!.findViewById(R.id.tvEditCancel)
    private val tvTip: TextView
        get() = containerView!!.findViewById(R.id.tvTip)
    private val vException: RecordStatusView
        get() = containerView!!.findViewById(R.id.vException)
    private val ctContent: ConstraintLayout
        get() = containerView!!.findViewById(R.id.ctContent)

    /**
     * Views and listeners are set up first, then the view model and its observers. The draft and
     * template requests at the end can then post their results to observers that already exist.
     */
    init {
        initView()
        initViewModel()
        registerKeyboardListener()
        mRecordSelectBgBlock =
            RecordSelectBgBlock(activity, containerView, object : RecordSelectBgBlock.IProvider {
                override fun selectBg(recordSelectBgBean: RecordSelectBgBean?) {
                    Logz.d("RecordTemplateBlock selectBg")
                    // The chosen background is stored on the view model. The current template is
                    // then re-sent with its unchanged position, so the current-template observer
                    // runs again. Nothing is refreshed before a template has been posted.
                    mRecordTemplateViewModel.mSelectBg = recordSelectBgBean
                    mCurrentTemplateData?.let {
                        Logz.d("RecordTemplateBlock selectBg refreshCurrentTemplates")
                        mRecordTemplateViewModel.refreshCurrentTemplates(it, mCurrentPosition)
                    }
                }

                override fun getOldVoiceNews(): MyVoiceNews? {
                    return mProvider.getOldVoiceNews()
                }
            })
        mRecordTemplateViewModel.handleDraft(mProvider.getOldVoiceNews())
        mRecordTemplateViewModel.requestTrendVoiceTemplates()
    }

    private fun initView() {
        iftvClose.setOnClickListener {
            activity.finish()
        }
        // The height is the display width minus 48dp of padding minus the offset dimension. On a
        // 1080px-wide screen at density 3 with a 60px offset, that gives 1080 - 144 - 60 = 876px.
        // The edit view gets the same height so the two can swap in place.
        val layoutParams = templateBanner.layoutParams
//上下padding:48dp
//偏移:record_template_offset_high
        layoutParams.height =
            ViewUtils.getDisplayWidth(activity) - ViewUtils.dipToPx(48f) - activity.resources.getDimension(
                R.dimen.record_template_offset_high
            ).toInt()
        templateBanner.layoutParams = layoutParams
        // Clicking a card hides the banner and shows the edit view in its mode 4. It also marks
        // this as a pre-edit and enters editing, which opens the keyboard.
        val templateAdapter = TemplateAdapter(arrayListOf()) {
            val scene = mCurrentTemplateData?.sceneType
            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_CLICK", "scene", scene, "templateNumber", mCurrentTemplateData?.templateId)
            templateBanner.visibility = View.GONE
            templateEditView.visibility = View.VISIBLE
            mIsPreEdit = true
            templateEditView.refreshData(4)
            setEditStatus(true)
        }
        templateBanner.setAdapter(templateAdapter).addBannerLifecycleObserver(activity)
        templateBanner.setBannerGalleryEffect(15, 9, 0.89f)
        templateBanner.addPageTransformer(AlphaPageTransformer())
        templateBanner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Swiping does not set mCurrentPosition directly. It asks the view model to refresh,
            // and the field changes only when mCurrentTemplateInfo is posted back.
            override fun onPageSelected(position: Int) {
                Logz.d("RecordTemplateBlock onPageSelected $position")
                mRecordTemplateViewModel.refreshCurrentTemplates(
                    templateBanner.adapter.getData(position) as TemplateBean,
                    position
                )
                val scene = mCurrentTemplateData?.sceneType
                ZYUmsAgentUtil.onEvent("EVENT_RECORD_SOUNDBOTTLE_CHANGE_SENTENCE_CLICK", "scene", scene, "source", mProvider.getComeFrom(), "templateNumber", mCurrentTemplateData?.templateId, "position", position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val params = templateEditView.layoutParams
        params.height =
            ViewUtils.getDisplayWidth(activity) - ViewUtils.dipToPx(48f) - activity.resources.getDimension(
                R.dimen.record_template_offset_high
            ).toInt()
        templateEditView.layoutParams = params
        templateEditView.visibility = View.GONE
        // When editing starts from inside the edit view, mIsPreEdit is cleared, the view enters
        // mode 5 and the background picker is hidden.
        templateEditView.setTemplateListener {
            val scene = mCurrentTemplateData?.sceneType
            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_CLICK", "scene", scene, "templateNumber", mCurrentTemplateData?.templateId)
            mIsPreEdit = false
            templateEditView.refreshData(5)
            setEditStatus(true)
            mRecordSelectBgBlock.showSelectBg(false)
        }
        // Saving writes the edited text and a sceneType straight into the TemplateBean. The
        // sceneType is 2 when AppManager.isZhiya() is false and 4 when it is true.
        tvEditSave.setOnClickListener {
            ZYUmsAgentUtil.onEvent("EVENT_MOMENT_SOUNDRECORD_TEMPLATE_EDIT_RESULT")
            setEditStatus(false)
            var templateData: TemplateBean? = null
            // At -100 there is no adapter lookup, so the edited bean is mCurrentTemplateData
            // itself.
            if (mCurrentPosition == -100) {
                templateData = mCurrentTemplateData
                templateData?.content = templateEditView.getEditContent()
                templateData?.sceneType =
                    if (!AppManager.isZhiya()) 2 else 4
            } else {
                // Otherwise the bean edited here is the one the adapter holds, so the banner shows
                // the new text once it rebinds.
                templateData = templateBanner.adapter.getData(mCurrentPosition) as TemplateBean
                templateData?.content = templateEditView.getEditContent()
                templateData?.sceneType =
                    if (!AppManager.isZhiya()) 2 else 4
                // Every item is marked changed so the edited bean is rebound wherever the banner
                // shows it.
                templateBanner.adapter.notifyItemRangeChanged(
                    0,
                    templateBanner.itemCount
                )
            }
            // A pre-edit goes back to the banner. Otherwise the edit view returns to mode 3 with
            // the saved bean, the background picker reappears, and the close button comes back
            // only at -100.
            if (mIsPreEdit) {
                templateBanner.visibility = View.VISIBLE
                templateEditView.visibility = View.GONE
                iftvClose.visibility = View.VISIBLE
            } else {
                templateEditView.refreshData(3, templateData)
                mRecordSelectBgBlock.showSelectBg(true)
                if (mCurrentPosition == -100) {
                    iftvClose.visibility = View.VISIBLE
                }
            }
            // The view model re-posts the template, which also refreshes the edit view through the
            // current-template observer.
            templateData?.let {
                mRecordTemplateViewModel.refreshCurrentTemplates(it, mCurrentPosition)
            }
        }
        // Cancel mirrors the visibility changes of the matching save branch but writes no text.
        // Mode 3 is restored without passing a template.
        tvEditCancel.setOnClickListener {
            setEditStatus(false)
            if (mIsPreEdit) {
                templateBanner.visibility = View.VISIBLE
                templateEditView.visibility = View.GONE
                templateEditView.getEditText().requestFocus()
                iftvClose.visibility = View.VISIBLE
            } else {
                templateEditView.refreshData(3)
                mRecordSelectBgBlock.showSelectBg(true)
                if (mCurrentPosition == -100) {
                    iftvClose.visibility = View.VISIBLE
                }
            }
        }
        // Retry repeats both requests: the template list here and the background images in
        // mRecordSelectBgBlock.
        vException.setCallBack(object : RecordStatusView.ICallback {
            override fun onClickErrorRetry() {
                mRecordTemplateViewModel.requestTrendVoiceTemplates()
                mRecordSelectBgBlock.requestBgTrendImage()
            }
        })
        vException.resetView()
    }

    private fun initViewModel() {
        mRecordTemplateViewModel =
            ViewModelProvider(activity).get(RecordTemplateViewModel::class.java)
        mRecordTemplateViewModel.mPageStatus.observe(activity) {
            // While the position is -100, every status except 5 is ignored, null included. Loading
            // and error views therefore never cover that case.
            if (mCurrentPosition == -100 && (it == null || it != 5)) {
                //本地草稿闭环
                return@observe
            }
            // Statuses 1 to 3 hide the content, and 2 and 3 are handled identically. Status 4
            // shows a swipeable banner and status 5 goes to recordSuccess. Any other value changes
            // nothing.
            when (it) {
                1 -> {
                    ctContent.visibility = View.GONE
                    vException.showLoading()
                }
                2 -> {
                    ctContent.visibility = View.GONE
                    vException.showError()
                }
                3 -> {
                    ctContent.visibility = View.GONE
                    vException.showError()
                }
                4 -> {
                    activity.dismissProgressDialog()
                    vException.resetView()
                    ctContent.visibility = View.VISIBLE
                    templateBanner.visibility = View.VISIBLE
                    templateBanner.setUserInputEnabled(true)
                    tvTip.visibility = View.VISIBLE
                    mProvider.setRecordLayoutShow(true)
                }
                5 -> {
                    activity.dismissProgressDialog()
                    vException.resetView()
                    ctContent.visibility = View.VISIBLE
                    recordSuccess()
                }
                else -> {
                }
            }
        }
        // The list goes into the existing adapter. If the banner has no adapter yet, the update is
        // dropped.
        mRecordTemplateViewModel.mTemplateList.observe(activity) {
            Logz.d("RecordTemplateBlock mTemplateList")
            val adapter = templateBanner.adapter
            if (adapter != null) {
                Logz.d("RecordTemplateBlock mTemplateList refresh")
                adapter.setDatas(it)
                adapter.notifyDataSetChanged()
                // After every list update the banner jumps to item 1 without animation, so a
                // refresh discards any earlier swipe.
                templateBanner.setCurrentItem(1, false)
            }
        }
        // Besides storing the position and template, this refreshes the edit view with each new
        // template.
        mRecordTemplateViewModel.mCurrentTemplateInfo.observe(activity) {
            Logz.d("RecordTemplateBlock mCurrentTemplateInfo")
            mCurrentPosition = it.currentPosition
            mCurrentTemplateData = it.currentTemplate
            templateEditView.refreshData(mCurrentTemplateData)
        }
    }

    private fun registerKeyboardListener() {
        mKeyboardChangeListener = KeyboardChangeListener(activity)
        mKeyboardChangeListener.setOnSoftKeyBoardChangeListener(object :
            KeyboardChangeListener.OnSoftKeyBoardChangeListener {
            override fun onKeyBoardHide(keyboardHeight: Int) {
                // When the keyboard closes, an edit view in mode 4 drops to rest. In any other
                // mode it stays raised by TEMPLATE_TRANSLATION_Y dp, matching startRecord and
                // recordSuccess.
                if (templateEditView.mCurrentStatus == 4) {
                    templateEditView.translationY = 0f
                } else {
                    templateEditView.translationY =
                        -ViewUtils.dipToPx(TEMPLATE_TRANSLATION_Y).toFloat()
                }
            }

            // This raises the view by half the keyboard height, less 30dp. An 800px keyboard at
            // density 3 gives -400 + 90 = -310px. The halving is integer division, so -801 / 2
            // yields -400.
            override fun onKeyBoardShow(keyboardHeight: Int) {
                templateEditView.translationY =
                    -keyboardHeight / 2 + ViewUtils.dipToPx(30f).toFloat()
            }
        })
    }

    /**
     * While editing, save, cancel and the keyboard are shown and the close button and tip are
     * hidden. Leaving edit mode does not restore the close button, so callers set it themselves.
     * The host's record layout is hidden for exactly as long as editing lasts.
     */
    private fun setEditStatus(isEdit: Boolean) {
        if (isEdit) {
            tvEditSave.visibility = View.VISIBLE
            tvEditCancel.visibility = View.VISIBLE
            iftvClose.visibility = View.GONE
            tvTip.visibility = View.GONE
            activity.showSoftKeyboard(templateEditView.getEditText())
        } else {
            tvEditSave.visibility = View.GONE
            tvEditCancel.visibility = View.GONE
            tvTip.visibility = View.VISIBLE
            activity.hideSoftKeyboard()
        }
        mProvider.setRecordLayoutShow(!isEdit)
    }

    /**
     * This is reached from status 5 or called by the host. It shows the edit view in mode 3,
     * already raised, together with the background picker.
     */
    fun recordSuccess() {
        Logz.d("RecordTemplateBlock recordSuccess")
        templateEditView.translationY = -ViewUtils.dipToPx(TEMPLATE_TRANSLATION_Y).toFloat()
        templateEditView.visibility = View.VISIBLE
        templateEditView.refreshData(3, mCurrentTemplateData)
        templateBanner.visibility = View.GONE
        tvTip.visibility = View.VISIBLE
        tvTip.text =
            ResUtil.getString(R.string.record_select_template_view_impl_completion_of_recording)
        if (mCurrentPosition == -100) {
            iftvClose.visibility = View.VISIBLE
        } else {
            iftvClose.visibility = View.GONE
        }
        mProvider.setRecordLayoutShow(true)
        mRecordSelectBgBlock.showSelectBg(true)
    }

    /**
     * This hides the banner and slides the edit view, in mode 2, up over 300ms. With the default
     * 50dp at density 3 the animation runs from 0 to -150px.
     */
    fun startRecord() {
        Logz.d("RecordTemplateBlock startRecord")
        templateBanner.visibility = View.GONE
        templateEditView.visibility = View.VISIBLE
        templateEditView.refreshData(2, mCurrentTemplateData)
        val translateAnimator = ObjectAnimator.ofFloat(
            templateEditView,
            "translationY",
            0f,
            -ViewUtils.dipToPx(TEMPLATE_TRANSLATION_Y).toFloat()
        ).setDuration(300)
        translateAnimator.start()
        tvTip.text =
            ResUtil.getString(R.string.record_select_template_view_impl_recording_in_progress)
        iftvClose.visibility = View.GONE
    }

    /**
     * Swiping is locked so the template cannot change once recording is about to start. The banner
     * stays visible until startRecord.
     */
    fun preRecord() {
        Logz.d("RecordTemplateBlock preRecord")
        templateBanner.setUserInputEnabled(false)
        iftvClose.visibility = View.GONE
        tvTip.text =
            ResUtil.getString(R.string.record_select_template_view_impl_recording_in_progress)
    }

    /**
     * The edit view slides back down over 300ms. The background picker hides at once, but the
     * other state changes wait for the animation to end.
     */
    fun cancelRecord(isNewRecord: Boolean) {
        Logz.d("RecordTemplateBlock cancelRecord isNewRecord = $isNewRecord")
        val animator = ObjectAnimator.ofFloat(
            templateEditView,
            "translationY",
            -ViewUtils.dipToPx(TEMPLATE_TRANSLATION_Y).toFloat(),
            0f
        ).setDuration(300)
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                mRecordSelectBgBlock.mRecordSelectBgViewModel.cancelRecord()
                tvTip.text = ResUtil.getString(R.string.record_template_start)
                iftvClose.visibility = View.VISIBLE
                templateEditView.visibility = View.GONE
                // A new recording at -100 re-runs handleDraft with the host's old record. In every
                // other case the banner returns and can be swiped again.
                if (isNewRecord && mCurrentPosition == -100) {
                    mRecordTemplateViewModel.handleDraft(mProvider.getOldVoiceNews())
                } else {
                    templateBanner.visibility = View.VISIBLE
                    templateBanner.setUserInputEnabled(true)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
        animator.start()
        mRecordSelectBgBlock.showSelectBg(false)
    }

    val templateData: TemplateBean?
        get() = mCurrentTemplateData

    /**
     * The host implements these to toggle its record layout, to supply the previous record
     * (possibly null) and to supply the source string sent with the page-change event.
     */
    interface IProvider {
        fun setRecordLayoutShow(isShow: Boolean)

        fun getOldVoiceNews(): MyVoiceNews?

        fun getComeFrom(): String
    }

    companion object {
        /**
         * The value is in dp. It is mutable and shared by all instances, so changing it moves the
         * raised position used by startRecord, cancelRecord, recordSuccess and the keyboard
         * listener.
         */
        var TEMPLATE_TRANSLATION_Y = 50f
    }

    /**
     * This releases the keyboard listener created in init.
     */
    override fun onDestroy() {
        super.onDestroy()
        mKeyboardChangeListener.destroy()
    }
}
