/*
 * Integer codes 1 to 5 for the live player's playback state.
 */
package com.dorvinia.squeak.base.base.models;

//直播状态
public @interface LivePlayerStateConstant {
  int STATE_PLAYING = 1;
  int STATE_BUFFERING = 2;
  int STATE_PAUSE = 3;
  int STATE_IDLE = 4;
  int STATE_PREPARING = 5;
}
