/*
 * Contract for fetching the party music list through a MusicModel.CallBack.
 */
package com.dorvinia.squeak.live.myroom.model;

public interface IMusicModel {
    void requestGetPartyMusics(MusicModel.CallBack callBack);
}
