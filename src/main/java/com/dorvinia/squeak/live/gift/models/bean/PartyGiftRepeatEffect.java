package com.dorvinia.squeak.live.gift.models.bean;

/**
 * How a gift's hits are counted in its combo effect: the effect type, the first count (base), the
 * current count, the step between counts and the total (sum).
 */
public class PartyGiftRepeatEffect {

    private int type;
    private int base;
    private int count;
    private int step;
    private int sum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int base) {
        this.base = base;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getSum() {
        return sum;
    }

    public void setSum(int sum) {
        this.sum = sum;
    }
}
