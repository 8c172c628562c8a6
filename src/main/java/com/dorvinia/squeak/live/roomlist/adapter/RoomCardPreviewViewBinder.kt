/*
 * Binds a room card's data to a reused list item and runs that card's live preview: room info,
 * lock, topic, mode icon, animated picture, seats and a screen-share preview panel. The three
 * ViewModels come from the store owner passed in, so the binder reads the shared mute state and
 * writes refresh and exit-type values that other users of that owner can see. The usual order is
 * onBindViewHolder for static content, then onStartPreview to attach click handlers and apply mute
 * or unmute, then optionally onScreenSharePreView to reveal the preview panel, and finally
 * onStopPreview or onRecycled to hide the panel and detach handlers. One isJumping flag on the
 * binder covers every holder it serves: a join click sets it, it stops onStopPreview from swapping
 * the panel back to the animation, and onPause clears it.
 */
package com.dorvinia.squeak.live.roomlist.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.bumptech.glide.Glide
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseLzViewHolder
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.getDp
import com.dorvinia.squeak.base.base.utils.getDpFloat
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.invisible
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.manager.user.UserManager
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil
import com.dorvinia.squeak.common.base.router.module.user.FriendCenterActivityIntent
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.common.base.utils.kt.extention.setViewOutline
import com.dorvinia.squeak.live.R
import com.dorvinia.squeak.live.common.manager.PartyCommonConfigManager
import com.dorvinia.squeak.live.meet.screenshare.SmallAudiencePreview
import com.dorvinia.squeak.live.roomlist.entity.RoomCardBean
import com.dorvinia.squeak.live.roomlist.entity.SeatUser
import com.dorvinia.squeak.live.roomlist.log.RoomListCardTracker
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomCardPreviewViewModel
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListAudioViewModel
import com.dorvinia.squeak.live.roomlist.viewmodels.RoomListViewModel
import com.dorvinia.squeak.live.roomlist.views.widget.RoomCardSeatContainer
import com.dorvinia.squeak.live.roomlist.views.widget.SvgaImageSwitcher
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf

class RoomCardPreviewViewBinder(viewModelStoreOwner: ViewModelStoreOwner): IPreviewBinder {
     /**
      * Fetched through ViewModelProvider on the given owner, so it is the same instance other code
      * using that owner receives; onStartPreview reads its isMuteLiveData.
      */
     val audioViewModel = ViewModelProvider(viewModelStoreOwner).get(RoomListAudioViewModel::class.java)
    private val roomListViewModel = ViewModelProvider(viewModelStoreOwner).get(RoomListViewModel::class.java)
    private val cardPreviewViewModel = ViewModelProvider(viewModelStoreOwner).get(RoomCardPreviewViewModel::class.java)
    /**
     * The three listeners are nullable and called with ?., so clicks that happen before a setter
     * has run do nothing.
     */
    private var onMuteClickListener: View.OnClickListener? = null
    private var onJumpRoomClickListener: ((BaseLzViewHolder<RoomCardBean>, RoomCardBean, Int) -> Unit)? = null
    private var onIftvReportClickListener: ((View, BaseLzViewHolder<RoomCardBean>, RoomCardBean) -> Unit)? = null
    var isJumping = false

    fun setOnMuteClickListener(l: View.OnClickListener) {
        onMuteClickListener = l
    }

    fun setOnJumpRoomClickListener(onJumpRoomClickListener: (BaseLzViewHolder<RoomCardBean>, RoomCardBean, Int) -> Unit) {
        this.onJumpRoomClickListener = onJumpRoomClickListener
    }

    fun setOnIftvReportClickListener(onclickListener: ((View, BaseLzViewHolder<RoomCardBean>, RoomCardBean) -> Unit)?) {
        onIftvReportClickListener = onclickListener
    }

    /**
     * Hides the mute icon with invisible, so its layout space is kept. Removes the join,
     * placeholder and switcher click handlers and the seat handler, and stops seat preview and
     * audio. Called from onRecycled, and from onStopPreview only for REMOVE_AWAY and PAUSE.
     */
    private fun clearViewBinder(holder: BaseLzViewHolder<*>) {
        val iftvMute = holder.getView<IconFontTextView>(R.id.iftvMute)
        iftvMute.invisible()
        holder.getView<TextView>(R.id.btnJoin).setOnClickListener(null)
        holder.getView<View>(R.id.vPreViewPlaceholder).setOnClickListener(null)
        holder.getView<View>(R.id.switcherSvgaImg).setOnClickListener(null)

        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).setOnSeatClickListener(null)
        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).onStopPreview()
        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).stopAudio()

    }

    override fun onAttached(holder: BaseLzViewHolder<RoomCardBean>) {
    }

    /**
     * Resetting isJumping here means a stop after coming back to the list restores the animation
     * again.
     */
    override fun onPause(holder: BaseLzViewHolder<RoomCardBean>) {
        holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg).pause()
        isJumping = false
    }

    override fun onResume(holder: BaseLzViewHolder<RoomCardBean>) {
        holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg).resume()
    }

    override fun onDetached(holder: BaseLzViewHolder<RoomCardBean>) {
    }

    /**
     * With null data the method returns before touching any view, so the holder keeps what an
     * earlier bind put there.
     */
    override fun onBindViewHolder(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean?) {
        if (data == null) {
            return
        }
        Logz.tag("RoomCardPreviewManager").d("onBindViewHolder ${data.name} partyId: ${data.partyId} ，holder ${holder.hashCode()}")
        onBindBaseInfo(holder, data)
        // Seats are rendered only when users is non-null.
        data.users?.let {
            onBindSeats(holder, it)
        }
    }



    override fun onBindSeats(holder: BaseLzViewHolder<RoomCardBean>, seats: List<SeatUser>) {
        holder.getView<RoomCardSeatContainer>(R.id.seatContainer)?.renderUser(seats)
    }



    /**
     * Seat audio is stopped for every reason. The panel is swapped back to the animation only when
     * no jump is in progress. Handlers are detached only for REMOVE_AWAY and PAUSE, so for any
     * other reason the card stays clickable.
     */
    override fun onStopPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean, reason: StopPreviewReason) {
        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).stopAudio()
        if (!isJumping) {
            holder.getView<SmallAudiencePreview>(R.id.vPreView).visibility = View.GONE
            holder.getView<View>(R.id.vPreViewCV).visibility = View.GONE
            holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg).visibility = View.VISIBLE
            isJumping = false
        }
        if (reason == StopPreviewReason.REMOVE_AWAY || reason == StopPreviewReason.PAUSE) {
            Logz.tag("RoomCardPreviewManager").d("binder onStopPreview ${data.name} partyId: ${data.partyId}")
            clearViewBinder(holder)
        }

    }

    override fun onStartPreview(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        Logz.tag("RoomCardPreviewManager").d("binder onStartPreview ${data.name} partyId: ${data.partyId}")
        val iftvMute = holder.getView<IconFontTextView>(R.id.iftvMute)
        iftvMute.visible()
        val iftvReport = holder.getView<IconFontTextView>(R.id.iftvReport)
        // A mute value that has not been set yet counts as unmuted.
        val muteStatusLiveData = audioViewModel.isMuteLiveData.value ?: false
        // An audio conflict or a minimized room forces the muted state even when the user had
        // unmuted. For example, isMuteLiveData false with a minimized room still calls onMute,
        // which shows the mute icon and stops seat audio.
        val conflict = ModuleServiceUtil.LiveService.moduleKt.isAudioConflict() || ModuleServiceUtil.LiveService.moduleKt.isAudioMinimize()
        if (muteStatusLiveData || conflict) {
            onMute(holder, data)
        } else {
            onUnMute(holder, data)
        }
        iftvMute.setOnClickListener{
            onMuteClickListener?.onClick(it)
        }
        iftvReport.setOnClickListener{
            onIftvReportClickListener?.invoke(it, holder, data)
        }

        // isJumping is set before the listener runs, so a stop caused by the navigation leaves the
        // preview in place. The join button passes 2 and the placeholder passes 1, which lets the
        // listener tell the two sources apart.
        holder.getView<TextView>(R.id.btnJoin)?.click(1000L) {
            isJumping = true
            onJumpRoomClickListener?.invoke(holder, data, 2)
        }

        holder.getView<View>(R.id.vPreViewPlaceholder).click(1000L) {
            isJumping = true
            onJumpRoomClickListener?.invoke(holder, data, 1)
        }

        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).setOnSeatClickListener { itemView, user ->
            if (ZySessionDbHelper.getSession().sessionUid == user.id) {
                return@setOnSeatClickListener
            }
            FriendCenterActivityIntent(itemView.context, user.id, 23).startActivity()
            // After opening the profile, the list refresh flag is set to false and exit type "2"
            // is written both to the list ViewModel's LiveData and to the preview ViewModel's
            // field. The avatar click is logged last.
            roomListViewModel.needRefreshLiveData.value = false
            roomListViewModel.exitTypeLiveData.value = "2"
            cardPreviewViewModel.exitTypeLiveData = "2"

            RoomListCardTracker.logClickUserAvatar(data.partyId, user.id)
        }
    }

    /**
     * This check differs from the one in onStartPreview: it adds mini party and group space and
     * leaves out minimize. It is used only by onScreenSharePreView.
     */
    private fun isAudioConflict(): Boolean {
        return ModuleServiceUtil.LiveService.moduleKt.isAudioConflict() || ModuleServiceUtil.LiveService.module.isMiniPartyActive() || ModuleServiceUtil.LiveService.moduleKt.isGroupSpace()
    }

    /**
     * onMute both changes the icon and stops seat audio, whereas onUnMute only changes the icon
     * and starts no audio.
     */
    override fun onMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        holder.getView<IconFontTextView>(R.id.iftvMute).setText(R.string.ic_mute_speaker)
        holder.getView<RoomCardSeatContainer>(R.id.seatContainer).stopAudio()

    }

    override fun onUnMute(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        holder.getView<IconFontTextView>(R.id.iftvMute).setText(R.string.ic_open_speaker)
    }

    /**
     * When isAudioConflict is true the card stays on its animation and the preview panel stays
     * hidden.
     */
    override fun onScreenSharePreView(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        if (!isAudioConflict()) {
            holder.getView<SmallAudiencePreview>(R.id.vPreView).visibility = View.VISIBLE
            holder.getView<SmallAudiencePreview>(R.id.vPreView).showLoading()
            holder.getView<View>(R.id.vPreViewCV).visibility = View.VISIBLE
            holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg).visibility = View.GONE
        }

    }

    override fun onBindBaseInfo(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        Logz.tag("RoomCardPreviewManager").d("onBindBaseInfo ${data.name} privateMode:${data.privateMode} holder:${holder.hashCode()}")
        // In private mode only the lock group is shown, and the method returns before any other
        // view is updated.
        if (data.privateMode) {
            holder.getView<Group>(R.id.groupLock)?.visible()
            return
        } else {
            holder.getView<Group>(R.id.groupLock)?.gone()
        }
        // These lines put the panel back into its non-preview state: preview hidden with options
        // off, animation visible and join loading hidden. This matters because the holder may be
        // reused from a card that was previewing.
        holder.getView<SmallAudiencePreview>(R.id.vPreView).isOptEnable = false
        holder.getView<SmallAudiencePreview>(R.id.vPreView).visibility = View.GONE
        holder.getView<View>(R.id.vPreViewCV).visibility = View.GONE
        holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg).visibility = View.VISIBLE
        holder.getView<View>(R.id.join_Loading).visibility = View.GONE

        onBindAnimPic(holder, data)

        holder.getView<TextView>(R.id.tvRoomName)?.text = data.name
        // The topic group is shown only when the topic is not empty. Its text is set regardless.
        holder.getView<Group>(R.id.groupTopic)?.visibleIf(data.topic.notEmpty())
        holder.getView<TextView>(R.id.tvTopic)?.text = data.topic

        // A null desc becomes an empty string, so text from a previous card is overwritten.
        holder.getView<TextView>(R.id.tvMode)?.text = data.desc ?: ""
        holder.getView<ImageView>(R.id.ivMode).let {
            Glide.with(it.context)
                    .load(data.icon).into(it)
        }

        // 举报
        val iftvReport = holder.getView<IconFontTextView>(R.id.iftvReport)
        // The owner is the first user in the raw protobuf list whose identity equals 1. A null
        // list or no match leaves owner null.
        var owner: ZYPartyModelPtlbuf.PartyGeneralUser? = null
        data.originPbData?.usersList?.let {
            owner = it.firstOrNull { user -> user.identity == 1 }
        }
        val ownerId = owner?.id
        // The report icon is hidden only when both ids are known and equal. If either id is null,
        // the icon is shown.
        if (ownerId != null && ownerId == UserManager.getMineUserInfo()?.id) {
            iftvReport.gone()
        } else {
            iftvReport.visible()
        }


    }

    /**
     * The picture is looked up by sub party type and game id, with a null game id treated as 0. If
     * the lookup returns null, the switcher is left untouched.
     */
    override fun onBindAnimPic(holder: BaseLzViewHolder<RoomCardBean>, data: RoomCardBean) {
        val partyType = data.subPartyType
        val gameId = data.gameId ?: 0L
        val picGif = PartyCommonConfigManager.getPartyPreviewGif(partyType, gameId)
        picGif?.let {
            val switcherSvgaImg = holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg)
            switcherSvgaImg.setViewOutline(getDpFloat(16))
            // The switch happens only when the URL differs or the animation has stopped, so
            // rebinding the same card does not restart an animation that is already running.
            if (switcherSvgaImg.getCurrentUrl() != it || !switcherSvgaImg.isAnimating()) {
                switcherSvgaImg.switch(it)
            }
        }
    }
    /**
     * Stops the animation and clears its tag, then detaches handlers and stops seat audio through
     * clearViewBinder.
     */
    override fun onRecycled(holder: BaseLzViewHolder<*>) {
        holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg)?.let {
            it.stop()
            it.setTag(null)
        }
        clearViewBinder(holder)
    }

    /**
     * Unlike onRecycled, this stops and clears only the switcher and leaves the click handlers in
     * place.
     */
    override fun onDestroyed(holder: BaseLzViewHolder<RoomCardBean>) {
        holder.getView<SvgaImageSwitcher>(R.id.switcherSvgaImg)?.let {
            it.stop()
            it.setTag(null)
        }
    }



}
