/*
 * Wraps an inflated record_pk_identify_layout tree with a RelativeLayout root and exposes fifteen
 * child views as final fields. Its fields match RecordIdentifyLayoutBinding except that no
 * WaveView is looked up, and its CountDownView and RecordIconFontText types come from different
 * packages, so the two bindings are not interchangeable even though the field names agree. Both
 * inflate overloads hand the tree to bind, which resolves every child in a fixed order and throws
 * on the first missing one, so no instance exists with a null field.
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

import com.dorvinia.squeak.common.base.view.CountDownView;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.pk.views.widgets.RecordIconFontText;

/**
 * Immutable; each field is assigned once in the private constructor and refers to a view that
 * stays part of the inflated tree.
 */
public final class RecordPkIdentifyLayoutBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * This CountDownView is the one from the common view package, not the type used by
     * RecordIdentifyLayoutBinding, so code written against that binding's field type will not
     * compile against this one.
     */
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

    /**
     * A plain View with no narrower type; only View methods are available on it without a cast.
     */
    @NonNull
    public final View viewRecordStop;

    /**
     * Reached only from bind, after all fifteen references were checked against null.
     */
    private RecordPkIdentifyLayoutBinding(@NonNull RelativeLayout rootView, @NonNull CountDownView countDownPlayView,
                                          @NonNull CountDownView countDownRecordView, @NonNull RecordIconFontText iftAchieve,
                                          @NonNull RecordIconFontText iftNewRecord, @NonNull RecordIconFontText iftRecord,
                                          @NonNull LinearLayout llAchieve, @NonNull LinearLayout llNewRecord,
                                          @NonNull RelativeLayout rlRecord, @NonNull TextView tvAchieveText,
                                          @NonNull TextView tvNewRecordText, @NonNull TextView tvRecordMinTip,
                                          @NonNull TextView tvRecordTip, @NonNull TextView tvTestListening,
                                          @NonNull TextView tvTime, @NonNull View viewRecordStop) {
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
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecordPkIdentifyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and no attachment, leaving the root detached with no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecordPkIdentifyLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left out of the inflater call; the parent, when present, only supplies
        // layout params for the root.
        View root = inflater.inflate(R.layout.record_pk_identify_layout, parent, false);
        // With attachToParent true the parent must be non-null, otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any tree with these ids and a RelativeLayout root, not only one inflated by this
     * class.
     */
    @NonNull
    public static RecordPkIdentifyLayoutBinding bind(@NonNull View rootView) {
        // Holds the name of the view being looked up, reported if it is missing.
        String missingId;
        // Leaving the labelled block through break skips the constructor and lands on the throw,
        // carrying the name set just before the failed lookup.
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

            // findViewById searches the root too, so rlRecord is the root itself only if the root
            // carries the rlRecord id.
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

            // Final lookup; unlike RecordIdentifyLayoutBinding nothing follows it, since this
            // binding looks up no waveView.
            missingId = "viewRecordStop";
            View viewRecordStop = rootView.findViewById(R.id.viewRecordStop);
            if (viewRecordStop == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout, even after
            // every child was found.
            return new RecordPkIdentifyLayoutBinding((RelativeLayout) rootView, countDownPlayView,
                    countDownRecordView, iftAchieve, iftNewRecord, iftRecord, llAchieve, llNewRecord, rlRecord,
                    tvAchieveText, tvNewRecordText, tvRecordMinTip, tvRecordTip, tvTestListening, tvTime,
                    viewRecordStop);
        }
        // For example, a tree lacking both tvTime and viewRecordStop reports only tvTime, because
        // lookup stops at the first absence.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
