/*
 * Data binding class for the image preview screen. It exposes the screen's buttons, texts,
 * progress views and the PreviewViewPager as non-null fields, and holds a bindable
 * PreviewViewModel. A subclass provides setViewModel. The short inflate and bind overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads, which take the
 * component as a plain Object.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.viewmodel.PreviewViewModel;
import com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView;
import com.dorvinia.cylavik.plugin.imagepicker.widget.PreviewViewPager;

public abstract class ActivityImagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final IconFontTextView cancelIftv;

  @NonNull
  public final ConstraintLayout clSend;

  @NonNull
  public final IconFontTextView downloadTv;

  @NonNull
  public final IconFontTextView icBack;

  @NonNull
  public final IconFontTextView icOriginImageSelector;

  @NonNull
  public final IconFontTextView icfSend;

  @NonNull
  public final LinearLayout llOriginImage;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final PreviewViewPager previewPager;

  @NonNull
  public final RelativeLayout selectBarLayout;

  @NonNull
  public final RelativeLayout showProgressLayout;

  @NonNull
  public final TextView tvDone;

  @NonNull
  public final TextView tvOriginImageSelector;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvShow;

  @Bindable
  protected PreviewViewModel mViewModel;

  protected ActivityImagePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IconFontTextView cancelIftv, ConstraintLayout clSend, IconFontTextView downloadTv,
      IconFontTextView icBack, IconFontTextView icOriginImageSelector, IconFontTextView icfSend,
      LinearLayout llOriginImage, ProgressBar pb, PreviewViewPager previewPager,
      RelativeLayout selectBarLayout, RelativeLayout showProgressLayout, TextView tvDone,
      TextView tvOriginImageSelector, TextView tvSend, TextView tvShow) {
    // The local field count tells ViewDataBinding how many observable values the binding tracks
    // for change notifications.
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelIftv = cancelIftv;
    this.clSend = clSend;
    this.downloadTv = downloadTv;
    this.icBack = icBack;
    this.icOriginImageSelector = icOriginImageSelector;
    this.icfSend = icfSend;
    this.llOriginImage = llOriginImage;
    this.pb = pb;
    this.previewPager = previewPager;
    this.selectBarLayout = selectBarLayout;
    this.showProgressLayout = showProgressLayout;
    this.tvDone = tvDone;
    this.tvOriginImageSelector = tvOriginImageSelector;
    this.tvSend = tvSend;
    this.tvShow = tvShow;
  }

  /**
   * Implementations should store the model in mViewModel so that getViewModel returns it.
   */
  public abstract void setViewModel(@Nullable PreviewViewModel viewModel);

  @Nullable
  public PreviewViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // This overload and the other short overloads differ from the deprecated ones only in passing
    // DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityImagePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The DataBindingComponent is passed as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates activity_image_preview through the data binding machinery, so the
    // returned object is the concrete binding for that layout.
    return ViewDataBinding.<ActivityImagePreviewBinding>inflateInternal(inflater, R.layout.activity_image_preview, root, attachToRoot, component);
  }

  /**
   * The DataBindingComponent is passed as a plain Object.
   */
  @Deprecated
  @NonNull
  public static ActivityImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Never attaches: the root is null and attachToRoot is false, so the caller adds the root view
    // itself.
    return ViewDataBinding.<ActivityImagePreviewBinding>inflateInternal(inflater, R.layout.activity_image_preview, null, false, component);
  }

  /**
   * The DataBindingComponent is passed as a plain Object.
   */
  @Deprecated
  public static ActivityImagePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view; it must come from activity_image_preview, because the result
    // is cast to this class.
    return (ActivityImagePreviewBinding)bind(component, view, R.layout.activity_image_preview);
  }
}
