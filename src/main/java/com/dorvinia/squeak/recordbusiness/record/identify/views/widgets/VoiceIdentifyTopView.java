/*
 * Container for the voice identification screen's top area. Its constructors inflate
 * view_voice_identify_top into itself and then run a component-setup step that currently contains
 * no code.
 */
package com.dorvinia.squeak.recordbusiness.record.identify.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dorvinia.squeak.recordbusiness.R;

public class VoiceIdentifyTopView extends RelativeLayout {

    public VoiceIdentifyTopView(Context context) {
        this(context, null);
    }

    public VoiceIdentifyTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceIdentifyTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The root layout is inflated first, so any component setup runs against views that
        // already exist.
        initLayoutRootView();
        initLayoutViewComponent();
    }

    private void initLayoutViewComponent() {
    }

    private void initLayoutRootView() {
        // Passing this as the root attaches the inflated children directly to this RelativeLayout.
        RelativeLayout.inflate(getContext(), R.layout.view_voice_identify_top, this);
    }

}
