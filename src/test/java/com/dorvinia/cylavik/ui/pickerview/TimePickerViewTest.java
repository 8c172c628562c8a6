/*
 * Builds two pickers as dialogs under Robolectric. The time picker uses a custom layout whose
 * confirm view calls returnData and then dismiss through a holder array, because the lambda needs
 * the picker before build() returns. Its start date lies past the end of the range, and the test
 * checks that the confirmed date is the range end. The options picker links the second wheel's
 * lists to the first wheel, and its chosen indices come straight from returnData.
 */
package com.dorvinia.cylavik.ui.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorvinia.cylavik.ui.R;
import com.dorvinia.cylavik.ui.pickerview.builder.OptionsPickerBuilder;
import com.dorvinia.cylavik.ui.pickerview.builder.TimePickerBuilder;
import com.dorvinia.cylavik.ui.pickerview.view.OptionsPickerView;
import com.dorvinia.cylavik.ui.pickerview.view.TimePickerView;
import com.dorvinia.cylavik.ui.pickerview.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {

    /**
     * clear() zeroes every field, including the time of day, so two calls with the same arguments
     * give equal Dates. Months are zero-based, so day(2005, 5, 15) means 15 June 2005 at midnight.
     */
    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth);
        return c;
    }

    @Test
    public void confirmHandsTheWheelsDateKeptWithinTheRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Date[] picked = new Date[1];
        TimePickerView[] holder = new TimePickerView[1];
        // Only the year, month and day wheels are shown. The start date of 1 March 2010 is after
        // the range's end of 15 June 2005.
        holder[0] = new TimePickerBuilder(activity, (date, v) -> picked[0] = date)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> v.findViewById(R.id.tv_confirm)
                        .setOnClickListener(click -> {
                            holder[0].returnData();
                            holder[0].dismiss();
                        }))
                .setType(new boolean[]{true, true, true, false, false, false})
                .setRangDate(day(1900, 0, 1), day(2005, 5, 15))
                .setDate(day(2010, 2, 1))
                .isDialog(true)
                .build();
        holder[0].show();
        assertTrue(holder[0].isShowing());

        ((TextView) holder[0].getDialog().findViewById(R.id.tv_confirm)).performClick();

        // The expected value is the range end exactly, so a date left at 2010 or carrying a time
        // of day would fail here.
        assertEquals(day(2005, 5, 15).getTime(), picked[0]);
        // in the last year of the range the month wheel ends at the range's month
        WheelView month = holder[0].getDialog().findViewById(R.id.month);
        // Month index 5 is June, so January through June gives 6 items.
        assertEquals(6, month.getAdapter().getItemsCount());
        // Compared as false after the click because the confirm listener dismisses the dialog
        // itself.
        assertEquals(false, holder[0].isShowing());
    }

    @Test
    public void optionsPickerLinksTheSecondWheelToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] picked = new int[3];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity, (o1, o2, o3, v) -> {
            picked[0] = o1;
            picked[1] = o2;
            picked[2] = o3;
        }).setLayoutRes(R.layout.pickerview_options, v -> { }).isDialog(true).build();
        List<String> provinces = Arrays.asList("A", "B");
        List<List<String>> cities = Arrays.asList(Arrays.asList("a1"), Arrays.asList("b1", "b2", "b3"));
        // Passing a list of lists makes the second wheel's items depend on the first wheel's
        // selection.
        picker.setPicker(provinces, cities);

        // With "B" selected, the second wheel holds b1 to b3, so index 2 ("b3") is valid. Under
        // "A", which has only a1, index 2 would be out of range. The third index is 0 because no
        // third list was given.
        picker.setSelectOptions(1, 2, 0);
        picker.returnData();

        assertEquals(1, picked[0]);
        assertEquals(2, picked[1]);
        WheelView second = picker.getWheelOptions().getView().findViewById(R.id.options2);
        // 3 is the size of B's city list, which shows the second wheel followed the first.
        assertEquals(3, second.getAdapter().getItemsCount());
    }
}
