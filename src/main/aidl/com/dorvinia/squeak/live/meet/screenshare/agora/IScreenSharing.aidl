package com.dorvinia.squeak.live.meet.screenshare.agora;

import com.dorvinia.squeak.live.meet.screenshare.agora.INotification;

// The screen-share service's binder (ScreenSharingService), bound by ScreenSharingClient.
interface IScreenSharing {
    void registerCallback(INotification callback);
    void unregisterCallback(INotification callback);
    void startShare();
    void stopShare();
    void renewToken(String token);
    void muteMic();
    void openMic();
    void readyToRecordScreen();
    void onConfiguration();
}
