/*
 * Lays out three children in a 300 px wide OperateLayout that has three slots and 10 px gaps, and
 * checks the positions. The first child sits at the left edge and the last ends at the right edge.
 * Each child is 20 px tall, and so is the layout, because its height is only AT_MOST 100.
 */
package com.example.myapplication;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.squeak.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperateLayoutTest {

    @Test
    public void firstChildSitsAtTheStartAndTheRestArePackedAtTheEnd() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.maxChildSize, "3")
                .addAttribute(R.attr.gap, "10px")
                .build();
        OperateLayout layout = new OperateLayout(context, attrs);
        View[] children = new View[3];
        for (int i = 0; i < 3; i++) {
            children[i] = new View(context);
            layout.addView(children[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 20));
        }
        layout.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        layout.layout(0, 0, 300, layout.getMeasuredHeight());

        // (300 - 2 gaps of 10) / 3 slots = 93 px a child
        assertEquals(93, children[0].getWidth());
        // The first child starts at 0. The other two are packed from the end: the third ends at
        // 300, and the second ends one child and one gap before it, at 300 - 93 - 10 = 197.
        assertEquals(0, children[0].getLeft());
        assertEquals(300, children[2].getRight());
        assertEquals(197, children[1].getRight());
        // The layout wraps the 20 px children, since the height spec is AT_MOST 100 and not
        // EXACTLY.
        assertEquals(20, layout.getMeasuredHeight());
    }
}
