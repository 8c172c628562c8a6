/*
 * Contract that a recording view implements so a controller can switch its UI between the initial,
 * recording, complete, playback, resume, pre and cancel states.
 */
package com.dorvinia.squeak.recordbusiness.record.voicescene.views.widgets.recordview;

/**
 * @description 控制录制UI显示接口
 **/
public interface onShowRecordStatus {
  void showInitial();

  void showRecording();

  void showRecordComplete(boolean recordSupportPlayer);

  void showPlay();

  void showPlayResume();

  void showResume();

  void showPre();

  void showRecordCancel();

  void showRecordCompleteToInitial();
}
