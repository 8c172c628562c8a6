/*
 * Drives a group-notice screen inside the hosting activity. It reads the group id and role from
 * the activity's intent and shows the edit button only for roles 1 and 2. It fills the avatar,
 * nickname, notice text and time from GroupNoticeViewModel's LiveData, falling back to
 * GroupInfoUtils.groupNoticeBean when that LiveData delivers null. The bean last shown is kept and
 * handed to the edit screen on click. The block registers with EventBus on construction and closes
 * the activity when a ModifyGroupNoticeEvent for its own group arrives.
 */
package com.dorvinia.squeak.im.im.view.block.groupchatlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.projectx.archDemo.base.BaseBlock

import com.dorvinia.cylavik.library.LZImageLoader
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.TextUtils
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.PictureUtil
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.im.R
import com.dorvinia.squeak.im.base.utils.GroupInfoUtils
import com.dorvinia.squeak.im.im.event.ModifyGroupNoticeEvent
import com.dorvinia.squeak.im.im.view.model.GroupNoticeBean
import com.dorvinia.squeak.im.im.view.model.GroupNoticeViewModel

import kotlinx.android.extensions.LayoutContainer

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupNoticeBlock (activity:BaseActivity, override val containerView: View?, private var provider:IProvider) : LayoutContainer,BaseBlock(activity){

    interface IProvider

    private lateinit var groupNoticeViewModel: GroupNoticeViewModel
    /**
     * Stays 0 when the intent has no KEY_GROUP_ID extra, and that 0 is then passed to
     * getGroupNotice.
     */
    private var groupId: Long = 0
    /**
     * Stays 0 without a KEY_USER_ROLE extra; any value other than 1 or 2 hides the edit button.
     */
    private var role = 0 //划分身份
    /**
     * Null until a non-null LiveData value or a cached bean arrives; while null, the edit click
     * does nothing.
     */
    private var groupNoticeBean: GroupNoticeBean? = null



    var activity:BaseActivity = activity

    init {
        // EventBus throws if the same subscriber registers twice, so the check guards that case.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView()
    }


   private fun initView() {
        // Scoped to the activity, so this block shares the ViewModel instance with anything else
        // that asks that activity's provider for it.
        groupNoticeViewModel = ViewModelProvider(activity).get(GroupNoticeViewModel::class.java)
        groupId = activity.intent.getLongExtra("KEY_GROUP_ID", 0)
        if (activity.intent.hasExtra("KEY_USER_ROLE")) {
            role = activity.intent.getIntExtra("KEY_USER_ROLE", -1)
        }

        when (role) {
            1, 2 -> {
                containerView!!.findViewById<TextView>(R.id.edit_notice).visibility = View.VISIBLE
            }
            else -> {
                containerView!!.findViewById<TextView>(R.id.edit_notice).visibility = View.GONE
            }
        }

        groupNoticeViewModel.groupNotice.observe(activity, Observer {
            if (it != null) {
                groupNoticeBean = it
                // The creator's portrait is requested as a 200×200 thumbnail and drawn with the
                // circle image options.
                LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(groupNoticeBean?.createUser?.portrait), 200, 200), containerView!!.findViewById(R.id.group_avatar) as ImageView, ImageOptionsModel.mCircleImageOptions)
                containerView!!.findViewById<TextView>(R.id.nickname).text = groupNoticeBean?.createUser?.nickname ?: ""
                containerView!!.findViewById<TextView>(R.id.group_notice_text).text = groupNoticeBean?.notice ?: ""
                // A missing createTime is formatted as 0 milliseconds.
                containerView!!.findViewById<TextView>(R.id.time_text).text = TimeAndDateUtils.chatFormatTime2Millis(activity, groupNoticeBean?.createTime ?: 0)
            } else {
                // A null value is treated as having no network; if no cached bean exists either,
                // the views keep whatever they showed before.
                Logz.d("没有网络，用本地缓存")
                GroupInfoUtils.groupNoticeBean?.let { bean ->
                        groupNoticeBean = bean
                        LZImageLoader.getInstance().displayImage(PictureUtil.getImageThumbUrl(TextUtils.getValibText(groupNoticeBean?.createUser?.portrait), 200, 200), containerView!!.findViewById(R.id.group_avatar) as ImageView, ImageOptionsModel.mCircleImageOptions)
                        containerView!!.findViewById<TextView>(R.id.nickname).text = groupNoticeBean?.createUser?.nickname ?: ""
                        containerView!!.findViewById<TextView>(R.id.group_notice_text).text = groupNoticeBean?.notice ?: ""
                        containerView!!.findViewById<TextView>(R.id.time_text).text = TimeAndDateUtils.chatFormatTime2Millis(activity, groupNoticeBean?.createTime ?: 0)
                }
            }
        })

        // Starts the load; the result arrives through the observer registered above.
        groupNoticeViewModel.getGroupNotice(groupId)

        containerView!!.findViewById<TextView>(R.id.edit_notice).setOnClickListener {
            groupNoticeBean?.let { bean ->
                NavActivityUtils.startGroupNoticeEditActivity(activity, groupId, bean.notice, role)
            }
        }

        containerView!!.findViewById<IconFontTextView>(R.id.iftReturn).setOnClickListener {
            activity.finish()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventUpdateNoticeInfo(event: ModifyGroupNoticeEvent) {
        val tmpGroupId = event.groupId
        // Events for other groups are ignored; a matching one closes this screen, for example
        // after its notice has been edited.
        if (tmpGroupId == groupId) {
            activity.finish()
        }
    }
}
