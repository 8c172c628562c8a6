package com.dorvinia.squeak.app.startup.task;

import com.dorvinia.cylavik.sdk.platformtools.SharedPreferencesUtils;
import com.dorvinia.squeak.base.utils.ChannelUtil;
import com.dorvinia.squeak.common.base.Task;

/**
 * The first task: sets the app's channel defaults and records when this start began (network
 * reports measure from it until the first connection).
 */
public class BaseInitTask extends Task {

    @Override
    public boolean run() {
        ChannelUtil.initChannel();
        SharedPreferencesUtils.saveApplicationStartTime(System.currentTimeMillis());
        return true;
    }

    @Override
    public String toString() {
        return "BaseInit";
    }
}
