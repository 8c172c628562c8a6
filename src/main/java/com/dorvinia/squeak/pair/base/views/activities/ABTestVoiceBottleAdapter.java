/*
 * Feeds ViewPager2 one fragment per guide voice bottle and passes each fragment its bottle and the
 * A/B group.
 */
package com.dorvinia.squeak.pair.base.views.activities;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.pair.base.views.fragments.ABTestRecordVoiceBottleFragment;
import com.dorvinia.zhiya.protocol.ZYSouncardModelPtlbuf.GuideVoiceBottle;

import java.util.List;

public class ABTestVoiceBottleAdapter extends FragmentStateAdapter {

    private List<GuideVoiceBottle> mVoiceBottles = null;
    private final int mVersion;

    public ABTestVoiceBottleAdapter(FragmentActivity activity, List<GuideVoiceBottle> guideVoiceBottles, int version) {
        super(activity);
        mVoiceBottles = guideVoiceBottles;
        mVersion = version;
    }

    @Override
    public int getItemCount() {
        // Reads the live size of the list it was given, so items the owner appends show up after a
        // notify; a null list counts as zero.
        return mVoiceBottles == null ? 0 : mVoiceBottles.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        LogzTagUtils.setTag("com/dorvinia/squeak/pair/base/views/activities/ABTestVoiceBottleAdapter");
        // Logs the nickname of this page's voice card user, then builds the fragment from the same
        // list entry.
        LogzTagUtils.d("getItem:" + mVoiceBottles.get(position).getVoiceCard().getUser().getNickname());
        return ABTestRecordVoiceBottleFragment.newInstance(mVoiceBottles.get(position), mVersion);
    }
}
