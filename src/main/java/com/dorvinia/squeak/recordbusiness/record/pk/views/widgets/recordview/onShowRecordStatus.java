/*
 * Callbacks a record view implements to switch its display between recording, playback, completion
 * and initial states, with completion reporting success or failure.
 */
package com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.recordview;

public interface onShowRecordStatus {

    void showRecording();

    void showResume();

    void showRecordCancel();

    void showRecordComplete(boolean isSuccess);

    void showRecordCompleteToInitial();

    void showInitial();

    void showPlay();

    void showPlayResume();

    void showPre();

}
