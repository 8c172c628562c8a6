/*
 * Full-screen picture preview driven by the intent extras GPreviewBuilder sets: the picture list,
 * the start position, fullscreen and drag options, and the indicator type. Each picture becomes a
 * GPhotoFragment page in a ViewPager. The current index follows page changes and drives both the
 * number indicator and the download button. The activity registers with the default EventBus in
 * onCreate and unregisters in onDestroy. While registered, it posts download events and closes
 * itself when told that one of its pictures was taken back.
 */
package com.previewlibrary;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.databinding.ActivityImagePreviewPhotoBinding;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.event.OnEventActivityFinish;
import com.previewlibrary.event.PictureDownloadEvent;
import com.previewlibrary.event.PictureDownloadResultEvent;
import com.previewlibrary.loader.SimpleFileTarget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The picture preview GPreviewBuilder opens: the pictures in a pager from the chosen one, a dot or
 * number indicator, and a download button.
 */
public class GPreviewActivity extends FragmentActivity {
    private ActivityImagePreviewPhotoBinding mBinding;
    private ArrayList<IThumbViewInfo> mImgUrls;
    private int mCurrentIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is opt-in: the flag is added only when the builder asked for it, and the
        // extra defaults to false.
        if (getIntent().getBooleanExtra(GPreviewBuilder.KEY_FULLSCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        mBinding = ActivityImagePreviewPhotoBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        mImgUrls = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGE_PATHS);
        // A missing list becomes empty, so the size checks below and currentUrl never see null.
        if (mImgUrls == null) {
            mImgUrls = new ArrayList<>();
        }
        // Clamps the requested position into the list. With 3 pictures, 7 becomes 2 and -1 becomes
        // 0. With an empty list, size - 1 is -1, and max(0, -1) leaves 0.
        mCurrentIndex = Math.max(0, Math.min(getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0), mImgUrls.size() - 1));
        initViews();
        EventBus.getDefault().register(this);
    }

    @SuppressLint("WrongConstant")
    private void initViews() {
        final boolean singleFling = getIntent().getBooleanExtra(GPreviewBuilder.KEY_SING_FILING, false);
        final boolean drag = getIntent().getBooleanExtra(GPreviewBuilder.KEY_DRAG, false);
        final float sensitivity = getIntent().getFloatExtra(GPreviewBuilder.KEY_SENSITIVITY, 0.5f);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state, and neighbouring pages kept by the pager stay started.
        mBinding.viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return GPhotoFragment.newInstance(mImgUrls.get(position), singleFling, drag, sensitivity);
            }

            @Override
            public int getCount() {
                return mImgUrls.size();
            }
        });
        // The listener is added after setCurrentItem, so the first number is drawn by the explicit
        // showNumber call below rather than by onPageSelected.
        mBinding.viewPager.setCurrentItem(mCurrentIndex);
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                showNumber();
            }
        });

        Object type = getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE);
        boolean several = mImgUrls.size() > 1;
        // An enum read back from a serializable extra is the same constant, so == is enough.
        // Indicators appear only with two or more pictures, and a missing or other type hides
        // both.
        if (type == GPreviewBuilder.IndicatorType.Number && several) {
            mBinding.bezierBannerView.setVisibility(View.GONE);
            mBinding.ltAddDot.setVisibility(View.VISIBLE);
            showNumber();
        } else if (type == GPreviewBuilder.IndicatorType.Dot && several) {
            mBinding.ltAddDot.setVisibility(View.GONE);
            mBinding.bezierBannerView.setVisibility(View.VISIBLE);
            mBinding.bezierBannerView.attachToViewpager(mBinding.viewPager);
        } else {
            mBinding.ltAddDot.setVisibility(View.GONE);
            mBinding.bezierBannerView.setVisibility(View.GONE);
        }

        mBinding.btnDownload.setOnClickListener(v -> download());
    }

    private void showNumber() {
        // The index is shown 1-based, so the first of 3 pictures reads "1/3". Locale.ROOT keeps
        // the digits ASCII.
        mBinding.ltAddDot.setText(String.format(Locale.ROOT, "%d/%d", mCurrentIndex + 1, mImgUrls.size()));
    }

    private String currentUrl() {
        // Returns null when there are no pictures, since get(0) on an empty list would throw.
        // Otherwise the clamp and onPageSelected keep mCurrentIndex in range.
        return mImgUrls.isEmpty() ? null : mImgUrls.get(mCurrentIndex).getUrl();
    }

    private void download() {
        final String url = currentUrl();
        if (url == null) {
            return;
        }
        // Subscribers hear of the download when it starts and, through PictureDownloadResultEvent,
        // whether it succeeded; both events carry the same URL.
        EventBus.getDefault().post(new PictureDownloadEvent(url));
        ZoomMediaLoader.getInstance().getLoader().downloadImage(this, url, new SimpleFileTarget() {
            @Override
            public void onResourceReady(File resource) {
                EventBus.getDefault().post(new PictureDownloadResultEvent(url, true));
            }

            @Override
            public void onLoadFailed(@Nullable android.graphics.drawable.Drawable errorDrawable) {
                EventBus.getDefault().post(new PictureDownloadResultEvent(url, false));
            }
        });
    }

    /** The picture shown here was taken back (e.g. a recalled message): the preview closes. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventActivityFinish(OnEventActivityFinish event) {
        // Any picture in the list matching the event's URL closes the whole preview, not just that
        // page.
        for (IThumbViewInfo info : mImgUrls) {
            if (event.getPreviewUrl().equals(info.getUrl())) {
                finish();
                return;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Zero for both animation ids turns off the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the register in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }
}
