/*
 * Converts between dp, sp and pixels using display metrics, and reads display and navigation-bar
 * sizes from the platform's resources. It measures text with a Paint and trims it to a width. It
 * also adds an input filter to an EditText that strips spaces and, optionally, line breaks. The
 * filter is appended after the filters already set, so those keep working. The methods share no
 * state.
 */
package com.dorvinia.squeak.base.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.squeak.base.R;


/**
 * Sizes of the display and of text, and small view helpers.
 */
public class ViewUtils {

    public static int dipToPx(float dip) {
        return ScreenUtil.dp2px(dip);
    }

    public static int dipToPx(Context context, float dip) {
        return ScreenUtil.dp2px(dip, context);
    }

    public static int pxToSp(Context context, float px) {
        // Rounds to the nearest sp: 44 px at scaledDensity 3 is 14.67, plus 0.5 is 15.17, which
        // truncates to 15.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getNavigationBarHeight(Context context) {
        // Looked up by name in the "android" package; where that dimen does not exist, the id is 0
        // and the height returned is 0.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Whether the device shows a navigation bar (no hardware keys). */
    public static boolean hasNavBar(Context context) {
        // The same name lookup; when the resource is absent, the result is false.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && context.getResources().getBoolean(id);
    }

    /** The view's bounds on screen, or null before it is laid out. */
    public static Rect getViewRect(View view) {
        // A width or height of 0 means the view is not laid out yet or is collapsed, so there are
        // no bounds to report.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // These are screen coordinates, so they include the status bar and every parent's offset;
        // right and bottom are exclusive.
        return new Rect(location[0], location[1], location[0] + view.getWidth(),
                location[1] + view.getHeight());
    }

    /** A mutable ARGB copy of the bitmap at the given size. */
    public static Bitmap convert(Bitmap bitmap, int width, int height) {
        // The last argument turns on filtering for smoother scaling; the copy below makes the
        // result mutable and ARGB_8888 whatever the source format.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        return scaled.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static float getContentWidth(Paint paint, String text) {
        return text == null ? 0 : paint.measureText(text);
    }

    /** The longest start of the text that fits in maxWidth pixels. */
    public static String getSubStringWidth(Paint paint, String text, int maxWidth) {
        if (text == null) {
            return "";
        }
        // breakText counts the characters that fit, measuring forward. With 10 px per character,
        // "hello" and maxWidth 35 give 3, so the result is "hel". A negative width is clamped to 0
        // and gives "".
        int count = paint.breakText(text, true, Math.max(0, maxWidth), null);
        return text.substring(0, count);
    }

    /** Uses the app's cursor drawable (base_edit_cursor) on the EditText, from Android 10 on. */
    public static void setTextCursorDrawable(EditText editText) {
        if (editText == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        // This setter, which takes a resource id, exists only from API 29, hence the version check
        // above.
        editText.setTextCursorDrawable(R.drawable.base_edit_cursor);
    }

    public static void setEditTextInputSpace(EditText editText) {
        setEditTextInputSpace(editText, false);
    }

    /** Spaces typed or pasted are dropped; unless onlySpace, line breaks are dropped too. */
    public static void setEditTextInputSpace(EditText editText, final boolean onlySpace) {
        if (editText == null) {
            return;
        }
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                // kept stays null while nothing is dropped; returning null tells the framework to
                // accept the source unchanged.
                StringBuilder kept = null;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    boolean drop = c == ' ' || (!onlySpace && (c == '\n' || c == '\r'));
                    if (drop && kept == null) {
                        // On the first dropped character, everything before it is copied, and
                        // later kept characters are appended: "a b" copies "a", skips the space
                        // and appends "b", giving "ab".
                        kept = new StringBuilder(source.subSequence(start, i));
                    } else if (!drop && kept != null) {
                        kept.append(c);
                    }
                }
                // When anything is dropped, a plain String is returned, so spans in pasted text
                // are lost.
                return kept == null ? null : kept.toString();
            }
        };
        // Appending keeps the existing filters, such as a length limit, which run before this one.
        InputFilter[] old = editText.getFilters();
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = filter;
        editText.setFilters(filters);
    }
}
