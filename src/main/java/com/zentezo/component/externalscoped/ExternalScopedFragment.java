/*
 * Runs the system's delete confirmation for one content URI and, once the user approves, deletes
 * that URI and reports the result. A caller builds the fragment with newInstance and adds it to an
 * activity. onCreate launches the IntentSender, and onActivityResult deletes through the
 * ContentResolver, removes the fragment and notifies the DeleteCallback. The remaining overrides
 * forward lifecycle events to the Sensors Data tracking helper.
 */
package com.zentezo.component.externalscoped;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

public class ExternalScopedFragment extends Fragment {

    /**
     * Receives the outcome along with this fragment; success is true only when the resolver
     * reports exactly one deleted row.
     */
    public interface DeleteCallback {
        void onDelete(boolean success, Fragment fragment);
    }

    /**
     * These fields live only in memory, not in the fragment's arguments, so they survive a
     * configuration change only because onCreate retains the instance.
     */
    Uri contentUri;
    DeleteCallback deleteCallback;
    IntentSender intentSender;

    public static ExternalScopedFragment newInstance(Uri uri, IntentSender intentSender, DeleteCallback deleteCallback) {
        ExternalScopedFragment externalScopedFragment = new ExternalScopedFragment();

        externalScopedFragment.contentUri = uri;
        externalScopedFragment.intentSender = intentSender;
        externalScopedFragment.deleteCallback = deleteCallback;

        return externalScopedFragment;
    }

    /**
     * Removes the fragment synchronously and allows state loss, so removal still goes through
     * after the activity has saved its state; any failure is printed and ignored.
     */
    private void removeSelf(FragmentActivity activity) {
        try {
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitNowAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Context context = getContext();
        // Only request code 0, the code onCreate uses, counts here. When the context is null on
        // approval, nothing is deleted and the callback is not called.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            if (context != null) {
                try {
                    int delete = context.getContentResolver().delete(contentUri, null, null);
                    removeSelf((FragmentActivity) context);
                    if (null != deleteCallback) {
                        // A delete count of 1 gives true and 0 gives false. The callback is then
                        // cleared, so a later result cannot report a second time.
                        deleteCallback.onDelete(delete == 1, this);
                        deleteCallback = null;
                    }
                } catch (Exception e) {
                    removeSelf((FragmentActivity) context);
                    if (null != deleteCallback) {
                        deleteCallback.onDelete(false, this);
                        deleteCallback = null;
                    }
                }
            }
        } else {
            removeSelf((FragmentActivity) context);
            if (null != deleteCallback) {
                deleteCallback.onDelete(false, this);
                deleteCallback = null;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);

        try {
            // Request code 0 must match the check in onActivityResult; if the send fails, false is
            // reported at once.
            startIntentSenderForResult(intentSender, 0, null, 0, 0, 0, null);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            if (null != deleteCallback) {
                deleteCallback.onDelete(false, this);
            }
        }
    }

    /**
     * Calls super first, then reports the hidden state to the tracking helper; the other
     * instrumented overrides below follow the same order.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
