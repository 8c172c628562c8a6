package com.dorvinia.squeak.common.base.event;

/**
 * The inviter found for this install (from the clipboard, then from the server): name, portrait and
 * invitation code. The empty event tells the login page that there is none.
 */
public class GetInvitationInfoEvent {
    private String name = "";
    private String portrait = "";
    private String code = "";

    public GetInvitationInfoEvent() {
    }

    public GetInvitationInfoEvent(String name, String portrait, String code) {
        this.name = name;
        this.portrait = portrait;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getCode() {
        return code;
    }
}
