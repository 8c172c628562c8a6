/*
 * Shows a floating menu dialog whose rows come from five per-group maps of title to click
 * callback. Each add or remove call changes one map and then rebuilds the whole layout, placing
 * the groups in the order Tip, User, Love, Black, Accusation. Within a group, row order follows
 * HashMap iteration, not insertion order. Tapping a row runs its callback and dismisses the
 * dialog, while Tip rows are drawn greyed out and cannot be clicked. isFloatWinShowing is set by
 * showMenuView and cleared by a dismiss listener that only the theme constructor registers.
 */
package com.dorvinia.squeak.common.base.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.common.base.views.widgets.textsurface.utils.Utils;

import java.util.HashMap;
import java.util.Iterator;

public class ChatMenuFloatingView extends Dialog {

    /**
     * Rows wrap their content; these values feed each row's LayoutParams.
     */
    private final int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Counts the rows laid out during the current build; countFlagInit sets it back to zero at the
     * end of every rebuild.
     */
    private int currentInitItemIndex = 0;
    private boolean isFloatWinShowing = false;
    /**
     * Sum of the five group map sizes for the current build, reset to zero once the build
     * finishes.
     */
    private int totalMenuGroupItemSize = 0;

    public interface IOptionClickListener {
        void doOptionClick();
    }

    /**
     * Selects which map an item goes into; the order of the constants matches the order in which
     * groups are laid out.
     */
    public enum MenuItemGroup {
        Tip,
        User,
        Love,
        Black,
        Accusation
    }

    /**
     * Keys are row titles, so a title appears at most once within a group, though the same title
     * may appear in two different groups.
     */
    HashMap<String, IOptionClickListener> tipItems = new HashMap<>();
    HashMap<String, IOptionClickListener> userItems = new HashMap<>();
    HashMap<String, IOptionClickListener> loveItems = new HashMap<>();
    HashMap<String, IOptionClickListener> blackItems = new HashMap<>();
    HashMap<String, IOptionClickListener> accusationItems = new HashMap<>();
    HashMap<String, IOptionClickListener> miscItems = new HashMap<>();

    public ChatMenuFloatingView(@NonNull Context context) {
        super(context);
    }

    public ChatMenuFloatingView(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Only this constructor sizes the window and registers the dismiss listener. With the
        // other constructors, this class does not clear isFloatWinShowing on dismiss.
        setWindowWH(1.0f, 1.0f);
        setOnDismissListener(mOnDismissListener);
    }

    public ChatMenuFloatingView(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Clears the showing flag on every dismiss, including back, outside taps and row clicks.
     */
    private DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isFloatWinShowing = false;
        }
    };

    /**
     * An empty group adds nothing; otherwise it adds one row per key, in HashMap iteration order.
     */
    private void initGroupMenuItem(View container, HashMap<String, IOptionClickListener> datas, MenuItemGroup group) {
        if (datas.size() == 0) {
            return;
        }
        Iterator<String> tipIterator = datas.keySet().iterator();
        while (tipIterator.hasNext()) {
            String keyHashMapItemTitle = tipIterator.next();
            setMenuItemFeature(keyHashMapItemTitle, container, datas, group);
            currentInitItemIndex++;
        }
    }

    private void setMenuItemFeature(final String title, View container, HashMap<String, IOptionClickListener> datas, MenuItemGroup group) {
        LinearLayout view = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_chat_more_option_layout, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        // The 10 + 6 dp value, converted by Utils.dpToPx, is used as both the side margin and the
        // side padding. Rows also get 16 dp of vertical padding.
        int paddingHorizontal = (int) Utils.dpToPx(10 + 6);
        int paddingVertical = (int) Utils.dpToPx(16);
        params.leftMargin = paddingHorizontal;
        params.rightMargin = paddingHorizontal;
        view.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        final TextView titleView = view.findViewById(R.id.item_title);
        titleView.setText(title);

        titleView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The callback is looked up by title at click time, and a null callback still
                // closes the menu.
                IOptionClickListener iOptionClickListener = datas.get(title);
                if (iOptionClickListener != null) {
                    iOptionClickListener.doOptionClick();
                }
                dismissMenuView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((LinearLayout) container).addView(view, params);

        // Tip rows are given the click listener first and then lose it. They end up disabled, with
        // translucent black text.
        if (group == MenuItemGroup.Tip) {
            titleView.setOnClickListener(null);
            titleView.setEnabled(false);
            titleView.setTextColor(Color.parseColor("#4c000000"));
        }
    }

    public void addCustomMenuItem(String itemTitle, IOptionClickListener customFeatureCallback, MenuItemGroup group) {
        switch (group) {
            case Tip:
                // Adding a title that already exists keeps the first callback, but the layout is
                // rebuilt anyway.
                if (!tipItems.containsKey(itemTitle)) {
                    tipItems.put(itemTitle, customFeatureCallback);
                }
                break;
            case User:
                if (!userItems.containsKey(itemTitle)) {
                    userItems.put(itemTitle, customFeatureCallback);
                }
                break;
            case Love:
                if (!loveItems.containsKey(itemTitle)) {
                    loveItems.put(itemTitle, customFeatureCallback);
                }
                break;
            case Black:
                if (!blackItems.containsKey(itemTitle)) {
                    blackItems.put(itemTitle, customFeatureCallback);
                }
                break;
            case Accusation:
                if (!accusationItems.containsKey(itemTitle)) {
                    accusationItems.put(itemTitle, customFeatureCallback);
                }
                break;
        }
        setFloatingDialogLayout();
    }

    public void countFlagInit() {
        currentInitItemIndex = 0;
        totalMenuGroupItemSize = 0;
    }

    public void dismissMenuView() {
        dismiss();
    }

    public boolean getIsFloatWinShowing() {
        return isFloatWinShowing;
    }

    /**
     * Empties every map and resets the counters, but leaves the current layout in place until the
     * next rebuild.
     */
    public void releaseMenuView() {
        tipItems.clear();
        userItems.clear();
        loveItems.clear();
        blackItems.clear();
        accusationItems.clear();
        miscItems.clear();
        countFlagInit();
    }

    public void removeCustomMenuItem(String itemTitle, MenuItemGroup group) {
        switch (group) {
            case Tip:
                // Removing a title that is absent changes no map, but the layout is still rebuilt.
                if(tipItems.containsKey(itemTitle)) {
                    tipItems.remove(itemTitle);
                }
                break;
            case User:
                if (userItems.containsKey(itemTitle)) {
                    userItems.remove(itemTitle);
                }
                break;
            case Love:
                if (loveItems.containsKey(itemTitle)) {
                    loveItems.remove(itemTitle);
                }
                break;
            case Black:
                if (blackItems.containsKey(itemTitle)) {
                    blackItems.remove(itemTitle);
                }
                break;
            case Accusation:
                if (accusationItems.containsKey(itemTitle)) {
                    accusationItems.remove(itemTitle);
                }
                break;
        }
        setFloatingDialogLayout();
    }

    /**
     * Inflates a fresh layout each time and replaces the content view, so rows from earlier builds
     * are discarded rather than reused.
     */
    public void setFloatingDialogLayout() {
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_chat_more_menu_layout, null);
        totalMenuGroupItemSize = tipItems.size() + userItems.size() + loveItems.size() + blackItems.size() + accusationItems.size();
        final View container = layout.findViewById(R.id.llContainer);

        initGroupMenuItem(container, tipItems, MenuItemGroup.Tip);
        initGroupMenuItem(container, userItems, MenuItemGroup.User);
        initGroupMenuItem(container, loveItems, MenuItemGroup.Love);
        initGroupMenuItem(container, blackItems, MenuItemGroup.Black);
        initGroupMenuItem(container, accusationItems, MenuItemGroup.Accusation);

        // The counters are reset after every build, so they only hold build-time values while a
        // build is running.
        countFlagInit();

        super.setContentView(layout);
    }

    /**
     * Uses START with TOP in right-to-left layouts and END with TOP otherwise. The width is the
     * display width times widthRatio, for example 1080 px × 1.0 = 1080, and the height is the full
     * display height.
     */
    public void setWindowWH(float widthRatio, float heightRatio) {
        if (RTLUtil.isRTL()) {
            // 适配RTL
            getWindow().setGravity(Gravity.START | Gravity.TOP);
        } else {
            getWindow().setGravity(Gravity.END | Gravity.TOP);
        }

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int) (d.getWidth() * widthRatio);
        p.height = d.getHeight();
        getWindow().setAttributes(p);
    }

    /**
     * Sets the flag before showing and lets back and outside taps cancel the menu.
     */
    public void showMenuView() {
        isFloatWinShowing = true;
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        show();
    }

}
