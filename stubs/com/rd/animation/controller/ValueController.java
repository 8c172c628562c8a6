// Stand-in for PageIndicatorView (com.rd), which no registry serves: what the in-tree ScaleDownAnimation extends.
package com.rd.animation.controller;

import androidx.annotation.Nullable;

import com.rd.animation.data.Value;

public class ValueController {
    public interface UpdateListener {
        void onValueUpdated(@Nullable Value value);
    }
}
