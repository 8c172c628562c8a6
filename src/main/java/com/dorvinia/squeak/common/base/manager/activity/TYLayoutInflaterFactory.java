package com.dorvinia.squeak.common.base.manager.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

/**
 * The screen's view factory: installed before the activity's own onCreate, it lets the
 * AppCompat delegate create the views, so tinted AppCompat widgets stand in for the plain ones.
 */
public class TYLayoutInflaterFactory implements LayoutInflater.Factory2 {

    private final AppCompatActivity activity;

    public TYLayoutInflaterFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void installViewFactory() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(inflater, this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@Nullable View parent, @NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return activity.getDelegate().createView(parent, name, context, attrs);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull String name, @NonNull Context context, @NonNull AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
