package com.dorvinia.squeak.live.viewmodel;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dorvinia.squeak.common.base.bean.PartySeatStatusBean;
import com.dorvinia.squeak.common.base.share.entity.SharePartyBean;
import com.dorvinia.squeak.live.model.GameStateChangedManager;
import com.dorvinia.squeak.live.model.ParamsInterface;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

/**
 * The room's shared state, scoped to the room's activity: party id, owner, the owner's band, whether the
 * current user owns the room, and the room's game, share and seat signals. Game state changes go to a
 * {@link GameStateChangedManager}, which logs each game's end.
 */
public class PartyInfoViewModel extends ViewModel {

    private long partyId;
    private long ownerId;
    private String band = "";

    /** A game ended; the game list is refreshed. */
    private final MutableLiveData<Boolean> gameOverListLiveData = new MutableLiveData<>();
    /** Share the party from the given position. */
    private final MutableLiveData<SharePartyBean> getSharePartyLiveData = new MutableLiveData<>();
    /** Asks the current user to go on a seat. */
    private final MutableLiveData<Boolean> getPartyOnMicLiveData = new MutableLiveData<>();
    /** Seat status by user id, after the game info changed. */
    private final MutableLiveData<Map<Long, PartySeatStatusBean>> getPartySeatStatusLiveData = new MutableLiveData<>();
    /** Whether the current user owns the room. */
    public final MutableLiveData<Boolean> isOwnerLiveData = new MutableLiveData<>();
    /** The kind of room ("room" for a party room). */
    private final MutableLiveData<String> roomTypeLiveData = new MutableLiveData<>();

    private final GameStateChangedManager gameStateChangedManager = new GameStateChangedManager(new ParamsInterface() {
        @NotNull
        @Override
        public String getRoomType() {
            String roomType = roomTypeLiveData.getValue();
            return roomType == null ? "" : roomType;
        }

        @NotNull
        @Override
        public String getPartyId() {
            return String.valueOf(partyId);
        }
    });

    public long getPartyId() {
        return partyId;
    }

    public void setPartyId(long partyId) {
        this.partyId = partyId;
    }

    public long getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }

    public MutableLiveData<Boolean> getGameOverListLiveData() {
        return gameOverListLiveData;
    }

    public MutableLiveData<SharePartyBean> getGetSharePartyLiveData() {
        return getSharePartyLiveData;
    }

    public MutableLiveData<Boolean> getGetPartyOnMicLiveData() {
        return getPartyOnMicLiveData;
    }

    public MutableLiveData<Map<Long, PartySeatStatusBean>> getGetPartySeatStatusLiveData() {
        return getPartySeatStatusLiveData;
    }

    public MutableLiveData<Boolean> isOwnerLiveData() {
        return isOwnerLiveData;
    }

    public MutableLiveData<String> getRoomTypeLiveData() {
        return roomTypeLiveData;
    }

    public void onGameStateChanged(int state) {
        onGameStateChanged(state, -1L, null);
    }

    /**
     * gameData is the game's session id as the game page reports it.
     */
    public void onGameStateChanged(int state, long gameId, @Nullable String gameData) {
        Boolean isOwner = isOwnerLiveData.getValue();
        gameStateChangedManager.onGameStateChanged(state, gameId, gameData, isOwner != null && isOwner);
    }
}
