/*
 * Collects extras and flags on one Intent aimed at the given class, then hands it out from build.
 * The constructor fixes the target and, for contexts that are not activities, adds the new-task
 * flag. Each withExtra or withFlags call changes that same Intent and returns the builder, so the
 * calls can be chained.
 */
package com.dorvinia.cylavik.sdk.platformtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Builds the intent that starts a screen, with its extras. Started from a context that is no
 * activity, the intent opens a new task.
 */
public class IntentBuilder {

    /**
     * build returns this object itself, so any calls made on the builder after build still change
     * the returned intent.
     */
    private final Intent mIntent;

    public IntentBuilder(Context context, Class<?> target) {
        mIntent = new Intent(context, target);
        // Android refuses to start an activity from a context that is not an activity unless the
        // intent carries this flag.
        if (!(context instanceof Activity)) {
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    /**
     * If the same key is put twice, only the last value stays, whatever its type.
     */
    public IntentBuilder withExtra(String key, String value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, int value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, long value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, float value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, double value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, boolean value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, Bundle value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, Parcelable value) { mIntent.putExtra(key, value); return this; }

    public IntentBuilder withExtra(String key, Serializable value) { mIntent.putExtra(key, value); return this; }

    /**
     * addFlags ORs the bits in, so the new-task flag set by the constructor stays set.
     */
    public IntentBuilder withFlags(int flags) { mIntent.addFlags(flags); return this; }

    public Intent build() {
        return mIntent;
    }
}
