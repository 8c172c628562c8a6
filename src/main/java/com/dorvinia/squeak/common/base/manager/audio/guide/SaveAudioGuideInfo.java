/*
 * Plain mutable holder of per-day and lifetime show counts and last-shown times for card and
 * letter dialogs.
 */
package com.dorvinia.squeak.common.base.manager.audio.guide;

public class SaveAudioGuideInfo {

    public int cardEveryDayTimes;
    public int letterEveryDayTimes;
    public int cardEveryLifeTimes;
    public int letterEveryLifeTimes;
    public long lastShowCardDialogTime;
    public long lastShowLetterDialogTime;
}
