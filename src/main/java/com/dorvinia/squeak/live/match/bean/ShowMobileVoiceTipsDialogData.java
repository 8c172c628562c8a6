/*
 * Mutable holder pairing an int count with a long timestamp, both zero at construction and
 * reachable through the public fields or the getters and setters.
 */
package com.dorvinia.squeak.live.match.bean;

public class ShowMobileVoiceTipsDialogData {
    public int times = 0;
    public long nowTime = 0l;

    public long getNowTime() {
        return nowTime;
    }

    public int getTimes() {
        return times;
    }



    public void setNowTime(long nowTime) {
        this.nowTime = nowTime;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
