/*
 * Keeps the header's tag chips in step with the user shown on the page. Every change to the
 * provider's user LiveData runs showTags. An EditTagSuccessEvent on the EventBus redraws the chips
 * from the current user's stored info, but only on the current user's own page. showTags flattens
 * the tag groups parsed from the user's tags JSON into one list and hides the whole tag area when
 * nothing is left. initBlock registers the block on the EventBus and onDestroy unregisters it.
 */
package com.dorvinia.squeak.usermodule.usercenter.block

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.squeak.base.base.utils.dp
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.utils.database.db.User
import com.dorvinia.squeak.common.base.bean.Tags
import com.dorvinia.squeak.common.base.utils.TagsUtils
import com.dorvinia.squeak.common.base.views.tag.FlowLayout
import com.dorvinia.squeak.common.base.views.tag.TagAdapter
import com.dorvinia.squeak.common.base.views.tag.TagFlowLayout
import com.dorvinia.squeak.usermodule.R
import com.dorvinia.squeak.usermodule.usercenter.event.EditTagSuccessEvent

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The tags of the user-centre header (tag_layout): the user's tags as flow-layout chips in the
 * trend-header style. A tag edit of my own page shows my new tags; the top margin follows the
 * signature above it.
 */
class TrendHeaderBlock(
    val fragment: Fragment,
    override val containerView: View?,
    val provider: IProvider
) : BaseBlock(fragment), LayoutContainer {

    /**
     * initBlock runs from the constructor, so the observer and the bus registration exist as soon
     * as the block is built.
     */
    init {
        initBlock()
    }

    override fun initBlock() {
        super.initBlock()
        // The fragment is the owner, so updates stop once it is destroyed. A null user, or one
        // without tags, hides the tag area.
        provider.getUserInfoLiveData().observe(fragment, Observer { user ->
            showTags(user)
        })
        // EventBus throws if the same object registers twice, so this check keeps a second
        // initBlock call from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun showTags(user: User?) {
        // Without a container, or without tag_layout in it, nothing is drawn.
        val tagLayout = containerView?.findViewById<FrameLayout>(R.id.tag_layout) ?: return
        val tgFoldTags = containerView.findViewById<TagFlowLayout>(R.id.tgFoldTags)
        // The second flow layout is always hidden, and every chip goes into tgFoldTags.
        containerView.findViewById<TagFlowLayout>(R.id.tgMoreTags)?.visibility = View.GONE
        val tags = user?.tags
        // Null or empty JSON hides the whole tag area before any parsing.
        if (tags.isNullOrEmpty()) {
            tagLayout.visibility = View.GONE
            return
        }
        // The JSON holds groups, each with its own list, and a group with a null list adds
        // nothing. Two groups of 2 and 3 tags give 5 chips, in group order.
        val tagList = TagsUtils.getListDataFromJson(tags).flatMap { it.tags ?: emptyList() }
        // Each call sets a new adapter, which replaces the chips of the previous user.
        tgFoldTags.adapter = object : TagAdapter<Tags>(tagList) {
            override fun getView(parent: FlowLayout, position: Int, tag: Tags): View {
                // Each chip is inflated fresh, without a parent, for its position.
                val tagView = View.inflate(parent.context, com.dorvinia.squeak.common.R.layout.item_new_tags_my_info, null)
                tagView.findViewById<TextView>(com.dorvinia.squeak.common.R.id.tag_name).text = tag.tagName
                // Type 0 carries an emoji as its icon; other types an image address.
                if (tag.type == 0) {
                    tagView.findViewById<TextView>(com.dorvinia.squeak.common.R.id.emoji_text).text = tag.icon
                } else {
                    // The image loader shows the icon from PictureUtil's thumbnail address at 200
                    // by 200.
                    LZImageLoader.getInstance().displayImage(
                        PictureUtil.getImageThumbUrl(tag.icon, 200, 200),
                        tagView.findViewById<ImageView>(com.dorvinia.squeak.common.R.id.tag_url),
                        ImageOptionsModel.RectangleOptions
                    )
                }
                return tagView
            }
        }
        // The JSON can be non-empty while every group is empty, so the area is shown only when at
        // least one chip exists.
        tagLayout.visibility = if (tagList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * With a signature shown above, the tags keep a 12dp gap to it; without one they sit at the top.
     */
    fun showMargin(show: Boolean) {
        val tagLayout = containerView?.findViewById<FrameLayout>(R.id.tag_layout) ?: return
        val params = tagLayout.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.topMargin = if (show) 12.dp else 0
        // Setting the params back makes the view lay itself out again with the new margin.
        tagLayout.layoutParams = params
    }

    /**
     * Delivered on the main thread, because showTags changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun editTagSuccess(event: EditTagSuccessEvent) {
        // Other users' pages ignore the event, since the edited tags are the current user's.
        if (provider.isMe()) {
            showTags(UserManager.getMineUserInfo())
        }
    }

    /**
     * This pairs with the registration in initBlock. Without it the bus would keep a reference to
     * this block and its views after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The page supplies the user being shown and whether that user is the current one.
     */
    interface IProvider {
        fun getSource(): String
        fun getUserInfoLiveData(): MutableLiveData<User?>
        fun isMe(): Boolean
    }
}
