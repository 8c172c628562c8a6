/*
 * Defines the contract for creating a party room. The presenter uploads a cover image from a Uri,
 * keeps the local path and the uploaded URL, loads the tag list, and requests creation with name,
 * description, tag id and cover URL. The view, which also listens to activity lifecycle events,
 * receives a result for each of these, and the fastReopen flag travels with both creation
 * outcomes.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.content.Context;
import android.net.Uri;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.cylavik.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.squeak.live.party.models.bean.PartyBaseInfo;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.util.List;

public interface ICreateRoomComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {

        void dismissProgressDialog();

        /**
         * The Runnable is handed over alongside the dialog so that cancelling it can run that
         * code.
         */
        void showProgressDialog(Runnable onCancelListener);

        void createRoomSuccess(PartyBaseInfo partyBaseInfo, boolean fastReopen);

        void createRoomFail(String error, boolean fastReopen);

        void showTagList(List<ZYPartyModelPtlbuf.PartyTagItem> partyTagItems);

        void showTagFail();

        void uploadPartyImageSuccess(String coverUrl);

        void uploadPartyImageFail();
    }

    interface IPresenter {

        void uploadPartyImage(Context context, Uri uri);

        void requestCreateRoom(String partyName, String partyDescription, String partyTagId, String coverUrl);

        void onDestroy();

        void requestTagList();

        void setUploadImagePath(String uploadImagePath);

        void setUploadImageUrl(String coverUrl);

        String getUploadImagePath();

        String getUploadImageUrl();
    }


}
