/*
 * Feeds a wheel with consecutive integers computed from the index rather than stored: with
 * minValue 5 and maxValue 9 there are 5 items, index 2 gives 7 and indexOf(7) gives 2. An index
 * outside the range gives 0.
 */
package com.dorvinia.cylavik.ui.pickerview.adapter;

/**
 * The whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements WheelAdapter<Object> {

    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + index;
        }
        return 0;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // A null or non-Integer argument fails the cast and gives -1.
            return (int) o - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
