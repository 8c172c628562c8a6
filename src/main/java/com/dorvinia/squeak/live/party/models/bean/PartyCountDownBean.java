/*
 * Serializable value holder for a countdown. The constructor stores type in cycleValue and time in
 * countDownTime, so argument names differ from field names.
 */
package com.dorvinia.squeak.live.party.models.bean;

import java.io.Serializable;

public class PartyCountDownBean implements Serializable {
    public int countDownTime;
    public int totalTime;
    public String cycleValue;
    public String description;
    public int bonus;

    public PartyCountDownBean(String type, int time, int totalTime, String description, int bonus) {
        this.countDownTime = time;
        this.totalTime = totalTime;
        this.cycleValue = type;
        this.description = description;
        this.bonus = bonus;
    }
}
