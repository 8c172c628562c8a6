/*
 * Builds a ready-made lookup table for greenrobot EventBus that maps each listed subscriber class
 * to its handler methods: each method's name, the event type it takes and the thread it runs on.
 * Subscribers are then found by table lookup instead of scanning every method. The static block
 * fills the map once through putIndex when the class is initialised. getSubscriberInfo only reads
 * the map, matching the exact class. Each handler named here has to exist on its class under that
 * name, with a single parameter of the listed event type, because EventBus finds the method by
 * that name and type.
 */
package com.dorvinia.squeak.user;

import com.previewlibrary.event.PictureDownloadEvent;
import com.dorvinia.squeak.common.base.event.AddBlockEvent;
import com.dorvinia.squeak.common.base.event.AddFriendEent;
import com.dorvinia.squeak.common.base.event.BottleOperationEvent;
import com.dorvinia.squeak.common.base.event.CheckFriendListEvent;
import com.dorvinia.squeak.common.base.event.CurrentPartyByUserEvent;
import com.dorvinia.squeak.common.base.event.FriendTagUpdateEvent;
import com.dorvinia.squeak.common.base.event.HadSendTrendEvent;
import com.dorvinia.squeak.common.base.event.LikeUserUpdateEvent;
import com.dorvinia.squeak.common.base.event.ModifyGroupEvent;
import com.dorvinia.squeak.common.base.event.ModiyGroupPrivacyAfterEvent;
import com.dorvinia.squeak.common.base.event.OpenFriendProfileCardEvent;
import com.dorvinia.squeak.common.base.event.RefreshBlackRelationEvent;
import com.dorvinia.squeak.common.base.event.RefreshContactHomeFriendRequestListEvent;
import com.dorvinia.squeak.common.base.event.RefreshFindFriendListEvent;
import com.dorvinia.squeak.common.base.event.RemoveBlockEvent;
import com.dorvinia.squeak.common.base.event.TempMyInfoChangeEvent;
import com.dorvinia.squeak.common.base.event.TrendDeleteEvent;
import com.dorvinia.squeak.common.base.event.TrendNotificationEvent;
import com.dorvinia.squeak.common.base.event.TrendShareSuccessEvent;
import com.dorvinia.squeak.common.base.event.UpdateContactFriendRequestEvent;
import com.dorvinia.squeak.common.base.event.UpdateSyncServerInfoEvent;
import com.dorvinia.squeak.common.base.event.UserFragmentExpandEvent;
import com.dorvinia.squeak.common.base.event.VoicePlayerStateChangedEvent;
import com.dorvinia.squeak.common.base.manager.UploadStateEvent;
import com.dorvinia.squeak.usermodule.friendpage.event.CloseFriendCardEvent;
import com.dorvinia.squeak.usermodule.friendpage.event.RequireRefreshFakeEvent;
import com.dorvinia.squeak.usermodule.moodguid.SaveMoodAndWishEvent;
import com.dorvinia.squeak.usermodule.moodguid.event.MeViewChangeEvent;
import com.dorvinia.squeak.usermodule.usercenter.event.EditTagSuccessEvent;
import com.dorvinia.squeak.usermodule.usercenter.event.SignaureVisibleEvent;
import com.dorvinia.squeak.usermodule.usercenter.event.TrendDataRefreshEvent;
import com.dorvinia.squeak.usermodule.usercenter.event.TrendShareEntranceEvent;
import com.dorvinia.zhiya.protocol.ZYSoundpairBusinessPtlbuf;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. It is written only inside the static initialiser, and
     * the JVM finishes that before any other thread can call getSubscriberInfo, so later access is
     * read-only.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The second constructor argument, true, tells EventBus to keep walking up to the
        // superclasses after this entry, so inherited handlers are found as well. For example,
        // registering a BlockListFragment links handleRemoveBlockEvent to every posted
        // RemoveBlockEvent.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.fragment.BlockListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleRemoveBlockEvent", RemoveBlockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.activity.FriendListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckFriendListResult", CheckFriendListEvent.class, ThreadMode.MAIN),
        }));

        // One class can list several handlers, one row per event type, and a single register call
        // subscribes all of them.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.block.UserHeaderInfoBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventCurrentPartyByUser", CurrentPartyByUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrendShareEntranceEventEvent", PictureDownloadEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.moodguid.StatusGuidPopWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("submitSaveEvent", SaveMoodAndWishEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.fragment.UserCenterGroupListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onModifyGroupChange", ModifyGroupEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onModifyGroupPrivateStatus", ModiyGroupPrivacyAfterEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.views.fragments.NewUserCenterFragmentWrapper.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleHeadExpand", UserFragmentExpandEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServerInfoSync", UpdateSyncServerInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendpage.views.fragment.FriendsPageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("openFriendProfileCard", OpenFriendProfileCardEvent.class, ThreadMode.MAIN),
        }));

        // Two rows share the name onEventTrendDelete but take different event types, so the block
        // needs one overload per type. EventBus picks the method by name plus parameter type, so
        // each event reaches only its matching overload.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.block.SoundDynamicBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventTrendShareSuccess", TrendShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventVoicePlayerStateChanged", VoicePlayerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onTrendShareEntranceEventEvent", TrendShareEntranceEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEventTrendDelete", TrendDeleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventTrendDelete", SignaureVisibleEvent.class, ThreadMode.MAIN),
        }));

        // This entry is keyed on a base class. When a subclass without its own row registers, the
        // lookup for the subclass returns null, so EventBus reflects over that subclass itself. It
        // then moves up to this class, where it finds these four handlers.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.enjoy.block.enjoylist.BaseEnjoyListBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventVoicePlayerStateChanged", VoicePlayerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventBottleOperationEvent", BottleOperationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHadSendTrendEventEvent", HadSendTrendEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventTrendNotificationEvent", TrendNotificationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.contact.view.fragment.ContactHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRefreshFriendRequest", RefreshContactHomeFriendRequestListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventUpdateFriendRequest", UpdateContactFriendRequestEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.presenter.EditMyInfoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUploadStateEvent", UploadStateEvent.class, ThreadMode.MAIN),
        }));

        // FriendListActivity, ShareGroupListFragment, ShareGroupListActivity and
        // FriendListFragment all handle CheckFriendListEvent under the same method name. One post
        // therefore reaches every registered instance of those classes. All four have priority 0,
        // so no delivery order among them is set.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.fragment.ShareGroupListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckFriendListResult", CheckFriendListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.activity.ShareGroupListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckFriendListResult", CheckFriendListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendlist.views.fragment.FriendListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("handleCheckFriendListResult", CheckFriendListEvent.class, ThreadMode.MAIN),
        }));

        // CurrentPartyByUserEvent is also handled by UserHeaderInfoBlock, so both receive each
        // post of it.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.fans.views.fragment.MyFriendsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventFriendTagUpdate", FriendTagUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventCurrentPartyByUser", CurrentPartyByUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventAddBlock", AddBlockEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.block.UserVoiceCardBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventVoicePlayerStateChanged", VoicePlayerStateChangedEvent.class, ThreadMode.MAIN),
        }));

        // The event type can be any class, including a generated protocol buffer message. Posting
        // a PushFriendStatusChangeMsg object directly calls forceRefresh, with no wrapper event.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendpage.block.FriendsListBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("forceFakeRefresh", RequireRefreshFakeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("forceRefresh", ZYSoundpairBusinessPtlbuf.PushFriendStatusChangeMsg.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLikeUserUpdate", LikeUserUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAddFriend", AddFriendEent.class, ThreadMode.MAIN),
        }));

        // The handler name matches one in FriendsListBlock, but it is bound to a different event
        // type. Posting CloseFriendCardEvent reaches only this dialog, and posting
        // RequireRefreshFakeEvent reaches only the list block.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.friendpage.views.dialog.UserProfileNewDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("forceFakeRefresh", CloseFriendCardEvent.class, ThreadMode.MAIN),
        }));

        // Chat2FindNewFriendFragment and FindNewFriendFragment both map uploadContactComplete to
        // RefreshFindFriendListEvent, so one post refreshes both screens if both are registered.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.contact.view.fragment.Chat2FindNewFriendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("uploadContactComplete", RefreshFindFriendListEvent.class, ThreadMode.MAIN),
        }));

        // AddFriendEent also goes to FriendsListBlock, under a different handler name there.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.views.activities.NewFriendCenterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFriendAcceptOrIgnore", AddFriendEent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshBlackRelationEvent", RefreshBlackRelationEvent.class, ThreadMode.MAIN),
        }));

        // A view model is indexed like any other class. Its handler runs only between its own
        // register and unregister calls.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.viewmodel.UseTrendsViewModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventTrendDataRefresh", TrendDataRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.moodguid.StatusGuidInnerDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateHighlightEvent", MeViewChangeEvent.class, ThreadMode.MAIN),
        }));

        // VoicePlayerStateChangedEvent is listed for four classes in this table, so a single
        // player state change updates every registered block that shows audio.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.trendDetail.block.TrendContentHeaderBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventVoicePlayerStateChanged", VoicePlayerStateChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventTrendShareSuccess", TrendShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventTrendDelete", TrendDeleteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.block.TrendHeaderBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("editTagSuccess", EditTagSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.block.TrendPublishStatusBlock.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventTrendNotificationEvent", TrendNotificationEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.usercenter.views.activities.EditMyInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventUpdateUserInfoProgress", TempMyInfoChangeEvent.class, ThreadMode.MAIN),
        }));

        // Every row in the table uses ThreadMode.MAIN. EventBus calls each handler on the Android
        // main thread, and it calls it directly when the post already comes from that thread.
        putIndex(new SimpleSubscriberInfo(com.dorvinia.squeak.usermodule.contact.view.fragment.FindNewFriendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("uploadContactComplete", RefreshFindFriendListEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores the entry under the class it describes. A second entry for the same class would
     * silently replace the first. The table currently holds 27 distinct classes, so none is
     * replaced.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus asks for this per class while it walks the class hierarchy during register. The key
     * must equal the class exactly, so a subclass that has no row of its own is not matched here.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // A missing key gives null from the map. That covers any class outside this table.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // A null result tells EventBus that this index does not know the class. EventBus then
            // finds the handlers another way, for example by reflection, before it moves up to the
            // superclass.
            return null;
        }
    }
}
