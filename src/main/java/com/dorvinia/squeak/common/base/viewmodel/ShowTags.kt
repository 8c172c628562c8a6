/*
 * Parses a JSON tag string into tag chips and fills a TagAnimationLayout, a TagFlowLayout, or a
 * RecyclerView laid out by Flexbox. Each parsing show method reads TagBean groups through
 * TagsUtils and flattens the non-empty groups into one Tags list. It then reports the group count
 * to the optional listener and installs a new adapter, whose views pick emoji text or a loaded
 * thumbnail based on the tag's type. The fields fromType, type, runnable, rootView and showTagList
 * are read only when chips are built. A separate adapter from initData draws UserInfoTags chips,
 * whose fold and add clicks run the shared runnable.
 */
package com.dorvinia.squeak.common.base.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.example.floatwindow.util.DisplayUtil
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.ScreenUtil
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.layoutSize
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.R
import com.dorvinia.squeak.common.base.bean.TagBean
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.bean.UserInfoTags
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.RTLUtil
import com.dorvinia.squeak.common.base.utils.TagsUtils
import com.dorvinia.squeak.common.base.utils.kt.extention.loadImage
import com.dorvinia.squeak.common.base.views.tag.FlowLayout
import com.dorvinia.squeak.common.base.views.tag.TagAdapter
import com.dorvinia.squeak.common.base.views.tag.TagAnimationLayout
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout

/**
 * One instance can feed several containers, but they all share the same fromType, type, runnable
 * and listener.
 */
class ShowTags {

    /**
     * The constructor clears and refills this list in place before initData passes it to the
     * adapter.
     */
    var userInfoTagsList: MutableList<UserInfoTags> =
        mutableListOf<UserInfoTags>()
    /**
     * Only initData sets this, and the no-argument constructor does not call it, so reading it
     * first throws UninitializedPropertyAccessException.
     */
    lateinit var userInfoTagsAdapter:
            TagAdapter<UserInfoTags>
    /**
     * Read each time a MORE_FOLD chip is built: MORE selects one icon glyph and FOLD the other, so
     * a change shows only on chips built afterwards.
     */
    var type: OPERATIONTYPE = OPERATIONTYPE.MORE          //个人信息展开的类型
    /**
     * Chooses the chip layout and background in the TagFlowLayout showTags; it is read inside
     * getView, so its value when a chip is built counts, not its value at the call.
     */
    var fromType: FROMTYPE = FROMTYPE.EDITINFO            //不同界面显示UI不同
    var isFromGroupSpace = false
    /**
     * The one click action for both MORE_FOLD and ADD_TAG chips; while it is null, tapping them
     * does nothing.
     */
    var runnable: Runnable? = null
    /**
     * Passed as the parent argument to View.inflate when UserInfoTags chips are built.
     */
    var rootView: ViewGroup? = null
    /**
     * Optional; each parsing show method calls it once with the group count, before any chip is
     * created.
     */
    private var listener: ILoadDataListener? = null
    /**
     * Used in place of parsed JSON when a show method gets isShowTagList true, and the tags string
     * is then ignored.
     */
    var showTagList: List<Tags> = mutableListOf()

    /**
     * Gets the number of TagBean groups, not the number of tags: groups holding 3 and 0 tags
     * report 2, while 3 chips appear.
     */
    fun interface ILoadDataListener {
        fun onLoadSuccessSize(size: Int)
    }

    fun setListener(listener: ILoadDataListener) {
        this.listener = listener
    }

    enum class OPERATIONTYPE {
        MORE,  //更多
        FOLD   //收起
    }

    enum class FROMTYPE {
        MATCHRESULT,   //匹配结果页
        EDITINFO,      //个人信息编辑页
        PRIVATE,       //私聊
        TRENDHEADER,   //trend 头部
        USERINFO       //用户信息页
    }

    /**
     * Copies the given tags into the owned list and builds userInfoTagsAdapter right away; the
     * context is captured by the adapter and used later, when chips are inflated.
     */
    constructor(context: Context?, userInfoTagsList: List<UserInfoTags>) {
        this.userInfoTagsList.clear()
        this.userInfoTagsList.addAll(userInfoTagsList)
        initData(context)
    }

    /**
     * Leaves userInfoTagsAdapter unset, so only the show methods are usable until initData is
     * called.
     */
    constructor()

    /**
     * Each call builds a new adapter object over the same userInfoTagsList.
     */
    fun initData(context: Context?) {
        userInfoTagsAdapter = object :
            TagAdapter<UserInfoTags>(this.userInfoTagsList) {

            private var tvTagIcon: TextView? = null
            private var ivTagIcon: ImageView? = null
            private var iftvTagIcon: IconFontTextView? = null
            private var tvTagName: TextView? = null
            private var viewBg: View? = null

            // Inflates a new chip on every call, hides all three icon views, then reveals one
            // according to showtype; the cached view fields hold the most recently built chip.
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                userInfoTags: UserInfoTags
            ): View {
                val view = View.inflate(context, R.layout.user_info_item_new_tags, rootView)
                viewBg = view.findViewById(R.id.viewBg)
                ivTagIcon = view.findViewById<ImageView>(R.id.ivTagIcon)
                tvTagIcon = view.findViewById<TextView>(R.id.tvTagIcon)
                iftvTagIcon = view.findViewById<IconFontTextView>(R.id.iftvTagIcon)
                tvTagName = view.findViewById<TextView>(R.id.tvTagName)
                tvTagName?.text = userInfoTags.tagName
                ivTagIcon?.gone()
                tvTagIcon?.gone()
                iftvTagIcon?.gone()
                // SELECT_TAG shows an emoji or an image icon, USERINFO_TAG shows the name only,
                // and MORE_FOLD and ADD_TAG show an icon-font glyph that runs the runnable on
                // click.
                when (userInfoTags.showtype) {
                    UserInfoTags.SHOWTYPE.SELECT_TAG -> {
                        // type 0 shows the icon string as text; any other value treats it as an
                        // image key and loads a 200 by 200 thumbnail.
                        if (userInfoTags.type == 0) {
                            ivTagIcon?.invisible()
                            tvTagIcon?.visible()
                            tvTagIcon?.text = userInfoTags.icon
                        } else {
                            ivTagIcon?.visible()
                            LZImageLoader.getInstance().displayImage(
                                PictureUtil.getImageThumbUrl(userInfoTags.icon, 200, 200),
                                ivTagIcon,
                                ImageOptionsModel.RectangleOptions
                            )
                        }
                        // This check comes after the branch, so an empty icon overrides either
                        // choice and the chip shows the name alone.
                        if (userInfoTags.icon.isEmpty()) {
                            ivTagIcon?.gone()
                            tvTagIcon?.gone()
                            iftvTagIcon?.gone()
                        }
                    }
                    UserInfoTags.SHOWTYPE.USERINFO_TAG -> {
                        ivTagIcon?.gone()
                        tvTagIcon?.gone()
                        iftvTagIcon?.gone()
                    }
                    UserInfoTags.SHOWTYPE.MORE_FOLD -> {
                        ivTagIcon?.invisible()
                        iftvTagIcon?.visible()
                        // The glyph comes from the current type at the moment this chip is built.
                        if (type == OPERATIONTYPE.MORE) {
                            //展开
                            iftvTagIcon?.text = "\ue072"
                        } else {
                            //收起
                            iftvTagIcon?.text = "\ue06f"
                        }
                        // The click is attached to viewBg, so tapping that background view
                        // triggers the runnable.
                        viewBg?.click {
                            runnable?.run()
                        }
                    }
                    // The add glyph is read from a string resource through context; with a null
                    // context the glyph text is set to null.
                    UserInfoTags.SHOWTYPE.ADD_TAG -> {
                        ivTagIcon?.invisible()
                        iftvTagIcon?.visible()
                        //添加
                        iftvTagIcon?.text = context?.getText(R.string.ic_加号_加粗)
                        viewBg?.click {
                            runnable?.run()
                        }
                    }
                }
                return view
            }
        }
    }

    //RecyclerView 中单个标签的 ViewHolder
    class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder looks up its views once and reuses them for every bind.
         */
        private var tagLayout: ConstraintLayout? = itemView.findViewById(R.id.tag_layout)
        private var tagUrl: ImageView? = itemView.findViewById(R.id.tag_url)
        private var emojiText: TextView? = itemView.findViewById(R.id.emoji_text)
        private var tagName: TextView? = itemView.findViewById(R.id.tag_name)

        /**
         * Applies the private-chat background, then sets the icon views by tag.type, as the
         * flow-layout adapters do.
         */
        fun bindData(tag: Tags) {
            tagLayout?.background = ApplicationContext.getContext()
                .getDrawable(R.drawable.show_tag_unselect_paivate)
            tagName?.text = tag.tagName
            if (tag.type == 0) {
                tagUrl?.visibility = View.INVISIBLE
                emojiText?.visibility = View.VISIBLE
                emojiText?.text = tag.icon
            } else {
                tagUrl?.visibility = View.VISIBLE
                emojiText?.visibility = View.INVISIBLE
                // Passes Glide RequestOptions with a placeholder drawable, shown until the
                // thumbnail arrives.
                tagUrl?.loadImage(
                    PictureUtil.getImageThumbUrl(tag.icon, 200, 200),
                    RequestOptions().apply { placeholder(R.drawable.shape_load_group_img_tag_bg) })
            }
            // An empty icon hides both icon views and sets the name's start margin to 0 dp, which
            // is 0 px, so the name starts at the chip's edge.
            if (TextUtils.isEmpty(tag.icon)) {
                tagUrl?.visibility = View.GONE
                emojiText?.visibility = View.GONE
                val params = tagName?.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart =
                    DisplayUtil.dp2px(ApplicationContext.getContext(), 0f)
                tagName?.layoutParams = params
            }
        }
    }

    /*
    * 展示标签-动画布局
    * */
    fun showTags(tgTags: TagAnimationLayout, tags: String, isShowTagList: Boolean = false) {
        // tagsOld is filled only while parsing; with isShowTagList true, no parsing happens and
        // the listener is not called.
        val tagList = mutableListOf<Tags>()
        var tagsOld: MutableList<TagBean> = mutableListOf()
        if (!isShowTagList) {
            tagsOld = mutableListOf<TagBean>()
            tagsOld.addAll(TagsUtils.getListDataFromJson(tags))
            listener?.onLoadSuccessSize(tagsOld.size)
            for (tagBean in tagsOld) {
                // Groups whose tags are null or empty add nothing, and tags keep their group
                // order, then their order within the group.
                if (tagBean.tags != null && tagBean.tags.isNotEmpty()) {
                    tagList.addAll(tagBean.tags)
                }
            }
        }
        // Passes 1 when RTLUtil reports right-to-left and -1 otherwise; this version has no isChat
        // override.
        tgTags.setGravity(if (RTLUtil.isRTL()) 1 else -1)
        // The adapter gets whichever list is chosen here, either the preset showTagList or the
        // parsed tags.
        val list: List<Tags> = if (isShowTagList) showTagList else tagList
        tgTags.setAdapter(object :
            TagAdapter<Tags>(list) {
            // Reassigned on every getView, so it holds only the last chip inflated.
            private lateinit var tagView: View

            override fun getView(
                parent: FlowLayout?,
                position: Int,
                tag: Tags?
            ): View {
                // Always uses the match-result layout, whatever fromType is, and inflates without
                // a parent.
                tagView = View.inflate(
                    tgTags.context,
                    R.layout.item_new_tags_match_result,
                    null
                )
                val tag_layout: ConstraintLayout = tagView.findViewById(R.id.tag_layout)
                val empty_view: View = tagView.findViewById(R.id.empty_view)
                val tag_url: ImageView = tagView.findViewById(R.id.tag_url)
                val emoji_text: TextView = tagView.findViewById(R.id.emoji_text)
                val tag_name: TextView = tagView.findViewById(R.id.tag_name)
                // Clears the layout background, so chips in this container show no chip shape.
                tag_layout.background = null
                // A null tag returns the inflated layout unchanged apart from the cleared
                // background.
                tag?.let {
                    // Long names are cut at 10 ems, with an ellipsis at the end; valueOf("END")
                    // yields TruncateAt.END.
                    tag_name.maxEms = 10
                    tag_name.ellipsize =
                        TextUtils.TruncateAt.valueOf("END")
                    tag_name.text = tag.tagName
                    if (tag.type == 0) {
                        tag_url.visibility = View.INVISIBLE
                        emoji_text.visibility = View.VISIBLE
                        emoji_text.text = tag.icon
                    } else {
                        // Both views start hidden. The image is shown only when the loader reports
                        // success, and on failure both collapse, so the chip falls back to the
                        // name alone.
                        tag_url.visibility = View.INVISIBLE
                        emoji_text.visibility = View.INVISIBLE
                        LZImageLoader.getInstance().displayImage(
                            PictureUtil.getImageThumbUrl(tag.icon, 200, 200),
                            tag_url,
                            ImageOptionsModel.RectangleOptions,
                            object : ImageLoadingListener {
                                override fun onResourceReady(
                                    url: String?,
                                    view: View?,
                                    bitmap: Bitmap?
                                ) {
                                    tag_url.visibility = View.VISIBLE
                                }

                                override fun onException(url: String?, view : View?, exception: Exception?) {
                                    tag_url.visibility = View.GONE
                                    emoji_text.visibility = View.GONE
                                }
                            })
                    }
                    // This runs right after the load is started, so an empty icon hides both views
                    // and drops the name's start margin to 0 at once.
                    if (TextUtils.isEmpty(tag.icon)) {
                        tag_url.visibility = View.GONE
                        emoji_text.visibility = View.GONE
                        val params = tag_name.layoutParams as ViewGroup.MarginLayoutParams
                        params.marginStart =
                            DisplayUtil.dp2px(ApplicationContext.getContext(), 0f)
                        tag_name.layoutParams = params
                    }
                }
                return tagView
            }
        })
    }

    /*
    * 展示用户信息标签
    * */
    fun showUserInfoTags(tgTags: TagFlowLayout, tags: String, isFromGroupSPace: Boolean = false) {
        // Made visible even when the parsed list is empty, unlike the TagFlowLayout showTags,
        // which hides an empty container.
        tgTags.visibility = View.VISIBLE
        val list = mutableListOf<Tags>()
        val tagsOld = mutableListOf<TagBean>()
        tagsOld.addAll(TagsUtils.getListDataFromJson(tags))
        for (tagBean in tagsOld) {
            if (tagBean.tags != null && tagBean.tags.isNotEmpty()) {
                list.addAll(tagBean.tags)
            }
        }
        // Called after flattening, still with the group count rather than the tag count.
        listener?.onLoadSuccessSize(tagsOld.size)
        tgTags.setGravity(0)
        tgTags.setLimitLine(true)
        // Queued with post, so the check runs later on the UI thread, after lines can reflect the
        // wrapped rows. More than 6 lines sets the parent ConstraintLayout to 206 dp tall: 7 lines
        // give 206 dp, while 6 lines keep the parent's own height. The cast requires the parent to
        // be a ConstraintLayout.
        tgTags.post {
            if (tgTags.lines > 6) {
                val layoutParams =
                    (tgTags.parent as ConstraintLayout).layoutParams
                layoutParams.height =
                    DisplayUtil.dp2px(ApplicationContext.getContext(), 206f)
                (tgTags.parent as ConstraintLayout).layoutParams = layoutParams
            }
        }
        // Builds a new chip on each getView call; the cached fields reflect only the last chip
        // built.
        tgTags.adapter = object :
            TagAdapter<Tags>(list) {
            private var tagView: View? = null
            private var tag_layout: ConstraintLayout? = null
            private var empty_view: View? = null
            private var tag_url: ImageView? = null
            private var emoji_text: TextView? = null
            private var tag_name: TextView? = null

            override fun getView(
                parent: FlowLayout?,
                position: Int,
                tag: Tags?
            ): View {
                // Uses the user-info chip layout for every tag, whatever fromType is.
                tagView = View.inflate(
                    tgTags.context,
                    R.layout.item_new_tags_user_info,
                    null
                )
                tag_layout = tagView?.findViewById(R.id.tag_layout)
                empty_view = tagView?.findViewById(R.id.empty_view)
                tag_url = tagView?.findViewById(R.id.tag_url)
                emoji_text = tagView?.findViewById(R.id.emoji_text)
                tag_name = tagView?.findViewById(R.id.tag_name)
                tag_name?.text = tag?.tagName
                // A null tag fails this test and takes the image branch with a null icon key, and
                // the empty-icon step below then hides both icon views.
                if (tag?.type == 0) {
                    tag_url?.visibility = View.INVISIBLE
                    emoji_text?.visibility = View.VISIBLE
                    emoji_text?.text = tag.icon
                } else {
                    tag_url?.visibility = View.VISIBLE
                    emoji_text?.visibility = View.INVISIBLE
                    // This adapter loads with TagOptions, whereas the other flow adapters use
                    // RectangleOptions.
                    LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(tag?.icon, 200, 200),
                        tag_url,
                        ImageOptionsModel.TagOptions
                    )
                }
                if (TextUtils.isEmpty(tag?.icon)) {
                    tag_url?.visibility = View.GONE
                    emoji_text?.visibility = View.GONE
                    val params = tag_name?.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart =
                        DisplayUtil.dp2px(ApplicationContext.getContext(), 0f)
                    tag_name?.layoutParams = params
                }

                // Group-space styling replaces the background and name color, computes the emoji
                // text size with ScreenUtil.sp2px(12f), and sizes both the emoji and image views
                // to 16 by 16 dp.
                if (isFromGroupSPace){
                    tag_layout?.setBackgroundResource(R.drawable.live_groupspace_show_tag_unselect_user_info)
                    tag_name?.setTextColor(ResUtil.getColor(R.color.color_99080B1A))
                    emoji_text?.setTextSize(ScreenUtil.sp2px(12f).toFloat())
                    emoji_text?.layoutSize(ScreenUtil.dp2px(16f, ApplicationContext.getContext()), ScreenUtil.dp2px(16f, ApplicationContext.getContext()))
                    tag_url?.layoutSize(ScreenUtil.dp2px(16f, ApplicationContext.getContext()), ScreenUtil.dp2px(16f, ApplicationContext.getContext()))
                }
                return tagView as View
            }
        }
    }

    /*
    * 展示标签-RecyclerView
    * */
    fun showTags(rvList: RecyclerView, tags: String, maxLine: Int) {
        val list = mutableListOf<Tags>()
        val tagsOld = mutableListOf<TagBean>()
        tagsOld.addAll(TagsUtils.getListDataFromJson(tags))
        for (tagBean in tagsOld) {
            if (tagBean.tags != null && tagBean.tags.isNotEmpty()) {
                list.addAll(tagBean.tags)
            }
        }
        listener?.onLoadSuccessSize(tagsOld.size)

        // Flexbox places chips in wrapping rows centred along each row and limits the layout to
        // maxLine rows.
        val manager = FlexboxLayoutManager(rvList.context)
        // Returns child views to the recycled pool when the RecyclerView detaches.
        manager.setRecycleChildrenOnDetach(true)
        manager.flexDirection = FlexDirection.ROW
        manager.flexWrap = FlexWrap.WRAP
        manager.justifyContent = JustifyContent.CENTER
        manager.maxLine = maxLine
        // With nested scrolling off, the list does not take part in a scrolling parent's nested
        // scroll.
        rvList.isNestedScrollingEnabled = false
        rvList.layoutManager = manager
        // The adapter captures the local list; it has one view type, using the private-info chip
        // layout.
        rvList.adapter =
            object : RecyclerView.Adapter<TagViewHolder>() {
                override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
                    holder.bindData(list[position])
                }

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
                    // Inflated with the parent so it gets proper layout params, but with
                    // attachToRoot false because RecyclerView attaches holders itself.
                    return TagViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                            R.layout.item_new_tags_private_info,
                            parent,
                            false
                        )
                    )
                }

                override fun getItemCount(): Int {
                    return list.size
                }
            }
    }

    /*
    * 展示用户信息标签
    * */
    fun showUserInfoTags(tgTags: TagFlowLayout, tags: String) {
        // Delegates with isFromGroupSPace false, so the default styling applies.
        showUserInfoTags(tgTags, tags, false)
    }

    /*
    * 展示标签-流式布局，样式由 fromType 决定
    * */
    fun showTags(
        tgTags: TagFlowLayout,
        tags: String,
        isChat: Boolean = false,
        isShowTagList: Boolean = false
    ) {
        val list = mutableListOf<Tags>()
        var tagsOld: MutableList<TagBean> = mutableListOf()
        // With isShowTagList true there is no parsing, no listener call, and no line limit, even
        // when isChat is set.
        if (!isShowTagList) {
            tagsOld = mutableListOf<TagBean>()

            tagsOld.addAll(TagsUtils.getListDataFromJson(tags))
            listener?.onLoadSuccessSize(tagsOld.size)
            for (tagBean in tagsOld) {
                if (tagBean.tags != null && tagBean.tags.isNotEmpty()) {
                    list.addAll(tagBean.tags)
                }
            }
            if (isChat) {
                tgTags.setLimitLine(true)
            }
        }

        // Preset lists use gravity 0 and parsed lists use 1 under RTL, else -1; isChat then forces
        // 0, so isChat under RTL sets 1 and then 0.
        if (isShowTagList) {
            tgTags.setGravity(0)
        } else {
            tgTags.setGravity(if (RTLUtil.isRTL()) 1 else -1)
        }
        if (isChat) {
            tgTags.setGravity(0)
        }
        // The adapter and the visibility check below both follow this same choice.
        val tagList: List<Tags> = if (isShowTagList) showTagList else list
        tgTags.adapter = object :
            TagAdapter<Tags>(tagList) {
            private var tagView: View? = null
            private var tag_layout: ConstraintLayout? = null
            private var empty_view: View? = null
            private var tag_url: ImageView? = null
            private var emoji_text: TextView? = null
            private var tag_name: TextView? = null
            override fun getView(
                parent: FlowLayout?,
                position: Int,
                tag: Tags
            ): View {
                // The layout comes from fromType when each chip is built: EDITINFO, MATCHRESULT,
                // PRIVATE and TRENDHEADER have their own layouts, and USERINFO falls back to
                // item_new_tags.
                if (fromType == FROMTYPE.EDITINFO) {
                    tagView = View.inflate(
                        tgTags.context,
                        R.layout.item_new_tags_edit_info,
                        null
                    )
                } else if (fromType == FROMTYPE.MATCHRESULT) {
                    tagView = View.inflate(
                        tgTags.context,
                        R.layout.item_new_tags_match_result,
                        null
                    )
                } else if (fromType == FROMTYPE.PRIVATE) {
                    tagView = View.inflate(
                        tgTags.context,
                        R.layout.item_new_tags_private_info,
                        null
                    )
                } else if (fromType == FROMTYPE.TRENDHEADER) {
                    tagView = View.inflate(
                        tgTags.context,
                        R.layout.item_new_tags_my_info,
                        null
                    )
                } else {
                    tagView = View.inflate(
                        tgTags.context,
                        R.layout.item_new_tags,
                        null
                    )
                }

                // Each branch above assigned tagView, so it is non-null here; an id missing from
                // the chosen layout leaves its field null, and the ?. steps for it are skipped.
                tag_layout = tagView!!.findViewById(R.id.tag_layout)
                empty_view = tagView!!.findViewById(R.id.empty_view)
                tag_url = tagView!!.findViewById(R.id.tag_url)
                emoji_text = tagView!!.findViewById(R.id.emoji_text)
                tag_name = tagView!!.findViewById(R.id.tag_name)
                //展示标签背景色
                if (fromType == FROMTYPE.MATCHRESULT) {
                    // MATCHRESULT and PRIVATE get their own unselected drawables; EDITINFO,
                    // TRENDHEADER and USERINFO share show_tag_unselect.
                    tag_layout?.setBackgroundDrawable(ApplicationContext.getContext()
                        .getDrawable(R.drawable.show_tag_unselect_match_result))
                } else if (fromType == FROMTYPE.PRIVATE) {
                    tag_layout?.setBackgroundDrawable(ApplicationContext.getContext()
                        .getDrawable(R.drawable.show_tag_unselect_paivate))
                } else {
                    tag_layout?.setBackgroundDrawable(
                        ApplicationContext.getContext().getDrawable(R.drawable.show_tag_unselect))
                }
                tag_name?.text = tag.tagName
                // Same icon rule as the other adapters: type 0 shows the icon as emoji text, and
                // anything else loads a 200 by 200 thumbnail.
                if (tag.type == 0) {
                    tag_url?.visibility = View.INVISIBLE
                    emoji_text?.visibility = View.VISIBLE
                    emoji_text?.text = tag.icon
                } else {
                    tag_url?.visibility = View.VISIBLE
                    emoji_text?.visibility = View.INVISIBLE
                    LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(tag.icon, 200, 200),
                        tag_url,
                        ImageOptionsModel.RectangleOptions
                    )
                }
                // An empty icon overrides the branch above, hiding both views and setting the
                // name's start margin to 0 px.
                if (TextUtils.isEmpty(tag.icon)) {
                    tag_url?.visibility = View.GONE
                    emoji_text?.visibility = View.GONE
                    val params = tag_name?.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart =
                        DisplayUtil.dp2px(ApplicationContext.getContext(), 0f)
                    tag_name?.layoutParams = params
                }
                return tagView as View
            }
        }
        // Visibility follows the list actually shown: an empty list hides the container with GONE,
        // otherwise it is VISIBLE.
        if (isShowTagList) {
            if (showTagList.isNotEmpty()) {
                tgTags.visibility = View.VISIBLE
            } else {
                tgTags.visibility = View.GONE
            }
        } else {
            if (list.isNotEmpty()) {
                tgTags.visibility = View.VISIBLE
            } else {
                tgTags.visibility = View.GONE
            }
        }
    }
}
