package com.dorvinia.squeak.common.base.event;

/**
 * Open the create-room dialog (sticky, for a match page that is not shown yet), with the source that
 * asked for it.
 */
public class CreateRoomDialogEvent {
    public String source;

    public CreateRoomDialogEvent(String source) {
        this.source = source;
    }
}
