/*
 * Wraps the system clipboard as a lazily created singleton. It fetches the ClipboardManager from
 * the application context on every call, so if that context is null each operation quietly does
 * nothing or returns "". copyText and clearClip write plain-text clips, and getClipText reads the
 * first item's text. Both getPasteText overloads go through getTextFroClipFromAndroidQ, which
 * answers at once or after the next window-focus gain.
 */
package com.dorvinia.squeak.common.base.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.lang.ref.WeakReference;

/**
 * Reads, writes and clears the text of the clipboard. From Android 10 on the clipboard can be read
 * only while a window of the app has focus, so the reads that take an activity wait for its focus.
 */
public class ClipboardHelper {

    /**
     * Receives the clipboard text, which is "" when nothing readable is there.
     */
    public interface Function {
        void invoke(String text);
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile ClipboardHelper instance;

    public static ClipboardHelper getInstance() {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) {
                    instance = new ClipboardHelper();
                }
            }
        }
        return instance;
    }

    private ClipboardHelper() {
    }

    /**
     * Fetched on every call; null when the application context is not yet available.
     */
    private ClipboardManager manager() {
        Context context = ApplicationContext.getContext();
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public void copyText(String text) {
        ClipboardManager cm = manager();
        if (cm != null) {
            // Replaces whatever clip was there before.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** The clipboard's text now, or "" when it holds none (or cannot be read). */
    public String getClipText() {
        ClipboardManager cm = manager();
        if (cm == null) {
            return "";
        }
        try {
            ClipData clip = cm.getPrimaryClip();
            // An empty clip reads as "", the same as no clip.
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            // Only the first item counts; an item without text gives null here and so "".
            CharSequence text = clip.getItemAt(0).getText();
            return text == null ? "" : text.toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public void clearClip() {
        ClipboardManager cm = manager();
        if (cm != null) {
            // Clears by writing an empty plain-text clip, so getClipText afterwards returns "".
            cm.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public void getPasteText(Activity activity, Function function) {
        // Only a weak reference is kept, so waiting for focus does not hold the activity alive.
        getTextFroClipFromAndroidQ(new WeakReference<>(activity), function);
    }

    public void getPasteText(Function function, Activity activity) {
        // Same behaviour as the other overload, with the arguments swapped.
        getTextFroClipFromAndroidQ(new WeakReference<>(activity), function);
    }

    /** Hands the clipboard's text to function once the activity's window has focus. */
    public void getTextFroClipFromAndroidQ(final WeakReference<Activity> activityRef, final Function function) {
        Activity activity = activityRef == null ? null : activityRef.get();
        if (activity == null || activity.getWindow() == null) {
            // Without a live activity the clipboard is read at once, without waiting for focus;
            // the callback runs on the caller's thread.
            function.invoke(getClipText());
            return;
        }
        final View decor = activity.getWindow().getDecorView();
        if (decor.hasWindowFocus()) {
            function.invoke(getClipText());
            return;
        }
        // The listener fires on every focus change, and losses of focus are ignored.
        decor.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (!hasFocus) {
                    return;
                }
                // Removed on the first gain of focus, so the function is called at most once. If
                // focus never returns, it is never called.
                decor.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                // If the activity was collected while waiting, the function is not called at all.
                if (activityRef.get() != null) {
                    function.invoke(getClipText());
                }
            }
        });
    }
}
