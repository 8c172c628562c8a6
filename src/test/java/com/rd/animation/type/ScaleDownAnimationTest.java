/*
 * Runs a ScaleDownAnimation with radius 20 and scale 0.5 to its end, and checks the last value
 * handed to the listener.
 */
package com.rd.animation.type;

import static org.junit.Assert.assertEquals;

import com.rd.animation.data.ScaleAnimationValue;
import com.rd.animation.data.Value;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScaleDownAnimationTest {

    @Test
    public void selectedDotShrinksWhileThePreviousOneGrowsBack() {
        // A one-element array lets the lambda store the last value, since a lambda can only read
        // effectively final locals.
        final ScaleAnimationValue[] last = new ScaleAnimationValue[1];
        ScaleDownAnimation animation = new ScaleDownAnimation((Value value) -> last[0] = (ScaleAnimationValue) value);

        animation.with(20, 0.5f);
        animation.start();
        animation.end();

        // At the end the selected dot has shrunk to 20 * 0.5 = 10, and the previous dot is back at
        // the full 20.
        assertEquals(10, last[0].getRadius());
        assertEquals(20, last[0].getRadiusReverse());
    }
}
