/*
 * Shows one page of the preview pager. The fragment reads an IThumbViewInfo and display options
 * from its arguments, sizes the photo view from the thumbnail bounds, and hands the picture URL to
 * the shared ZoomMediaLoader loader while a spinner shows. A video button appears only when the
 * picture has a video URL, and it opens GPVideoPlayerActivity with that URL. The binding lives
 * from onCreateView to onDestroyView, and the loader callbacks check it before touching views.
 */
package com.previewlibrary;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.previewlibrary.databinding.FragmentImagePhotoLayoutBinding;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.Locale;

/** One picture of the preview; a tap closes the preview, a video picture plays its video. */
public class GPhotoFragment extends Fragment {
    private static final String KEY_INFO = "key_item";
    private static final String KEY_SING_FLING = "isSingleFling";
    private static final String KEY_DRAG = "isDrag";
    private static final String KEY_SENSITIVITY = "sensitivity";

    private FragmentImagePhotoLayoutBinding mBinding;

    /**
     * The values go into the arguments Bundle rather than fields, so the fragment manager can
     * rebuild the fragment with the same picture and options after recreation.
     */
    public static GPhotoFragment newInstance(IThumbViewInfo info, boolean singleFling, boolean drag, float sensitivity) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_INFO, info);
        args.putBoolean(KEY_SING_FLING, singleFling);
        args.putBoolean(KEY_DRAG, drag);
        args.putFloat(KEY_SENSITIVITY, sensitivity);
        GPhotoFragment fragment = new GPhotoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentImagePhotoLayoutBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        final IThumbViewInfo info = args.getParcelable(KEY_INFO);
        // Without a picture the page stays blank and gets no tap handler, so tapping it does not
        // close the preview.
        if (info == null) {
            return;
        }
        mBinding.photoView.setThumbRect(info.getBounds());
        mBinding.photoView.setDrag(args.getBoolean(KEY_DRAG), args.getFloat(KEY_SENSITIVITY));
        mBinding.photoView.setOnClickListener(v -> requireActivity().finish());

        final String videoUrl = info.getVideoUrl();
        // Null and "" are treated alike, so either one hides the video button.
        if (!TextUtils.isEmpty(videoUrl)) {
            mBinding.btnVideo.setVisibility(View.VISIBLE);
            mBinding.btnVideo.setOnClickListener(v -> startActivity(
                    new Intent(requireContext(), GPVideoPlayerActivity.class).putExtra(GPVideoPlayerActivity.KEY_URL, videoUrl)));
        } else {
            mBinding.btnVideo.setVisibility(View.GONE);
        }

        String url = info.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mBinding.loading.setVisibility(View.VISIBLE);
        // The loader may call back after onDestroyView has cleared mBinding, hence the null
        // checks. On failure, the error drawable, if there is one, replaces the picture.
        MySimpleTarget target = new MySimpleTarget() {
            @Override
            public void onResourceReady() {
                if (mBinding != null) {
                    mBinding.loading.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (mBinding != null) {
                    mBinding.loading.setVisibility(View.GONE);
                    if (errorDrawable != null) {
                        mBinding.photoView.setImageDrawable(errorDrawable);
                    }
                }
            }
        };
        // Lower-casing with Locale.ROOT makes the check case-insensitive in every locale, so
        // "a.GIF" also takes the animated-image path.
        if (url.toLowerCase(Locale.ROOT).endsWith(".gif")) {
            ZoomMediaLoader.getInstance().getLoader().displayGifImage(this, url, mBinding.photoView, target);
        } else {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, url, mBinding.photoView, target);
        }
    }

    @Override
    public void onStop() {
        // The loader gets the same fragment it was given as owner in each display call above, and
        // it is told before the fragment's own onStop runs.
        ZoomMediaLoader.getInstance().getLoader().onStop(this);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding lets the views be collected while the pager keeps the fragment, and
        // it is what the load callbacks test for.
        mBinding = null;
        super.onDestroyView();
    }
}
