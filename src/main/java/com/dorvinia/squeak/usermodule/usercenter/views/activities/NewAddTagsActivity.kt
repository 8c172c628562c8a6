/*
 * Lets the user choose profile tags from server-provided category trees plus free-form custom
 * tags, then saves the choice through NewAddTagsViewModel. onCreate wires the views and LiveData
 * observers, then calls refreshMyTags. The myTags observer rebuilds the custom-tag list and its
 * adapter, then requests recommended tags. The tagItemJsob observer parses the tag tree, marks
 * tree tags the user already owns, moves the user's other tags into the custom list and adds one
 * TagChildView per category. Selection counts combine customTagList with every TagChildView. The
 * confirm button serializes the selection with Gson for saveTags, and the finishSaveTag observer
 * logs results and closes the page.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.Space
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.google.gson.Gson
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.kotlin.safeShow
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.ShowUtils
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.inputfilter.MaxTextLengthFilter
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.bean.TagBean
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.manager.NavTabPage.NavTabPageManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.TagsUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.kt.extention.asColor
import com.dorvinia.squeak.common.base.utils.kt.extention.asString
import com.dorvinia.squeak.common.base.view.dialog.CommonEditDialog
import com.dorvinia.squeak.common.base.views.tag.FlowLayout
import com.dorvinia.squeak.common.base.views.tag.TagAdapter
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.base.utils.UserTracker
import com.dorvinia.squeak.usermodule.usercenter.model.CustomTag
import com.dorvinia.squeak.usermodule.usercenter.view.TagChildView
import com.dorvinia.squeak.usermodule.usercenter.viewmodel.NewAddTagsViewModel
import com.dorvinia.squeak.usermodule.usercenter.views.dialog.CreateTagDialog
import kotlinx.android.synthetic.main.activity_new_add_tag.*
import kotlin.math.min

@RouteNode(path = "/editTagsPage")
class NewAddTagsActivity : BaseActivity() {
    /**
     * True when the page is opened from the registration flow: back is then blocked, a skip button
     * is shown, and a finished save opens the main tab page.
     */
    private var isLoginAddTag = false
    /**
     * Type-2 placeholder that renders as the create-tag button; it is kept as the last element of
     * customTagList.
     */
    private val customAddTag =
        CustomTag("", 2)

    /**
     * Full tag tree parsed from tagItemJsob; the confirm button reads isSelect on its Tags to
     * collect tree selections.
     */
    private var allTagList = mutableListOf<TagBean>()

    // 存放配置好的标签数据，方便统计选中个数
    private var selectConfigTagList = mutableListOf<Tags>()
    /**
     * Adapter data for the custom-tag flow layout: type-1 entries are user tags, and customAddTag
     * is the create entry.
     */
    private var customTagList = mutableListOf<CustomTag>()
    /**
     * One view per tree category with type 1; caluSystemTagCount sums their selected counts.
     */
    private var tagChildViewList = mutableListOf<TagChildView>()
    /**
     * JSON of the last submitted selection, as passed to saveTags.
     */
    private var saveTags = ""
    private var customCategoryName = ""
    /**
     * Set by the confirm button and reported as isNew in the result event.
     */
    private var hasCustomTag =//是否保存自定义标签
        false
    /**
     * Reset in every onStart, so the reported duration runs from the most recent start, not from
     * the first creation.
     */
    private var startTime: Long = 0//打开页面的时间戳
    private var registerType = ""
    private var source = ""
    /**
     * Comes from server config; 0 means the title never shows an n/max counter.
     */
    private var mShowTagMaxCount = 0
    /**
     * When true, the title keeps showing n/max even after the count reaches the maximum.
     */
    private var isShowMax = false
    /**
     * Becomes true once the tag ScrollView is dragged to its bottom, and is never reset
     * afterwards.
     */
    private var isSlideEnd = false

    /**
     * 保存的标签最终集合，用于结果统计
     */
    private var saveTagFinalList = mutableListOf<TagBean>()

    var addTagsViewModel: NewAddTagsViewModel? = null

    /**
     * The intent extras and server config must be read before initView and the observers run,
     * because both use mShowTagMaxCount and isLoginAddTag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        setContentView(R.layout.activity_new_add_tag)
        isLoginAddTag = intent.getBooleanExtra("IS_LOGIN_ADD_TAG", false)
        source =
            intent.getStringExtra("KEY_SOURCE_TYPE") ?: "userinfo"
        registerType =
            intent.getStringExtra("KEY_REGISTER_TYPE") ?: ""
        mShowTagMaxCount =
            SyncServerInfoManager.getInstance().syncServerInfo.tagMaxCount
        isShowMax = SyncServerInfoManager.getInstance().syncServerInfo.isShowMax
        initView()

        if (isLoginAddTag) {
            tvSkip.visible()
            tvSkip.click {
                // Skip sets finishSaveTag directly without saving, so the finish observer performs
                // the same navigation and logging as a real save.
                addTagsViewModel?.finishSaveTag?.value = true
                UserTracker.onClickSetTagSkip()
            }
            iftvBack.invisible()
            btnNextStep.setText(
                ApplicationContext.getContext().getText(R.string.下一步))
        } else {
            tvSkip.gone()
            iftvBack.visible()
            btnNextStep.setText(
                R.string.user_info_height_sure.asString())
        }

        ZYUmsAgentUtil.onEvent(
            "EVENT_MY_USERINFO_EDIT_EXPOSURE",
            "source",
            source,
            "tagMaxCount",
            mShowTagMaxCount,
            "isShowMax",
            isShowMax.toString()
        )
        // The ViewModel is scoped to this activity, so the observers below survive configuration
        // changes along with it.
        val addTagsViewModel1 = ViewModelProviders.of(this).get(NewAddTagsViewModel::class.java)
        this.addTagsViewModel = addTagsViewModel1
        addTagsViewModel1?.setIsLoginAddTag(isLoginAddTag)

        if (RTLUtil.isRTL()) {
            // Passes 1 to the flow layout only in right-to-left layouts; other layouts keep its
            // default gravity.
            newTgTags.setGravity(if (RTLUtil.isRTL()) 1 else -1)
        }


        // Runs whenever the user's saved tags change. Category type 0 holds custom tags, which are
        // shown as selected chips. Every other category is collected into selectConfigTagList only
        // for the title counter.
        addTagsViewModel?.myTags?.observe(this@NewAddTagsActivity) {
            //利用添加标签api返回的自定义标签数据更新自定义标签布局
            customTagList.clear()
            selectConfigTagList.clear()
            for (item in it) {
                if (item.tagCategoryType == 0) {
                    val customTags = item.tags
                    if (!TextUtils.isEmpty(item.tagCategoryName)) {
                        findViewById<TextView>(R.id.custom_text).text = item.tagCategoryName
                    }
                    for (tag in customTags) {
                        val customTag = CustomTag(tag.tagName, 1)
                        customTag.isSelect = true
                        // Prevents a tag that appears twice in the response from being added twice
                        // to the chip list.
                        if (!customTagList.contains(customTag)) {
                            customTagList.add(customTag)
                        }
                    }
                } else {
                    selectConfigTagList.addAll(item.tags)
                }
            }
            // The counter here counts entries, not selections. With a max of 10 and 3 custom plus
            // 4 configured tags, the title reads 7/10. updateTopicView later replaces this with
            // the selected count.
            if (mShowTagMaxCount != 0) {
                val count = customTagList.size + selectConfigTagList.size
                if (isShowMax || count < mShowTagMaxCount) {
                    tvMyTags.text =
                        ResUtil.getString(
                            R.string.create_tag_page_my_tags_title,
                            "${min(customTagList.size + selectConfigTagList.size, mShowTagMaxCount)}/$mShowTagMaxCount"
                        )
                } else {
                    tvMyTags.text =
                        ResUtil.getString(
                            R.string.create_tag_page_my_tags_title_only
                        )
                }
            } else {
                tvMyTags.text =
                    ResUtil.getString(
                        R.string.create_tag_page_my_tags_title_only
                    )
            }
            // getView inflates a new view for every position, so the three fields only refer to
            // the most recently built item. The listeners therefore look up the item by position
            // instead of using these fields.
            newTgTags.adapter = object : TagAdapter<CustomTag>(customTagList) {
                private var tvCustomTag: TextView? = null
                private var rlCreateTag: RelativeLayout? = null
                private var llRoot: LinearLayout? = null

                override fun getView(
                    parent: FlowLayout?,
                    position: Int,
                    customTag: CustomTag
                ): View {
                    val view =
                        View.inflate(this@NewAddTagsActivity, R.layout.add_custom_tag_layout, null)
                    llRoot = view.findViewById(R.id.llRoot)
                    rlCreateTag = view.findViewById(R.id.rlCreateTag)
                    tvCustomTag = view.findViewById(R.id.tvCustomTag)
                    tvCustomTag?.setOnClickListener {
                        // The tag is read back from the adapter at click time, so the toggle
                        // changes the shared CustomTag object that the counters read.
                        val clickedTag = newTgTags.adapter.getItem(position) as CustomTag
                        if (clickedTag.isSelect) {
                            clickedTag.isSelect = false
                        } else {//这里要判断选择的标签数量是否超过标签限制的最大数量
                            // Deselecting is always allowed; selecting is refused once the total
                            // reaches MAXTAGSCOUNT.
                            if (isMaxTag()) {
                                return@setOnClickListener
                            }
                            clickedTag.isSelect = true
                        }
                        // The redraw waits for the press animation to end, but the title counter
                        // is updated right away.
                        this@NewAddTagsActivity.startAnimator(view) {
                            newTgTags.adapter.notifyDataChanged()
                        }
                        updateTopicView()
                    }
                    rlCreateTag?.setOnClickListener {
                        //这里要判断选择的标签数量是否超过标签限制的最大数量
                        if (isMaxTag()) {
                            return@setOnClickListener
                        }
                        this@NewAddTagsActivity.startAnimator(it) {
                        }
                        this@NewAddTagsActivity.showCreateTagDialog()
                    }

                    // Type 1 draws a selectable chip. Any other type, such as the type-2
                    // customAddTag, shows the create button instead.
                    if (customTag.type == 1) {
                        tvCustomTag?.visible()
                        rlCreateTag?.gone()
                        tvCustomTag?.text = customTag.tag
                        if (tvCustomTag != null) {
                            if (customTag.isSelect) {
                                tvCustomTag?.setBackgroundDrawable(
                                    ApplicationContext.getContext()
                                        .getDrawable(R.drawable.show_tag_select)
                                )
                                tvCustomTag?.setTextColor(R.color.white.asColor())
                            } else {
                                tvCustomTag?.setBackgroundDrawable(
                                    ApplicationContext.getContext()
                                        .getDrawable(R.drawable.show_tag_unselect)
                                )
                                tvCustomTag?.setTextColor(R.color.black_60.asColor())
                            }
                        }
                    } else {
                        tvCustomTag?.gone()
                        rlCreateTag?.visible()
                    }
                    return view
                }
            }
            // Recommended tags are requested only after the user's own tags are known, because the
            // tagItemJsob observer intersects the two.
            addTagsViewModel?.requestRecommendTags()
        }

        //记录是否滑动到了底部
        scroll_tag.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                // Only drags are checked. Returning false leaves the ScrollView to handle the
                // event normally.
                if (event?.action == MotionEvent.ACTION_MOVE) {
                    val scrollY = v.scrollY
                    val height = v.height
                    val scrollViewHeight =
                        findViewById<ScrollView>(R.id.scroll_tag).getChildAt(0)?.measuredHeight ?: 0
                    // Exact equality with the content height is required; a position short of it
                    // does not count as reaching the end.
                    if (scrollY + height == scrollViewHeight) {
                        isSlideEnd = true
                    }
                }
                return false
            }
        })
        val iftvBack =
            findViewById<IconFontTextView>(R.id.iftvBack)
        iftvBack?.setOnClickListener {
            finish()
        }


        /**
         * 接收并处理ViewModel通知
         */
        addTagsViewModel?.loading?.observe(this@NewAddTagsActivity) {
            if (it != null) {
                if (it) {
                    showProgressDialog()
                } else {
                    dismissProgressDialog()
                }
            }
        }

        addTagsViewModel?.finishSaveTag?.observe(this@NewAddTagsActivity) {
            if (it != null) {
                if (it) {
                    // In the registration flow a finished save also logs registration success and
                    // opens the default main tab before this page closes.
                    if (isLoginAddTag) {
                        ZYUmsAgentUtil.onEvent(
                            "EVENT_ACCOUNT_REGISTER_SUCCESS_RESULT",
                            "registerType",
                            registerType,
                            "result",
                            1,
                            "errorType",
                            0,
                            true
                        )
                        NavActivityUtils.startNavTabActivity(
                            this@NewAddTagsActivity,
                            NavTabPageManager.defaultDisplayPageIndex()
                        )
                    }
                    // Builds Category:tag,tag; per saved category. For example, Sports with run
                    // and swim followed by Music with jazz gives Sports:run,swim;Music:jazz; and i
                    // ends at 2.
                    val tagList = StringBuilder()
                    var i = 0
                    for (item in saveTagFinalList) {
                        i++
                        tagList.append(item.tagCategoryName + ":")
                        // The destructured j is the index from withIndex, which lets the last tag
                        // end with a semicolon instead of a comma.
                        for ((j) in item.tags.withIndex()) {
                            if (j == item.tags.lastIndex) {
                                tagList.append(item.tags[j].tagName.toString() + ";")
                            } else {
                                tagList.append(item.tags[j].tagName.toString() + ",")
                            }
                        }
                    }
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_MY_USERINFO_TAG_EDIT_RESULT",
                        "page",
                        if (isLoginAddTag) "register" else "userinfo",
                        "tag",
                        tagList.toString(),
                        "isNew",
                        if (hasCustomTag) 1 else 0,
                        "tagNum",
                        caluTotalTagCount(),
                        "duration",
                        System.currentTimeMillis() - startTime,
                        "isSlideEnd",
                        isSlideEnd.toString(),
                        "classNum",
                        i
                    )

                    finish()
                }
            }
        }

        // Runs when the tag-tree JSON arrives. It clears and rebuilds allTagList, but it appends
        // to customTagList and tagChildViewList without clearing them.
        addTagsViewModel?.tagItemJsob?.observe(this@NewAddTagsActivity) {
            allTagList.clear()
            if (it != null && it.isNotEmpty() && addTagsViewModel != null) {
                allTagList = TagsUtils.getListDataFromJson(it).toMutableList()
                //根据自定义标签交集对标签元素的isSame值进行判断

                for (tag in allTagList) {
                    // Tags in a type-0 category of the tree are added as unselected custom chips.
                    if (tag.tagCategoryType == 0) {
                        val tags = tag.tags
                        if (tags != null) {
                            for (tag in tags) {
                                customTagList.add(
                                    CustomTag(
                                        tag.tagName,
                                        1
                                    )
                                )
                            }
                        }
                    }
                }
                val tempAllTagList = ArrayList<TagBean>()
                for (tag in allTagList) {
                    if (tag.tagCategoryType == 1) {
                        tempAllTagList.add(tag)
                    }
                }
                // Only the user's type-1 categories are matched against the tree. It stays null
                // until myTags has a value.
                val tempMineTagList: ArrayList<TagBean>? =
                    addTagsViewModel?.myTags?.value?.let {
                        val tempList = ArrayList<TagBean>()
                        for (tag in it) {
                            if (tag.tagCategoryType == 1) {
                                tempList.add(tag)
                            }
                        }
                        tempList
                    }

                if (tempMineTagList != null && tempMineTagList.notEmpty()) {
                    for (mineTag in tempMineTagList) {
                        for (tag in tempAllTagList) {
                            // Categories match by name, and tags match by tagName. A match selects
                            // the tree tag and marks the user's tag isSame, so it is not copied
                            // into the custom list later.
                            if (tag.tagCategoryName == mineTag.tagCategoryName) {
                                //如果标签分类相同 判断元素是否有交集
                                mineTag.tags?.forEach { i ->
                                    tag.tags?.forEach { t ->
                                        if (t.tagName == i.tagName) {
                                            i.isSame = true
                                            t.isSelect = true
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //交集不是标签树集合的话就保存进自定义标签集合里
                    for (mine in tempMineTagList) {
                        // Saved tags that are not in the current tree are kept visible as selected
                        // custom chips.
                        mine.tags?.forEach { my ->
                            if (!my.isSame) {
                                val customTag = CustomTag(my.tagName, 1)
                                customTag.isSelect = true
                                customTagList.add(customTag)
                            }
                        }
                    }
                }
                if (tempAllTagList.isNotEmpty()) {
                    //加载标签树布局
                    for (j in 0 until tempAllTagList.size) {
                        val tagChildView = TagChildView(this@NewAddTagsActivity)
                        tagChildViewList.add(tagChildView)
                        tagChildView.setData(tempAllTagList[j])
                        // Each row is inserted at index j, so the categories appear in tree order
                        // at the top of system_tag.
                        findViewById<LinearLayout>(R.id.system_tag).addView(
                            tagChildView,
                            j
                        )
                    }
                }
                // Adds the create button only once, after all custom chips, so it stays last.
                if (!customTagList.contains(customAddTag)) {
                    customTagList.add(customAddTag)
                }
                //最后再加入一个添加新标签
                //加载自定义标签布局
                newTgTags.adapter.setNewTagDatas(customTagList)
            }
        }

        /**
         * 保存标签信息
         */
        btnNextStep.click {
            // Builds the payload as a list of TagBean, one per category that has at least one
            // selection. Categories with nothing selected are left out.
            val tagInfos = ArrayList<TagBean>()
            //添加标签树集合的选中
            if (allTagList.size > 0) {
                for (tag in allTagList) {
                    val selectTagList = ArrayList<Tags>()
                    for (t in tag.tags) {
                        if (t.isSelect) {
                            selectTagList.add(t)
                        }
                    }
                    if (selectTagList.size > 0) {
                        tagInfos.add(
                            TagBean(
                                tag.tagCategoryName,
                                tag.tagCategoryType,
                                selectTagList
                            )
                        )
                    }
                }
            }

            //添加用户输入集合的选中
            val tempCustomList = ArrayList<CustomTag>()
            val tempCustomSelectList = ArrayList<Tags>()
            // Custom tags are collected only when the list holds more than one entry. With just
            // one entry, hasCustomTag keeps its previous value.
            if (customTagList.size > 1) {
                for (custom in customTagList) {
                    if (custom.type == 1) {
                        tempCustomList.add(custom)
                    }
                }
                for (custom in tempCustomList) {
                    if (custom.isSelect) {
                        val tag = Tags(custom.tag)
                        tag.isSelect = true
                        tempCustomSelectList.add(tag)
                    }
                }
                if (tempCustomSelectList.size > 0) {
                    tagInfos.add(
                        TagBean(
                            if (TextUtils.isEmpty(customCategoryName)) "Customize" else customCategoryName,
                            0,
                            tempCustomSelectList
                        )
                    )
                    hasCustomTag = true
                } else {
                    hasCustomTag = false
                }
            }
            /**
             * 整合标签的最终集合
             */
            for (tag in tagInfos) {
                // Appended on every tap and never cleared, so the result event lists every
                // submission made while this page is open.
                saveTagFinalList.add(tag)
            }
            val result = tagInfos
            val gson = Gson()
            saveTags = gson.toJson(result)
            // The JSON and the current selected count go to the ViewModel. The page closes only
            // when finishSaveTag reports true.
            addTagsViewModel?.saveTags(saveTags, caluTotalTagCount())
            ZYUmsAgentUtil.onEvent(
                "EVENT_MY_USERINFO_TAG_EDIT_CLICK",
                "page",
                if (isLoginAddTag) "register" else "userinfo"
            )
        }
        // Starts the data chain: the myTags result triggers the recommended-tag request, which
        // feeds tagItemJsob.
        addTagsViewModel?.refreshMyTags()
        if (source == "register") {// 注册页面展示
            // Online voice tags are requested only when the source extra is register.
            addTagsViewModel?.sendRequestGetOnlineVoiceTags()
        }
    }

    override fun onBackPressed() {
        // During registration the back key does nothing, so the user has to use skip or confirm.
        if (isLoginAddTag) {

        } else {
            super.onBackPressed()
        }
    }

    /**
     * 判断是否超过了标签最大值
     */
    fun isMaxTag(): Boolean {
        // Checks against the fixed MAXTAGSCOUNT of 12, not mShowTagMaxCount. For example, 8 custom
        // plus 4 tree selections gives 12, so a new selection is refused with a toast.
        return if (caluTotalTagCount() >= MAXTAGSCOUNT) {
            ShowUtils.toast(
                ResUtil.getString(R.string.add_tag_failed_hint, "12")
            )
            true
        } else {
            false
        }
    }

    /**
     * 计算自定义中选中的标签个数
     */
    fun caluCustomTagCount(): Int {
        // Counts the selected entries across the whole custom list, including any non-type-1
        // entries.
        var customSelectCount = 0
        for (tag in customTagList) {
            if (tag.isSelect) {
                customSelectCount++
            }
        }
        return customSelectCount
    }

    /**
     * 计算标签树中选中的标签个数
     */
    fun caluSystemTagCount(): Int {
        var systemSelectCount = 0
        if (tagChildViewList.size == 0) {
            return 0
        }
        for (view in tagChildViewList) {
            // Each TagChildView reports its own selected count, so tree selections are counted
            // from the views rather than from allTagList.
            systemSelectCount += view.getConfigTagSelectCount()
        }

        return systemSelectCount
    }

    /**
     * 计算标签总数量
     */
    fun caluTotalTagCount(): Int {
        // Used by the max check, the title counter and the values sent with the save.
        return caluCustomTagCount() + caluSystemTagCount()
    }

    /**
     * 创建新标签
     */
    private fun createTag(tag: String?) {
        // Null and empty input are ignored silently.
        if (tag != null && tag.isNotEmpty()) {
            for (item in customTagList) {
                // Uses a substring test, so a new tag ab is rejected when abc already exists.
                if (item.tag.contains(tag)) {
                    ShowUtils.toast(
                        ResUtil.getString(R.string.add_tag_already_added)
                    )
                    return
                }
            }

            // The placeholder is removed and re-added so that the new selected tag sits just
            // before the create button.
            customTagList.remove(customAddTag)
            val customTag = CustomTag(tag, 1)
            customTag.isSelect = true
            customTagList.add(customTag)
            customTagList.add(customAddTag)
            newTgTags.adapter.setNewTagDatas(customTagList)
            // The count rises by one without a max check here; the max is checked before the
            // dialog opens.
            updateTopicView()
        }
    }

    /**
     * 显示创建标签弹窗
     */
    private fun showCreateTagDialog() {
        // Input is limited to 15 characters and passes through the emoji-excluding filter. The
        // callback adds the tag, closes the dialog and hides the keyboard.
        val dialog = CommonEditDialog(
            this,
            title = R.string.create_tag_dialog_title.asString(),
            hint = R.string.create_tag_dialog_hint.asString(),
            buttonText = R.string.user_info_height_sure.asString(),
            filters = arrayOf(
                MaxTextLengthFilter(15),
                CreateTagDialog.EmojiExcludeFilter()
            )
        ) {
            createTag(it.getInputText())
            it.dismiss()
            hideSoftKeyboard()
        }
        dialog.safeShow()
    }

    override fun onStart()
    {
        super.onStart()
        // Duration in the result event is measured from this timestamp.
        startTime = System.currentTimeMillis()
    }

    /**
     * Scales the view to 80% and back over 100 ms, then runs runnable when the animation ends. The
     * listener is attached after start, which still works because the animation ends on a later
     * frame.
     */
    private fun startAnimator(view: View, runnable: Runnable) {
        val animatorSet = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f)
        animatorSet.duration = 100
        animatorSet.interpolator = LinearInterpolator()
        animatorSet.play(scaleX).with(scaleY)
        animatorSet.start()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                runnable.run()
            }
        })
    }


    /**
     * Shows selected/max only while max is nonzero and the count is below it or isShowMax is true.
     * With max 10, 4 selected gives 4/10, while 10 selected with isShowMax false gives the title
     * alone. min caps the display, so 12 selected with isShowMax true shows 10/10.
     */
    fun updateTopicView() {
        if (mShowTagMaxCount != 0) {
            val count = caluTotalTagCount()
            if (isShowMax || count < mShowTagMaxCount) {
                tvMyTags.text =
                    ResUtil.getString(
                        R.string.create_tag_page_my_tags_title,
                        "${min(count, mShowTagMaxCount)}/$mShowTagMaxCount"
                    )
            } else {
                tvMyTags.text =
                    ResUtil.getString(
                        R.string.create_tag_page_my_tags_title_only
                    )
            }
        } else {
            tvMyTags.text =
                ResUtil.getString(
                    R.string.create_tag_page_my_tags_title_only
                )
        }
    }

    /**
     * With no configured max, the title without a counter is set before any data arrives.
     * spaceStatusBar is then sized to the status bar height.
     */
    fun initView() {
        if (mShowTagMaxCount == 0) {
            tvMyTags.text =
                ResUtil.getString(R.string.create_tag_page_my_tags_title_only)
        }

        val spaceStatusBar = findViewById<Space>(R.id.spaceStatusBar)
        spaceStatusBar.initStatusBarHeight()

    }

    /**
     * MAXTAGSCOUNT is the hard selection limit used by isMaxTag; its toast text uses the literal
     * 12.
     */
    companion object {
        //最多12个标签
        const val MAXTAGSCOUNT = 12

        //标签树中一行显示标签的个数
        const val ITEMCOUNT = 5
    }
}
