/*
 * Draws an animated voice waveform in which bars spread out from the view's horizontal center,
 * left bars scrolling left and right bars scrolling right by translateSpeed pixels per frame. The
 * first onDraw after a reset lays out flat resting bars. Each frame then adds a new bar on each
 * side once per totalWidth of scroll, draws both lists, advances the scroll and volume in
 * rectChange, and schedules the next frame 30 ms later. setVolume sets a target that volume climbs
 * toward and then falls from, back to the resting value of 10, so each call produces one pulse.
 */
package com.dorvinia.squeak.im.im.view.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.dorvinia.squeak.im.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ChatMessageVoiceWaveView extends View {
    private Paint voicePaint;
    private int voiceLineColor = Color.BLACK;
    private float rectWidth;
    private float rectSpace;
    private List<Rect> rectLeftList;
    private List<Rect> rectRightList;
    /**
     * Extra pixels added above and below the resting bar height. The value 10 is treated as rest
     * and adds nothing.
     */
    private float volume = 10F;
    private float targetVolume = 1F;
    private float maxVolume = 100F;
    private boolean isSet = false;
    private int translateSpeed = 3; // voiceline rect per frame moving distance

    /**
     * Total scroll offset in pixels. It starts at 1, so 1 % totalWidth is below translateSpeed and
     * the first frame adds a bar.
     */
    private long speedY = 1;

    private int totalWidth;

    private float rectInitHeight;

    /**
     * When true, the next onDraw lays out the resting bars before scrolling.
     */
    private boolean mIsInit = true;

    public ChatMessageVoiceWaveView(Context context) {
        this(context, null);
    }

    public ChatMessageVoiceWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatMessageVoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initDrawPaint();
        initData();
    }


    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.voiceView);
        voiceLineColor = typedArray.getColor(R.styleable.voiceView_voiceLine, Color.BLACK);
        maxVolume = typedArray.getFloat(R.styleable.voiceView_maxVolume, 100F);
        rectWidth = typedArray.getDimension(R.styleable.voiceView_rectWidth, 25F);
        rectSpace = typedArray.getDimension(R.styleable.voiceView_rectSpace, 5F);
        rectInitHeight = typedArray.getDimension(R.styleable.voiceView_rectInitHeight, 4F);
        typedArray.recycle();
    }

    private void initData() {
        if (rectLeftList == null) {
            rectLeftList = new LinkedList<>();
        }
        if (rectRightList == null) {
            rectRightList = new LinkedList<>();
        }
        // Bar pitch. With the default width 25 and space 5 it is 30 pixels, truncated to int.
        totalWidth = ((int) (rectSpace + rectWidth));
    }

    private void initDrawPaint() {
        voicePaint = new Paint();
        voicePaint.setColor(voiceLineColor);
        voicePaint.setAntiAlias(true);
        voicePaint.setStyle(Paint.Style.FILL);
    }

    private void drawInitRect(Canvas canvas) {
        int lineNumber = 0;
        // With width 300 and pitch 30 the half width is 150, so lineNumber runs 0 to 5, giving 6
        // bars per side. The first left bar spans 122 to 147.
        while ((lineNumber - 1) * totalWidth < getWidth() / 2) {
            // add left Rect and draw
            Rect leftRect = new Rect((int) (getWidth() / 2 - rectWidth - 3F - lineNumber * totalWidth),
                    ((int) (getHeight() / 2 - rectInitHeight / 2)),
                    getWidth() / 2 - 3 - lineNumber * totalWidth,
                    (int) (getHeight() / 2 + rectInitHeight / 2));
            rectLeftList.add(leftRect);
            // add right Rect and draw
            Rect rightRect = new Rect((int) (getWidth() / 2 - rectWidth + 3F + lineNumber * totalWidth),
                    (int) (getHeight() / 2 - rectInitHeight / 2),
                    getWidth() / 2 + 3 + lineNumber * totalWidth,
                    (int) (getHeight() / 2 + rectInitHeight / 2));
            rectRightList.add(rightRect);
            canvas.drawRect(leftRect, voicePaint);
            canvas.drawRect(rightRect, voicePaint);

            lineNumber++;
        }
        // After reversing, index 0 holds the outermost bar, so the scrolling methods can drop the
        // oldest bar by removing index 0.
        Collections.reverse(rectLeftList);
        Collections.reverse(rectRightList);
    }

    private void drawVoiceLeftRect(Canvas canvas) {
        // With speedY stepping 1, 4, 7 and so on, the remainder falls below 3 at 1, 31 and 61, so
        // one new bar is added every 10 frames.
        if ((speedY % totalWidth) < translateSpeed) {
            Rect leftRect = new Rect((int) (((getWidth() / 2 - rectWidth) + speedY) - (speedY % totalWidth) - 3F),// left
                    (int) (((getHeight() / 2) - rectInitHeight / 2) - (volume == 10F ? 0 : volume)), // top
                    (int) ((getWidth() / 2 + speedY) - (speedY % totalWidth) - 3),// right
                    (int) (((getHeight() / 2) + rectInitHeight / 2) + (volume == 10F ? 0 : volume)));// bottom
            // For width 300 the limit is 150 / 30 + 2 = 7, so the list never grows past 8 bars.
            if (rectLeftList.size() > ((getWidth() / 2) / (totalWidth)) + 2) {
                rectLeftList.remove(0);
            }
            rectLeftList.add(leftRect);
        }
        // At speedY 31 the new bar spans 152 to 177, and the -31 shift draws it at 121 to 146
        // beside the center. Older bars, built with smaller offsets, land further left.
        canvas.translate(-speedY, 0);
        for (int i = rectLeftList.size() - 1; i >= 0; i--) {
            canvas.drawRect(rectLeftList.get(i), voicePaint);
        }
    }

    private void drawVoiceRightRect(Canvas canvas) {
        if (speedY % totalWidth < translateSpeed) {
            Rect rightRect = new Rect((int) ((getWidth() / 2 - rectWidth) - speedY + (speedY % totalWidth) + 3F),
                    (int) (((getHeight() / 2) - (rectInitHeight / 2)) - (volume == 10F ? 0 : volume)),
                    (int) ((getWidth() / 2) - (speedY) + (speedY % totalWidth) + 3),
                    (int) (((getHeight() / 2) + (rectInitHeight / 2)) + (volume == 10F ? 0 : volume)));
            if (rectRightList.size() > ((getWidth() / 2) / (totalWidth)) + 2) {
                rectRightList.remove(0);
            }
            rectRightList.add(rightRect);
        }
        // Shifting by twice speedY cancels the left method's -speedY and leaves +speedY, so the
        // left method must run first on the same canvas. The bar built at speedY 31 spans 98 to
        // 123 and is drawn at 129 to 154.
        canvas.translate(speedY * 2, 0);
        for (int i = rectRightList.size() - 1; i >= 0; i--) {
            canvas.drawRect(rectRightList.get(i), voicePaint);
        }
    }

    private void rectChange() {
        speedY = speedY + translateSpeed;
        if (volume < targetVolume && isSet) {
            // Integer division: a view 90 pixels tall rises 3 pixels per frame, and one under 30
            // pixels tall does not rise at all.
            volume += (getHeight() / 30);
        } else {
            // Reaching the target clears isSet, so volume falls back without another setVolume
            // call.
            isSet = false;
            // Volume snaps to the rest value 10 from below. It shrinks by half a step when it is
            // under one step, and by a full step otherwise.
            if (volume <= 10F) {
                volume = 10F;
            } else if (volume < getHeight() / 30) {
                volume -= (getHeight() / 60);
            } else {
                volume -= (getHeight() / 30);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mIsInit) {
            mIsInit = false;
            drawInitRect(canvas);
        }
        drawVoiceLeftRect(canvas);
        drawVoiceRightRect(canvas);
        rectChange();
        // Each draw schedules the next one, which keeps the animation running at about one frame
        // every 30 ms.
        postInvalidateDelayed(30);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible restores the starting volume, scroll and bar lists, so the next draw
        // starts again from flat resting bars.
        if (visibility == VISIBLE) {
            volume = 10F;
            targetVolume = 1F;

            speedY = 1;
            if (rectLeftList == null) {
                rectLeftList = new LinkedList<>();
            } else {
                rectLeftList.clear();
            }
            if (rectRightList == null) {
                rectRightList = new LinkedList<>();
            } else {
                rectRightList.clear();
            }
            mIsInit = true;
            isSet = false;
        }
    }

    public void setVolume(int volume) {
        isSet = true;
        // Height times volume is computed in int before the float division. For height 90, volume
        // 50 and maxVolume 100, the target is 2250 / 100 = 22.5 pixels; a target at or below 10
        // produces no rise.
        targetVolume = ((getHeight() * volume) / 2) / maxVolume;
    }
}
