/*
 * Keeps three wheels linked over nested lists: options2Items.get(i) is the list under the first
 * wheel's item i, and options3Items.get(i).get(j) the list under items i and j. setPicker stores
 * the lists and wires each wheel's settle callback, so a change on one wheel rebuilds the wheels
 * below it from position 0 and then reports all three positions to the change listener. The layout
 * must hold wheels with the ids options1, options2 and options3, as applyStyle uses all three
 * without a null check.
 */
package com.dorvinia.cylavik.ui.pickerview.view;

import android.view.View;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.pickerview.adapter.ArrayWheelAdapter;
import com.dorvinia.cylavik.ui.pickerview.listener.OnOptionsSelectChangeListener;

import java.util.List;

/**
 * Up to three linked wheels: the second shows the list that belongs to the first wheel's item, the
 * third the list of the first two. A wheel without items is hidden.
 */
public class WheelOptions<T> {

    private final View view;
    private final WheelView wvOption1, wvOption2, wvOption3;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private OnOptionsSelectChangeListener optionsSelectChangeListener;

    public WheelOptions(View view) {
        this.view = view;
        wvOption1 = view.findViewById(R.id.options1);
        wvOption2 = view.findViewById(R.id.options2);
        wvOption3 = view.findViewById(R.id.options3);
    }

    public View getView() {
        return view;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        wvOption1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wvOption1.setCurrentItem(0);
        wvOption1.setOnItemSelectedListener(index -> {
            // Moving the first wheel rebuilds the second on its item 0, which in turn rebuilds the
            // third on 0; notifyChange comes last so it reads the rebuilt positions.
            linkOption2(index, 0);
            notifyChange();
        });
        wvOption2.setOnItemSelectedListener(index -> {
            // The third wheel's new list comes from the first wheel's current item and the index
            // the second wheel has just settled on.
            linkOption3(wvOption1.getCurrentItem(), index, 0);
            notifyChange();
        });
        wvOption3.setOnItemSelectedListener(index -> notifyChange());
        linkOption2(0, 0);
    }

    private void linkOption2(int option1, int option2) {
        // No lower lists, or no entry for this first item, hides both lower wheels; e.g. three
        // provinces with cities for only two of them, item 2 hides both.
        if (options2Items == null || option1 >= options2Items.size()) {
            wvOption2.setVisibility(View.GONE);
            wvOption3.setVisibility(View.GONE);
            return;
        }
        wvOption2.setAdapter(new ArrayWheelAdapter<>(options2Items.get(option1)));
        wvOption2.setCurrentItem(option2);
        linkOption3(option1, option2, 0);
    }

    private void linkOption3(int option1, int option2, int option3) {
        // The third wheel is hidden when its lists are missing or shorter than the first two
        // positions need.
        if (options3Items == null || option1 >= options3Items.size()
                || option2 >= options3Items.get(option1).size()) {
            wvOption3.setVisibility(View.GONE);
            return;
        }
        wvOption3.setAdapter(new ArrayWheelAdapter<>(options3Items.get(option1).get(option2)));
        wvOption3.setCurrentItem(option3);
    }

    private void notifyChange() {
        if (optionsSelectChangeListener != null) {
            int[] items = getCurrentItems();
            optionsSelectChangeListener.onOptionsSelectChanged(items[0], items[1], items[2]);
        }
    }

    /**
     * Puts the wheels on the given positions.
     */
    public void setCurrentItems(int option1, int option2, int option3) {
        wvOption1.setCurrentItem(option1);
        // linkOption2 rebuilds the third wheel on 0, so its wanted position is set afterwards, and
        // only while that wheel is still shown.
        linkOption2(option1, option2);
        if (wvOption3.getVisibility() != View.GONE) {
            wvOption3.setCurrentItem(option3);
        }
    }

    /**
     * The positions of the three wheels (0 for a hidden one).
     */
    public int[] getCurrentItems() {
        return new int[]{
                wvOption1.getCurrentItem(),
                wvOption2.getVisibility() == View.GONE ? 0 : wvOption2.getCurrentItem(),
                wvOption3.getVisibility() == View.GONE ? 0 : wvOption3.getCurrentItem()
        };
    }

    public void setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        this.optionsSelectChangeListener = listener;
    }

    public void applyStyle(int textSize, int textColorOut, int textColorCenter, int dividerColor,
                           WheelView.DividerType dividerType, float lineSpacingMultiplier, boolean cyclic) {
        for (WheelView wheel : new WheelView[]{wvOption1, wvOption2, wvOption3}) {
            wheel.setTextSize(textSize);
            wheel.setTextColorOut(textColorOut);
            wheel.setTextColorCenter(textColorCenter);
            wheel.setDividerColor(dividerColor);
            wheel.setDividerType(dividerType);
            wheel.setLineSpacingMultiplier(lineSpacingMultiplier);
            wheel.setCyclic(cyclic);
        }
    }
}
