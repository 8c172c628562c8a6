/*
 * Wraps an inflated record_identify_layout tree with a RelativeLayout root and exposes sixteen
 * child views as final fields: two CountDownView instances, three RecordIconFontText icons, two
 * LinearLayout groups, a nested RelativeLayout, six TextViews, a plain View and a WaveView. Both
 * inflate overloads funnel into bind, which resolves all sixteen children in a fixed order before
 * the private constructor runs, so a built binding never holds a null reference. A missing child
 * aborts construction with a NullPointerException naming the first absent field.
 */
package com.dorvinia.squeak.recordbusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvinia.squeak.base.base.views.widget.WaveView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.RecordIconFontText;
import com.dorvinia.squeak.recordbusiness.record.identify.views.widgets.recordview.CountDownView;

/**
 * Immutable after construction; the fields are references into the view tree, so changes made
 * through them show on screen, and the binding holds no state beyond these references.
 */
public final class RecordIdentifyLayoutBinding implements ViewBinding {

    /**
     * Private so callers go through getRoot, which returns it typed as RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CountDownView countDownPlayView;

    @NonNull
    public final CountDownView countDownRecordView;

    @NonNull
    public final RecordIconFontText iftAchieve;

    @NonNull
    public final RecordIconFontText iftNewRecord;

    @NonNull
    public final RecordIconFontText iftRecord;

    @NonNull
    public final LinearLayout llAchieve;

    @NonNull
    public final LinearLayout llNewRecord;

    /**
     * Found by id under the root; since findViewById checks the root too, this is the root itself
     * only if the root carries the rlRecord id.
     */
    @NonNull
    public final RelativeLayout rlRecord;

    @NonNull
    public final TextView tvAchieveText;

    @NonNull
    public final TextView tvNewRecordText;

    @NonNull
    public final TextView tvRecordMinTip;

    @NonNull
    public final TextView tvRecordTip;

    @NonNull
    public final TextView tvTestListening;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final View viewRecordStop;

    @NonNull
    public final WaveView waveView;

    private RecordIdentifyLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CountDownView countDownPlayView,
                                        @NonNull CountDownView countDownRecordView, @NonNull RecordIconFontText iftAchieve,
                                        @NonNull RecordIconFontText iftNewRecord, @NonNull RecordIconFontText iftRecord,
                                        @NonNull LinearLayout llAchieve, @NonNull LinearLayout llNewRecord,
                                        @NonNull RelativeLayout rlRecord, @NonNull TextView tvAchieveText,
                                        @NonNull TextView tvNewRecordText, @NonNull TextView tvRecordMinTip,
                                        @NonNull TextView tvRecordTip, @NonNull TextView tvTestListening,
                                        @NonNull TextView tvTime, @NonNull View viewRecordStop,
                                        @NonNull WaveView waveView) {
        this.rootView = rootView;
        this.countDownPlayView = countDownPlayView;
        this.countDownRecordView = countDownRecordView;
        this.iftAchieve = iftAchieve;
        this.iftNewRecord = iftNewRecord;
        this.iftRecord = iftRecord;
        this.llAchieve = llAchieve;
        this.llNewRecord = llNewRecord;
        this.rlRecord = rlRecord;
        this.tvAchieveText = tvAchieveText;
        this.tvNewRecordText = tvNewRecordText;
        this.tvRecordMinTip = tvRecordMinTip;
        this.tvRecordTip = tvRecordTip;
        this.tvTestListening = tvTestListening;
        this.tvTime = tvTime;
        this.viewRecordStop = viewRecordStop;
        this.waveView = waveView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Overload with no parent: the root gets no container layout params and stays detached.
     */
    @NonNull
    public static RecordIdentifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordIdentifyLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The inflater never attaches; passing the parent only yields matching layout params, and
        // the manual addView below does the attaching.
        View root = inflater.inflate(R.layout.record_identify_layout, parent, false);
        // Requires a non-null parent; with a null parent and attachToParent true, addView is
        // invoked on null and throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also wrap a tree inflated elsewhere, as long as it holds these ids and has a
     * RelativeLayout root.
     */
    @NonNull
    public static RecordIdentifyLayoutBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingId;
        // Each lookup records its name before searching, so when a search returns null the break
        // leaves missingId naming exactly that view.
        missingId: {
            missingId = "countDownPlayView";
            CountDownView countDownPlayView = rootView.findViewById(R.id.countDownPlayView);
            if (countDownPlayView == null) {
                break missingId;
            }

            missingId = "countDownRecordView";
            CountDownView countDownRecordView = rootView.findViewById(R.id.countDownRecordView);
            if (countDownRecordView == null) {
                break missingId;
            }

            missingId = "iftAchieve";
            RecordIconFontText iftAchieve = rootView.findViewById(R.id.iftAchieve);
            if (iftAchieve == null) {
                break missingId;
            }

            missingId = "iftNewRecord";
            RecordIconFontText iftNewRecord = rootView.findViewById(R.id.iftNewRecord);
            if (iftNewRecord == null) {
                break missingId;
            }

            missingId = "iftRecord";
            RecordIconFontText iftRecord = rootView.findViewById(R.id.iftRecord);
            if (iftRecord == null) {
                break missingId;
            }

            missingId = "llAchieve";
            LinearLayout llAchieve = rootView.findViewById(R.id.llAchieve);
            if (llAchieve == null) {
                break missingId;
            }

            missingId = "llNewRecord";
            LinearLayout llNewRecord = rootView.findViewById(R.id.llNewRecord);
            if (llNewRecord == null) {
                break missingId;
            }

            missingId = "rlRecord";
            RelativeLayout rlRecord = rootView.findViewById(R.id.rlRecord);
            if (rlRecord == null) {
                break missingId;
            }

            missingId = "tvAchieveText";
            TextView tvAchieveText = rootView.findViewById(R.id.tvAchieveText);
            if (tvAchieveText == null) {
                break missingId;
            }

            missingId = "tvNewRecordText";
            TextView tvNewRecordText = rootView.findViewById(R.id.tvNewRecordText);
            if (tvNewRecordText == null) {
                break missingId;
            }

            missingId = "tvRecordMinTip";
            TextView tvRecordMinTip = rootView.findViewById(R.id.tvRecordMinTip);
            if (tvRecordMinTip == null) {
                break missingId;
            }

            missingId = "tvRecordTip";
            TextView tvRecordTip = rootView.findViewById(R.id.tvRecordTip);
            if (tvRecordTip == null) {
                break missingId;
            }

            missingId = "tvTestListening";
            TextView tvTestListening = rootView.findViewById(R.id.tvTestListening);
            if (tvTestListening == null) {
                break missingId;
            }

            missingId = "tvTime";
            TextView tvTime = rootView.findViewById(R.id.tvTime);
            if (tvTime == null) {
                break missingId;
            }

            missingId = "viewRecordStop";
            View viewRecordStop = rootView.findViewById(R.id.viewRecordStop);
            if (viewRecordStop == null) {
                break missingId;
            }

            missingId = "waveView";
            // Last lookup; WaveView is the one child this binding requires that the bind of
            // RecordPkIdentifyLayoutBinding does not look up.
            WaveView waveView = rootView.findViewById(R.id.waveView);
            if (waveView == null) {
                break missingId;
            }

            // Reached only when all sixteen lookups succeeded; the cast throws ClassCastException
            // if the root is not a RelativeLayout.
            return new RecordIdentifyLayoutBinding((RelativeLayout) rootView, countDownPlayView,
                    countDownRecordView, iftAchieve, iftNewRecord, iftRecord, llAchieve, llNewRecord, rlRecord,
                    tvAchieveText, tvNewRecordText, tvRecordMinTip, tvRecordTip, tvTestListening, tvTime,
                    viewRecordStop, waveView);
        }
        // For example, if countDownPlayView is found but countDownRecordView is not, the message
        // reads Missing required view with ID: countDownRecordView and no later view is searched.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
