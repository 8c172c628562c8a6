/*
 * Keeps an image preview screen's views in step with a PreviewViewModel. A change to one of the
 * model's twelve observed fields, or a new model, sets a bit in a shared dirty mask, and a later
 * executeBindings pass recomputes only what that bit affects and pushes it into the views. The
 * constructor resolves views from the inflated root, clears their tags and marks everything dirty,
 * so the first pass fills every view. The mask is guarded by synchronized(this). executeBindings
 * takes and clears it in one step, then adds branch bits to a local copy, so isDelete, isLocal,
 * isDone and isReady are read only when an earlier condition makes them matter.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvinia.cylavik.plugin.imagepicker.BR;
import com.dorvinia.cylavik.plugin.imagepicker.R;

/**
 * Holds the root layout and a 64-bit dirty mask. The low 14 bits of the mask are the ones named in
 * the flag mapping at the end; the higher bits only ever appear in the local copy inside
 * executeBindings.
 */
public class ActivityImagePreviewBindingImpl extends ActivityImagePreviewBinding  {

    /**
     * Null because the layout has no included layouts for mapBindings to resolve.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to binding slots for views that are only looked up by id. Views bound to
     * expressions are found by their layout tags instead and take slots 0 to 10.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, preview_pager lands in slot 11, which the constructor casts to
        // PreviewViewPager.
        sViewsWithIds.put(R.id.preview_pager, 11);
        sViewsWithIds.put(R.id.pb, 12);
        sViewsWithIds.put(R.id.select_bar_layout, 13);
        sViewsWithIds.put(R.id.tvSend, 14);
        sViewsWithIds.put(R.id.icfSend, 15);
    }
    /**
     * Slot 0, the root ConstraintLayout; apart from holding it, the binding only clears its tag.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityImagePreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the size of the slot array, covering slots 0 to 15, that mapBindings fills from
        // the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityImagePreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of observable slots, matching the ids 0 to 11 used by
        // updateRegistration and onFieldChange. The view arguments follow the superclass parameter
        // order, so their slot indexes are not sequential.
        super(bindingComponent, root, 12
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView) bindings[6]
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView) bindings[5]
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView) bindings[2]
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.IconFontTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[12]
            , (com.dorvinia.cylavik.plugin.imagepicker.widget.PreviewViewPager) bindings[11]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            );
        // Only expression-bound views (slots 0 to 10) have their tags cleared; the id-only views
        // in slots 11 to 15 are left as inflated.
        this.cancelIftv.setTag(null);
        this.clSend.setTag(null);
        this.downloadTv.setTag(null);
        this.icBack.setTag(null);
        this.icOriginImageSelector.setTag(null);
        this.llOriginImage.setTag(null);
        // The root is taken from slot 0 here because the superclass constructor does not receive
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.showProgressLayout.setTag(null);
        this.tvDone.setTag(null);
        this.tvOriginImageSelector.setTag(null);
        this.tvShow.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Marks every value dirty so the first executeBindings pass sets all bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which is enough because bit 13 (0x2000) is part of
                // every mask tested in executeBindings, so this one bit reruns every section.
                mDirtyFlags = 0x2000L;
        }
        // Asks the base class to run executeBindings for the new flags.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones starting value, counts as pending work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is known. Any other id returns false, and a value of the
        // wrong type for viewModel fails the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((com.dorvinia.cylavik.plugin.imagepicker.viewmodel.PreviewViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.dorvinia.cylavik.plugin.imagepicker.viewmodel.PreviewViewModel viewModel) {
        // Bit 12 (0x1000) is also in every mask, so a new model recomputes every view. The plain
        // fields model and enableSelectOrigin are read only on such passes or on passes where a
        // related observable changed.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells observers of this binding that its viewModel property changed, separately from the
        // view refresh requested next.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration in executeBindings. For example,
        // the listener registered with updateRegistration(3, isDelete) arrives here as case 3 and
        // sets bit 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsEnabledDownLoad((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelIsOriginSelect((androidx.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewModelIsLocal((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModelIsDelete((androidx.databinding.ObservableBoolean) object, fieldId);
            case 4 :
                return onChangeViewModelIsReady((androidx.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeViewModelIsDone((androidx.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeViewModelIsLoading((androidx.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeViewModelOriginSize((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelIsShowTitleBar((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onChangeViewModelIsEnabledSend((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeViewModelDownloadProgress((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeViewModelHasSelect((androidx.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to BR._all, the id sent when the observable's value is set. Returning true lets
     * the base class schedule a rebind; any other field id returns false. Bit 0x1 affects only
     * downloadTv.
     */
    private boolean onChangeViewModelIsEnabledDownLoad(androidx.databinding.ObservableBoolean ViewModelIsEnabledDownLoad, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 drives the origin-image icon text and the colour of both origin-image views.
     */
    private boolean onChangeViewModelIsOriginSelect(androidx.databinding.ObservableBoolean ViewModelIsOriginSelect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 lies in the download button and progress layout masks (0x310d, 0x303c).
     */
    private boolean onChangeViewModelIsLocal(androidx.databinding.ObservableBoolean ViewModelIsLocal, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 lies in the download, progress and send bar masks (0x310d, 0x303c, 0x3308).
     */
    private boolean onChangeViewModelIsDelete(androidx.databinding.ObservableBoolean ViewModelIsDelete, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 affects only the progress layout visibility.
     */
    private boolean onChangeViewModelIsReady(androidx.databinding.ObservableBoolean ViewModelIsReady, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 affects only the progress layout visibility.
     */
    private boolean onChangeViewModelIsDone(androidx.databinding.ObservableBoolean ViewModelIsDone, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x40 affects only cancelIftv visibility.
     */
    private boolean onChangeViewModelIsLoading(androidx.databinding.ObservableBoolean ViewModelIsLoading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 affects only the text of tvOriginImageSelector.
     */
    private boolean onChangeViewModelOriginSize(androidx.databinding.ObservableField<java.lang.String> ViewModelOriginSize, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 lies in the back icon, download and send bar masks (0x3100, 0x310d, 0x3308).
     */
    private boolean onChangeViewModelIsShowTitleBar(androidx.databinding.ObservableBoolean ViewModelIsShowTitleBar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 affects only the send bar visibility.
     */
    private boolean onChangeViewModelIsEnabledSend(androidx.databinding.ObservableBoolean ViewModelIsEnabledSend, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x400 affects only the text of tvShow.
     */
    private boolean onChangeViewModelDownloadProgress(androidx.databinding.ObservableField<java.lang.String> ViewModelDownloadProgress, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 drives the enabled state and text colour of tvDone.
     */
    private boolean onChangeViewModelHasSelect(androidx.databinding.ObservableBoolean ViewModelHasSelect, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is read and cleared under the lock, so a field that changes while this pass
        // runs sets a fresh bit and triggers another pass instead of being lost. Bits added to the
        // local copy below are never written back.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once for the whole pass. Every model read is null-guarded, so a null model yields
        // false, 0 or null. For example, isEnabledDownLoad then reads as false and downloadTv
        // becomes GONE.
        com.dorvinia.cylavik.plugin.imagepicker.viewmodel.PreviewViewModel viewModel = mViewModel;
        // These defaults stand when a section is skipped; each value is pushed to a view only
        // under the same mask that computed it.
        boolean viewModelIsEnabledDownLoadGetNot = false;
        boolean viewModelModelInt2 = false;
        boolean viewModelIsOriginSelectGet = false;
        int viewModelIsLoadingGetViewVISIBLEViewGONE = 0;
        int viewModelEnableSelectOriginViewVISIBLEViewGONE = 0;
        java.lang.String viewModelOriginSizeGet = null;
        java.lang.String viewModelDownloadProgressGet = null;
        boolean viewModelHasSelectGet = false;
        androidx.databinding.ObservableBoolean viewModelIsShowTitleBar = null;
        boolean viewModelIsShowTitleBarGet = false;
        int viewModelIsShowTitleBarGetViewVISIBLEViewGONE = 0;
        boolean viewModelIsEnabledSendGetNot = false;

        if ((dirtyFlags & 0x3fffL) != 0) {

                // 0x310d covers isEnabledDownLoad, isLocal, isDelete, isShowTitleBar, viewModel
                // and invalidate-all, which are all inputs to the download button visibility.
                if ((dirtyFlags & 0x310dL) != 0) {
                        androidx.databinding.ObservableBoolean viewModelIsEnabledDownLoad = null;
                        if (viewModel != null) {
                            // read viewModel.isEnabledDownLoad
                            viewModelIsEnabledDownLoad = viewModel.isEnabledDownLoad;
                        }
                        // Points listener slot 0 at the current observable, so its later set calls
                        // arrive in onFieldChange as case 0.
                        updateRegistration(0, viewModelIsEnabledDownLoad);

                        boolean viewModelIsEnabledDownLoadGet = false;
                        if (viewModelIsEnabledDownLoad != null) {
                            // read viewModel.isEnabledDownLoad.get()
                            viewModelIsEnabledDownLoadGet = viewModelIsEnabledDownLoad.get();
                        }
                        viewModelIsEnabledDownLoadGetNot = !viewModelIsEnabledDownLoadGet;
                        // Bit 39 records that download is disabled (downloadTv becomes GONE). Bit
                        // 38 records that it is enabled, so isDelete must be consulted further on.
                        if((dirtyFlags & 0x310dL) != 0) {
                            if(viewModelIsEnabledDownLoadGetNot) {
                                    dirtyFlags |= 0x8000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000000000L;
                            }
                        }
                }
                // 0x303c covers isLocal, isDelete, isReady, isDone, viewModel and invalidate-all,
                // the inputs to the progress layout. model is a plain int, so it is reread only on
                // passes that hit this mask.
                if ((dirtyFlags & 0x303cL) != 0) {
                            int viewModelModel = 0;
                            if (viewModel != null) {
                                // read viewModel.model
                                viewModelModel = viewModel.model;
                            }

                            // read viewModel.model == 2
                            viewModelModelInt2 = (viewModelModel) == (2);
                        // Bit 43 marks model 2, which forces the progress layout GONE. Bit 42
                        // marks any other model and makes isDelete relevant to the progress
                        // layout.
                        if((dirtyFlags & 0x303cL) != 0) {
                            if(viewModelModelInt2) {
                                    dirtyFlags |= 0x80000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000000000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x3002L) != 0) {
                            androidx.databinding.ObservableBoolean viewModelIsOriginSelect = null;
                            if (viewModel != null) {
                                // read viewModel.isOriginSelect
                                viewModelIsOriginSelect = viewModel.isOriginSelect;
                            }
                            updateRegistration(1, viewModelIsOriginSelect);

                            if (viewModelIsOriginSelect != null) {
                                // read viewModel.isOriginSelect.get()
                                viewModelIsOriginSelectGet = viewModelIsOriginSelect.get();
                            }
                        // True sets bits 25 and 41, which select the red colour and selected icon
                        // string below; false sets bits 24 and 40 for the unselected pair.
                        if((dirtyFlags & 0x3002L) != 0) {
                            if(viewModelIsOriginSelectGet) {
                                    dirtyFlags |= 0x2000000L;
                                    dirtyFlags |= 0x20000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000L;
                                    dirtyFlags |= 0x10000000000L;
                            }
                        }
                }
                // Only cancelIftv depends on isLoading, shown while loading and GONE otherwise.
                if ((dirtyFlags & 0x3040L) != 0) {
                            androidx.databinding.ObservableBoolean viewModelIsLoading = null;
                            if (viewModel != null) {
                                // read viewModel.isLoading
                                viewModelIsLoading = viewModel.isLoading;
                            }
                            updateRegistration(6, viewModelIsLoading);

                            boolean viewModelIsLoadingGet = false;
                            if (viewModelIsLoading != null) {
                                // read viewModel.isLoading.get()
                                viewModelIsLoadingGet = viewModelIsLoading.get();
                            }
                        if((dirtyFlags & 0x3040L) != 0) {
                            if(viewModelIsLoadingGet) {
                                    dirtyFlags |= 0x20000000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000000L;
                            }
                        }

                        // read viewModel.isLoading.get() ? View.VISIBLE : View.GONE
                        if (viewModelIsLoadingGet) {
                                viewModelIsLoadingGetViewVISIBLEViewGONE = android.view.View.VISIBLE;
                        }
                        else {
                                viewModelIsLoadingGetViewVISIBLEViewGONE = android.view.View.GONE;
                        }
                }
                // The string may be null when the model or the field is null, and it is passed on
                // unchanged.
                if ((dirtyFlags & 0x3080L) != 0) {
                            androidx.databinding.ObservableField<java.lang.String> viewModelOriginSize = null;
                            if (viewModel != null) {
                                // read viewModel.originSize
                                viewModelOriginSize = viewModel.originSize;
                            }
                            updateRegistration(7, viewModelOriginSize);

                            if (viewModelOriginSize != null) {
                                // read viewModel.originSize.get()
                                viewModelOriginSizeGet = viewModelOriginSize.get();
                            }
                }
                // Title bar visibility is computed here when its own bit, the model or
                // invalidate-all is dirty. Three later blocks read it again when another chain
                // needs it on a pass where it did not change.
                if ((dirtyFlags & 0x3100L) != 0) {
                            if (viewModel != null) {
                                // read viewModel.isShowTitleBar
                                viewModelIsShowTitleBar = viewModel.isShowTitleBar;
                            }
                            updateRegistration(8, viewModelIsShowTitleBar);

                            if (viewModelIsShowTitleBar != null) {
                                // read viewModel.isShowTitleBar.get()
                                viewModelIsShowTitleBarGet = viewModelIsShowTitleBar.get();
                            }
                        if((dirtyFlags & 0x100007100L) != 0) {
                            if(viewModelIsShowTitleBarGet) {
                                    dirtyFlags |= 0x200000000000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000000000L;
                            }
                        }

                        // read viewModel.isShowTitleBar.get() ? View.VISIBLE : View.GONE
                        if (viewModelIsShowTitleBarGet) {
                                viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.VISIBLE;
                        }
                        else {
                                viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.GONE;
                        }
                }
                // 0x3308 covers isDelete, isShowTitleBar, isEnabledSend, viewModel and
                // invalidate-all, the inputs to the send bar.
                if ((dirtyFlags & 0x3308L) != 0) {
                            androidx.databinding.ObservableBoolean viewModelIsEnabledSend = null;
                            if (viewModel != null) {
                                // read viewModel.isEnabledSend
                                viewModelIsEnabledSend = viewModel.isEnabledSend;
                            }
                            updateRegistration(9, viewModelIsEnabledSend);

                            boolean viewModelIsEnabledSendGet = false;
                            if (viewModelIsEnabledSend != null) {
                                // read viewModel.isEnabledSend.get()
                                viewModelIsEnabledSendGet = viewModelIsEnabledSend.get();
                            }
                        viewModelIsEnabledSendGetNot = !viewModelIsEnabledSendGet;
                        // Bit 27 means sending is disabled (send bar GONE). Bit 26 means it is
                        // enabled and isDelete is needed.
                        if((dirtyFlags & 0x3308L) != 0) {
                            if(viewModelIsEnabledSendGetNot) {
                                    dirtyFlags |= 0x8000000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000000L;
                            }
                        }
                }
                if ((dirtyFlags & 0x3400L) != 0) {
                            androidx.databinding.ObservableField<java.lang.String> viewModelDownloadProgress = null;
                            if (viewModel != null) {
                                // read viewModel.downloadProgress
                                viewModelDownloadProgress = viewModel.downloadProgress;
                            }
                            updateRegistration(10, viewModelDownloadProgress);

                            if (viewModelDownloadProgress != null) {
                                // read viewModel.downloadProgress.get()
                                viewModelDownloadProgressGet = viewModelDownloadProgress.get();
                            }
                }
                // True sets bit 31 (white done text), false sets bit 30 (translucent white).
                if ((dirtyFlags & 0x3800L) != 0) {
                            androidx.databinding.ObservableBoolean viewModelHasSelect = null;
                            if (viewModel != null) {
                                // read viewModel.hasSelect
                                viewModelHasSelect = viewModel.hasSelect;
                            }
                            updateRegistration(11, viewModelHasSelect);

                            if (viewModelHasSelect != null) {
                                // read viewModel.hasSelect.get()
                                viewModelHasSelectGet = viewModelHasSelect.get();
                            }
                        if((dirtyFlags & 0x3800L) != 0) {
                            if(viewModelHasSelectGet) {
                                    dirtyFlags |= 0x80000000L;
                            }
                            else {
                                    dirtyFlags |= 0x40000000L;
                            }
                        }
                }
                // enableSelectOrigin is a plain boolean under mask 0x3000 only, so a change to it
                // shows after setViewModel or invalidateAll.
                if ((dirtyFlags & 0x3000L) != 0) {
                            boolean viewModelEnableSelectOrigin = false;
                            if (viewModel != null) {
                                // read viewModel.enableSelectOrigin
                                viewModelEnableSelectOrigin = viewModel.enableSelectOrigin;
                            }
                        if((dirtyFlags & 0x3000L) != 0) {
                            if(viewModelEnableSelectOrigin) {
                                    dirtyFlags |= 0x200000L;
                            }
                            else {
                                    dirtyFlags |= 0x100000L;
                            }
                        }

                        // read viewModel.enableSelectOrigin ? View.VISIBLE : View.GONE
                        if (viewModelEnableSelectOrigin) {
                                viewModelEnableSelectOriginViewVISIBLEViewGONE = android.view.View.VISIBLE;
                        }
                        else {
                                viewModelEnableSelectOriginViewVISIBLEViewGONE = android.view.View.GONE;
                        }
                }
        }

        // resource ids picked by the flags set above
        int hasSelectColorUnselected = ((dirtyFlags & 0x40000000L) != 0) ? R.color.color_4cffffff : 0;
        // Each id is 0 unless its branch bit was set above. For example, isOriginSelect true sets
        // bits 25 and 41, giving color_fe5353 and iconfont_origin_image.
        int originSelectColorSelected = ((dirtyFlags & 0x2000000L) != 0) ? R.color.color_fe5353 : 0;
        int hasSelectColorSelected = ((dirtyFlags & 0x80000000L) != 0) ? R.color.color_ffffff : 0;
        int originSelectColorUnselected = ((dirtyFlags & 0x1000000L) != 0) ? R.color.color_66625b : 0;
        int originSelectTextSelected = ((dirtyFlags & 0x20000000000L) != 0) ? R.string.iconfont_origin_image : 0;
        int originSelectTextUnselected = ((dirtyFlags & 0x10000000000L) != 0) ? R.string.iconfont_origin_image_unselect : 0;

        boolean viewModelIsDeleteGet = false;
        // Bits 26, 38 and 42 mean send enabled, download enabled and model not 2. isDelete is read
        // and its listener refreshed only if one of these holds; otherwise it stays false for this
        // pass.
        if ((dirtyFlags & 0x44004000000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsDelete = null;
                if (viewModel != null) {
                    // read viewModel.isDelete
                    viewModelIsDelete = viewModel.isDelete;
                }
                updateRegistration(3, viewModelIsDelete);

                if (viewModelIsDelete != null) {
                    // read viewModel.isDelete.get()
                    viewModelIsDeleteGet = viewModelIsDelete.get();
                }
            // Download enabled: a deleted image sets bit 19 (download GONE). Otherwise bit 18
            // makes isLocal relevant.
            if((dirtyFlags & 0x4000000000L) != 0) {
                if(viewModelIsDeleteGet) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            // Model not 2: deleted sets bit 23 (progress GONE). Otherwise bit 22 makes isLocal
            // relevant.
            if((dirtyFlags & 0x40000000000L) != 0) {
                if(viewModelIsDeleteGet) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
            }
            // Send enabled: deleted sets bit 33 (send bar GONE). Otherwise bit 32 requires the
            // title bar visibility.
            if((dirtyFlags & 0x4000000L) != 0) {
                if(viewModelIsDeleteGet) {
                        dirtyFlags |= 0x200000000L;
                }
                else {
                        dirtyFlags |= 0x100000000L;
                }
            }
        }

        java.lang.String originSelectText = null;
        int originSelectColor = 0;
        int tvDoneTextColor = 0;
        // The id is chosen by the same boolean that set bits 24, 25, 40 and 41, so a non-zero id
        // always reaches ResUtil here.
        if ((dirtyFlags & 0x3002L) != 0) {
                // read viewModel.isOriginSelect.get() ? @string/iconfont_origin_image : @string/iconfont_origin_image_unselect
                int originSelectTextId = viewModelIsOriginSelectGet ? originSelectTextSelected : originSelectTextUnselected;
                originSelectColor = com.dorvinia.cylavik.sdk.platformtools.ResUtil.getColor(viewModelIsOriginSelectGet ? originSelectColorSelected : originSelectColorUnselected);
                originSelectText = com.dorvinia.cylavik.sdk.platformtools.ResUtil.getString(originSelectTextId);
        }
        // Same pairing as above: hasSelect set bit 31 or 30, so the chosen colour id is never 0.
        if ((dirtyFlags & 0x3800L) != 0) {
                // read viewModel.hasSelect.get() ? @color/color_ffffff : @color/color_4cffffff
                tvDoneTextColor = com.dorvinia.cylavik.sdk.platformtools.ResUtil.getColor(viewModelHasSelectGet ? hasSelectColorSelected : hasSelectColorUnselected);
        }

        boolean viewModelIsLocalGet = false;
        // Bits 18, 22 and 32 cover download-not-deleted, progress-not-deleted and
        // send-not-deleted, the three chains that still need isLocal or the title bar.
        if ((dirtyFlags & 0x100440000L) != 0) {
                if ((dirtyFlags & 0x440000L) != 0) {
                        androidx.databinding.ObservableBoolean viewModelIsLocal = null;
                        if (viewModel != null) {
                            // read viewModel.isLocal
                            viewModelIsLocal = viewModel.isLocal;
                        }
                        updateRegistration(2, viewModelIsLocal);

                        if (viewModelIsLocal != null) {
                            // read viewModel.isLocal.get()
                            viewModelIsLocalGet = viewModelIsLocal.get();
                        }
                    // For download: a local image sets bit 15 (download GONE). Otherwise bit 14
                    // requires the title bar visibility.
                    if((dirtyFlags & 0x40000L) != 0) {
                        if(viewModelIsLocalGet) {
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    // For progress: a local image sets bit 17 (progress GONE). Otherwise bit 16
                    // makes isDone relevant.
                    if((dirtyFlags & 0x400000L) != 0) {
                        if(viewModelIsLocalGet) {
                                dirtyFlags |= 0x20000L;
                        }
                        else {
                                dirtyFlags |= 0x10000L;
                        }
                    }
                }
                // The send bar follows the title bar, so the title bar is read even on a pass
                // where only isEnabledSend or isDelete changed.
                if ((dirtyFlags & 0x100000000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isShowTitleBar
                            viewModelIsShowTitleBar = viewModel.isShowTitleBar;
                        }
                        updateRegistration(8, viewModelIsShowTitleBar);

                        if (viewModelIsShowTitleBar != null) {
                            // read viewModel.isShowTitleBar.get()
                            viewModelIsShowTitleBarGet = viewModelIsShowTitleBar.get();
                        }
                    if((dirtyFlags & 0x100007100L) != 0) {
                        if(viewModelIsShowTitleBarGet) {
                                dirtyFlags |= 0x200000000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000000L;
                        }
                    }
                    if (viewModelIsShowTitleBarGet) {
                            viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
                    else {
                            viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.GONE;
                    }
                }
        }

        // send bar: hidden while sending is disabled or the image is deleted, else follows the title bar
        int clSendVisibility = ((dirtyFlags & 0x4000000L) != 0) ? (viewModelIsDeleteGet ? android.view.View.GONE : viewModelIsShowTitleBarGetViewVISIBLEViewGONE) : 0;
        // A disabled send overrides the value above. Trace: enabled, not deleted, title bar shown
        // gives bits 26 and 32 and VISIBLE; disabled gives bit 27 and GONE.
        if ((dirtyFlags & 0x3308L) != 0) {
                if (viewModelIsEnabledSendGetNot) {
                        clSendVisibility = android.view.View.GONE;
                }
        }
        else {
                clSendVisibility = 0;
        }

        boolean viewModelIsDoneGet = false;
        // Bit 16 is the progress chain that survived model, deleted and local checks. Bit 14 is
        // the download chain that survived enabled, deleted and local checks.
        if ((dirtyFlags & 0x14000L) != 0) {
                if ((dirtyFlags & 0x10000L) != 0) {
                        androidx.databinding.ObservableBoolean viewModelIsDone = null;
                        if (viewModel != null) {
                            // read viewModel.isDone
                            viewModelIsDone = viewModel.isDone;
                        }
                        updateRegistration(5, viewModelIsDone);

                        if (viewModelIsDone != null) {
                            // read viewModel.isDone.get()
                            viewModelIsDoneGet = viewModelIsDone.get();
                        }
                    // A finished image sets bit 37 and the progress layout hides. Otherwise bit 36
                    // makes isReady relevant.
                    if((dirtyFlags & 0x10000L) != 0) {
                        if(viewModelIsDoneGet) {
                                dirtyFlags |= 0x2000000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000000L;
                        }
                    }
                }
                // A non-local, undeleted, enabled download button mirrors the title bar, so that
                // value is read here when it was not already.
                if ((dirtyFlags & 0x4000L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.isShowTitleBar
                            viewModelIsShowTitleBar = viewModel.isShowTitleBar;
                        }
                        updateRegistration(8, viewModelIsShowTitleBar);

                        if (viewModelIsShowTitleBar != null) {
                            // read viewModel.isShowTitleBar.get()
                            viewModelIsShowTitleBarGet = viewModelIsShowTitleBar.get();
                        }
                    if((dirtyFlags & 0x100007100L) != 0) {
                        if(viewModelIsShowTitleBarGet) {
                                dirtyFlags |= 0x200000000000L;
                        }
                        else {
                                dirtyFlags |= 0x100000000000L;
                        }
                    }
                    if (viewModelIsShowTitleBarGet) {
                            viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.VISIBLE;
                    }
                    else {
                            viewModelIsShowTitleBarGetViewVISIBLEViewGONE = android.view.View.GONE;
                    }
                }
        }

        // Local images hide the download button; otherwise it follows the title bar.
        int downloadLocalVisibility = ((dirtyFlags & 0x40000L) != 0) ? (viewModelIsLocalGet ? android.view.View.GONE : viewModelIsShowTitleBarGetViewVISIBLEViewGONE) : 0;
        // A deleted image hides the button even when it is not local, and the value is 0 when
        // download is disabled.
        if ((dirtyFlags & 0x4000000000L) != 0) {
                if (viewModelIsDeleteGet) {
                        downloadLocalVisibility = android.view.View.GONE;
                }
        }
        else {
                downloadLocalVisibility = 0;
        }
        // Trace: enabled, not deleted, not local, title bar shown gives VISIBLE. Any earlier false
        // or true in that chain gives GONE.
        int downloadTvVisibility = ((dirtyFlags & 0x310dL) != 0) ? (viewModelIsEnabledDownLoadGetNot ? android.view.View.GONE : downloadLocalVisibility) : 0;

        int viewModelIsReadyGetViewVISIBLEViewGONE = 0;
        // isReady is read and registered only on the bit 36 path: model not 2, not deleted, not
        // local and not done.
        if ((dirtyFlags & 0x1000000000L) != 0) {
                androidx.databinding.ObservableBoolean viewModelIsReady = null;
                if (viewModel != null) {
                    // read viewModel.isReady
                    viewModelIsReady = viewModel.isReady;
                }
                updateRegistration(4, viewModelIsReady);

                boolean viewModelIsReadyGet = false;
                if (viewModelIsReady != null) {
                    // read viewModel.isReady.get()
                    viewModelIsReadyGet = viewModelIsReady.get();
                }
            if((dirtyFlags & 0x1000000000L) != 0) {
                if(viewModelIsReadyGet) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if (viewModelIsReadyGet) {
                    viewModelIsReadyGetViewVISIBLEViewGONE = android.view.View.VISIBLE;
            }
            else {
                    viewModelIsReadyGetViewVISIBLEViewGONE = android.view.View.GONE;
            }
        }
        // Done forces GONE. Outside the bit 16 chain the value is reset to 0 and replaced by a
        // later branch.
        if ((dirtyFlags & 0x10000L) != 0) {
                if (viewModelIsDoneGet) {
                        viewModelIsReadyGetViewVISIBLEViewGONE = android.view.View.GONE;
                }
        }
        else {
                viewModelIsReadyGetViewVISIBLEViewGONE = 0;
        }

        // progress layout: hidden for model 2, deleted or local images and once done, else shown while ready
        int showProgressLayoutVisibility = ((dirtyFlags & 0x400000L) != 0) ? (viewModelIsLocalGet ? android.view.View.GONE : viewModelIsReadyGetViewVISIBLEViewGONE) : 0;
        if ((dirtyFlags & 0x40000000000L) != 0) {
                if (viewModelIsDeleteGet) {
                        showProgressLayoutVisibility = android.view.View.GONE;
                }
        }
        else {
                showProgressLayoutVisibility = 0;
        }
        // Model 2 overrides every earlier result; this is the only branch that applies when bit 43
        // is set.
        if ((dirtyFlags & 0x303cL) != 0) {
                if (viewModelModelInt2) {
                        showProgressLayoutVisibility = android.view.View.GONE;
                }
        }
        else {
                showProgressLayoutVisibility = 0;
        }

        // Each view is touched only when one of its inputs is dirty, so unrelated changes leave it
        // alone.
        if ((dirtyFlags & 0x3040L) != 0) {
            cancelIftv.setVisibility(viewModelIsLoadingGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3308L) != 0) {
            clSend.setVisibility(clSendVisibility);
        }
        if ((dirtyFlags & 0x310dL) != 0) {
            downloadTv.setVisibility(downloadTvVisibility);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            icBack.setVisibility(viewModelIsShowTitleBarGetViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // TextViewBindingAdapter.setText skips the set when the text has not changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(icOriginImageSelector, originSelectText);
            // Both origin-image views share one colour so the icon and label stay matched.
            icOriginImageSelector.setTextColor(originSelectColor);
            tvOriginImageSelector.setTextColor(originSelectColor);
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            llOriginImage.setVisibility(viewModelEnableSelectOriginViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x303cL) != 0) {
            showProgressLayout.setVisibility(showProgressLayoutVisibility);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            // The done button is clickable only while something is selected, and its colour
            // follows the same flag.
            tvDone.setEnabled(viewModelHasSelectGet);
            tvDone.setTextColor(tvDoneTextColor);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvOriginImageSelector, viewModelOriginSizeGet);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(tvShow, viewModelDownloadProgressGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isEnabledDownLoad
        flag 1 (0x2L): viewModel.isOriginSelect
        flag 2 (0x4L): viewModel.isLocal
        flag 3 (0x8L): viewModel.isDelete
        flag 4 (0x10L): viewModel.isReady
        flag 5 (0x20L): viewModel.isDone
        flag 6 (0x40L): viewModel.isLoading
        flag 7 (0x80L): viewModel.originSize
        flag 8 (0x100L): viewModel.isShowTitleBar
        flag 9 (0x200L): viewModel.isEnabledSend
        flag 10 (0x400L): viewModel.downloadProgress
        flag 11 (0x800L): viewModel.hasSelect
        flag 12 (0x1000L): viewModel
        flag 13 (0x2000L): invalidate all
    flag mapping end*/
}
