/*
 * Holds the chat partner's User and a tip flag as LiveData for the chat screen. Both setUser
 * overloads share one sendTime gate: an update whose sendTime is lower than the last accepted one
 * is dropped, and an equal one is accepted. For example, after an update at 100, one at 90 is
 * ignored and another at 100 goes through. The field-level overload only patches a User that is
 * already set, while the full overload replaces it and also updates the tip flag.
 */
package com.dorvinia.squeak.im.im.models;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.dorvinia.squeak.common.base.manager.user.FriendRelationStateManager;
import com.dorvinia.squeak.common.base.utils.database.db.User;

public class ChatUserModel extends AndroidViewModel {
    private MutableLiveData<User> mUser = new MutableLiveData<>();
    public MutableLiveData<Boolean> isShowSendMsgLimitTip = new MutableLiveData<>();
    /**
     * Highest sendTime accepted so far by either setUser overload; starts at 0.
     */
    private long sendTime;

    public ChatUserModel(@NonNull Application application) {
        super(application);
    }

    public MutableLiveData<User> getUser() {
        return mUser;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    /**
     * Advances sendTime before the null check, so when no User is set yet the call changes nothing
     * visible but still blocks older updates. Null arguments leave their fields untouched. The
     * same User object is re-posted even if nothing changed, which still notifies observers;
     * setValue must run on the main thread.
     */
    public void setUser(String nickname, String cardImage, long sendTime) {
        if (sendTime < this.sendTime) {
            return;
        }
        this.sendTime = sendTime;
        User user = mUser.getValue();
        if (user != null) {
            if (cardImage != null) {
                String cardImageOld = user.cardImage;
                if (cardImageOld == null || !cardImage.equals(cardImageOld)) {
                    user.cardImage = cardImage;
                }
            }
            if (nickname != null) {
                String nicknameOld = user.nickname;
                if (nicknameOld == null || !nickname.equals(nicknameOld)) {
                    user.nickname = nickname;
                }
            }
            mUser.setValue(user);
        }
    }

    /**
     * The user must be non-null, since its id is read for the relation lookup; a relation value of
     * 0 sets the tip flag to false, any other value sets it to true.
     */
    public void setUser(User user, long sendTime) {
        if (sendTime < this.sendTime) {
            return;
        }
        this.sendTime = sendTime;
        boolean isStranger = FriendRelationStateManager.getRelation(user.id) == 0;
        isShowSendMsgLimitTip.setValue(!isStranger);
        mUser.setValue(user);
    }
}
