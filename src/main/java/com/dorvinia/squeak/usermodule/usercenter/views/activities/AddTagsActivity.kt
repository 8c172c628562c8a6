/*
 * Shows a screen where the user picks interest tags from a recommended set or creates their own,
 * then saves them. The activity only renders state and forwards input. It observes
 * AddTagsViewModel's LiveData for the user's tags, the recommendations, whether saving is allowed,
 * a loading flag and a save-finished flag, and it passes taps back to the view model. An intent
 * boolean selects login-flow mode or normal mode. Login-flow mode hides the header, shows a
 * next-step button and opens the main tab screen after saving, while normal mode offers a back
 * button.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ButtonUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.base.base.views.dialogs.SafeDialog
import com.dorvinia.squeak.base.base.views.widget.android_tag_view.TagView
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.AddTagsViewModel
import com.dorvinia.squeak.usermodule.usercenter.views.dialog.CreateTagDialog
import kotlinx.android.synthetic.main.activity_add_tag.*

class AddTagsActivity : BaseActivity() {
    var addTagsViewModel: AddTagsViewModel? = null
    private var mIsLoginAddTag = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_add_tag)
        // Defaults to false, so a launch without this extra runs in normal mode with the header
        // and back button visible.
        mIsLoginAddTag = intent.getBooleanExtra("IS_LOGIN_ADD_TAG", false)
        initView()
        // The header and the next-step button are mutually exclusive: exactly one of them is
        // visible for either mode.
        rlHeader.visibility = if (mIsLoginAddTag) View.GONE else View.VISIBLE
        tvNextStep.visibility = if (mIsLoginAddTag) View.VISIBLE else View.GONE
        // Scoped to this activity, so the same view model instance and its LiveData survive
        // configuration changes such as rotation.
        addTagsViewModel = ViewModelProviders.of(this).get(AddTagsViewModel::class.java)
        // The mode is handed to the view model before any refresh or save call is made.
        addTagsViewModel?.setIsLoginAddTag(mIsLoginAddTag)
        addTagsViewModel?.myTags?.observe(this, Observer { myTags ->
            tvMyTags.text = ResUtil.getString(R.string.create_tag_page_my_tags_title, myTags.size.toString() + "/3")
            tgMyTags?.setTags(myTags)
        })
        addTagsViewModel?.currentRecommendTags?.observe(this, Observer { recommendTags -> tgRecommendTags?.setTags(recommendTags) })
        addTagsViewModel?.enableDone?.observe(this, Observer { enableDone ->
            if (enableDone != null) {
                // Clickability is toggled along with the look, so a disabled button cannot trigger
                // doneAddTags.
                llSure?.setClickable(enableDone)
                if (enableDone) {
                    llSure?.setBackgroundResource(R.drawable.shape_my_info_sure_bg)
                    tvDone?.setTextColor(ResUtil.getColor(R.color.color_000000))
                } else {
                    llSure?.setBackgroundResource(R.drawable.shape_my_info_sure_un_click_bg)
                    tvDone?.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                }
            }
        })
        iftvBack?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        rlChange?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                addTagsViewModel?.refreshRecommend()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        addTagsViewModel?.loading?.observe(this, Observer { isShowLoading ->
            if (isShowLoading != null) {
                if(isShowLoading){
                    showProgressDialog()
                }else{
                    dismissProgressDialog()
                }
            }
        })
        addTagsViewModel?.finishSaveTag?.observe(this, Observer { isFinishSaveTag ->
            if (isFinishSaveTag == true) {
                if (mIsLoginAddTag) {
                    // In login-flow mode the main tab screen is opened at its default page before
                    // this screen closes.
                    NavActivityUtils.startNavTabActivity(this@AddTagsActivity, NavTabPageManager.defaultDisplayPageIndex())
                }
                // Closing happens only here, after the view model signals the save finished, not
                // directly in the button handlers.
                finish()
            }
        })
        tgRecommendTags?.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String) {
                // Returns early when the helper reports a repeat tap within its 500 ms window, so
                // rapid taps do not select repeatedly.
                if (ButtonUtils.isFastDoubleClick(-1, 500)) {
                    return
                }
                addTagsViewModel?.selectTag(text)
            }

            override fun onTagLongClick(position: Int, text: String) {}
            override fun onSelectedTagDrag(position: Int, text: String) {}
            override fun onTagCrossClick(position: Int, text: String) {}
            override fun onTagCreateClick() {}
        })
        tgMyTags?.setOnTagClickListener(object : TagView.OnTagClickListener {
            override fun onTagClick(position: Int, text: String) {
                // In the user's own tag list, both a plain tap and the cross remove the tag.
                addTagsViewModel?.deleteTag(text)
            }

            override fun onTagLongClick(position: Int, text: String) {}
            override fun onSelectedTagDrag(position: Int, text: String) {}
            override fun onTagCrossClick(position: Int, text: String) {
                addTagsViewModel?.deleteTag(text)
            }

            override fun onTagCreateClick() {
                // Opening the create dialog is skipped once the view model reports the tag limit
                // is reached.
                if (addTagsViewModel?.isMaxTag()!!) return
                val createTagDialog = CreateTagDialog(this@AddTagsActivity, object : CreateTagDialog.OnActionListener {
                    override fun onCancel() {}
                    override fun onTagCreate(tagText: String) {
                        // Passes true as the second argument, which taps on recommended tags leave
                        // out.
                        addTagsViewModel?.selectTag(tagText, true)
                    }
                })
                SafeDialog(this@AddTagsActivity, createTagDialog).show()
            }
        })
        llSure?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only starts the save; the loading and finishSaveTag observers drive the progress
                // dialog and the close.
                addTagsViewModel?.doneAddTags()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        tvNextStep?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The analytics event is logged only for the login-flow button; both buttons then
                // run the same save.
                ZYUmsAgentUtil.onEvent("EVENT_ACCOUNT_REGISTER_EXTEND_NEXT_CLICK", "type", "tag")
                addTagsViewModel?.doneAddTags()
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        // The initial loads run after every observer is attached, so their first results reach the
        // views.
        addTagsViewModel?.refreshMyTags()
        addTagsViewModel?.refreshRecommend()
    }

    fun initView() {
        // Adjusts the root content container for the status bar set up in onCreate.
        StatusBarUtil.compatStatusBar(this@AddTagsActivity, clContent)
    }

    // Back navigation is blocked while adding tags as part of the login flow
    override fun onBackPressed() {
        if (mIsLoginAddTag) return
        super.onBackPressed()
    }
}
