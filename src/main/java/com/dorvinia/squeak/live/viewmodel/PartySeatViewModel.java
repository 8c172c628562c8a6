package com.dorvinia.squeak.live.viewmodel;

import androidx.lifecycle.ViewModel;

import com.dorvinia.squeak.live.party.models.bean.PartySeat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The seats of the room on screen, kept on its activity: the host's seat, the guests' seats and
 * which RTC uid belongs to which user. The seat presenters set them on every seat poll; the
 * speaker volumes are matched against them.
 */
public class PartySeatViewModel extends ViewModel {

    public PartySeat hostSeats;

    private List<PartySeat> partySeats = new ArrayList<>();

    private Map<Integer, Long> uidToUserId = new HashMap<>();

    public void setHostSeats(PartySeat hostSeats) {
        this.hostSeats = hostSeats;
    }

    public List<PartySeat> getPartySeats() {
        return partySeats;
    }

    public void setPartySeats(List<PartySeat> partySeats) {
        this.partySeats = partySeats;
    }

    public Map<Integer, Long> getUidToUserId() {
        return uidToUserId;
    }

    public void setUidToUserId(Map<Integer, Long> uidToUserId) {
        this.uidToUserId = uidToUserId;
    }
}
