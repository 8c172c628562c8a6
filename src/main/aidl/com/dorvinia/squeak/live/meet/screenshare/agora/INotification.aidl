package com.dorvinia.squeak.live.meet.screenshare.agora;

// The screen-share service's calls back into the room's process (ScreenSharingClient).
interface INotification {
    void onGetProcessId(int pid);
    int getClientPid();
    String getUserId();
    void onCrash();
    void onError(int error);
    void onTokenWillExpire();
}
