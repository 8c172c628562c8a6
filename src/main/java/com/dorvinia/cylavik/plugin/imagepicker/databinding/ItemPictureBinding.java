/*
 * The setters and setVariable store the item, mode and isMax, mark the binding dirty and request a
 * rebind. executeBindings then reads the stored values and updates the four views.
 * updateRegistration watches the current item as observed field 0, and onFieldChange marks the
 * binding dirty when that item's selection changes.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorvinia.cylavik.plugin.imagepicker.BR;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.bindingadapter.view.ViewDataBindAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.bindingadapter.viewgroup.ViewDataBindAdapte;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.SelectItemMedia;

/**
 * Binding for item_picture, one picture of the selector's grid: the picture (path), the tick with
 * its pick number (shown unless the mode is single pick, 1), and a mask over pictures that can no
 * longer be picked because the limit is reached. Re-binds when the item's isSelect or
 * selectPosition changes.
 */
public class ItemPictureBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivPicture;
    @NonNull
    public final FrameLayout flSelect;
    @NonNull
    public final TextView tvSelect;
    @NonNull
    public final View vMask;

    @Nullable
    protected SelectItemMedia mItem;
    protected int mMode;
    protected boolean mIsMax;
    private boolean mDirty = true;

    public ItemPictureBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field, the item, registered in slot 0 by executeBindings.
        super(bindingComponent, root, 1);
        ivPicture = root.findViewById(R.id.iv_picture);
        flSelect = root.findViewById(R.id.fl_select);
        tvSelect = root.findViewById(R.id.tv_select);
        vMask = root.findViewById(R.id.v_mask);
        setRootTag(root);
        // Starts dirty with a rebind requested, so the first pass shows the item's state.
        invalidateAll();
    }

    public void setItem(@Nullable SelectItemMedia item) {
        mItem = item;
        markDirty();
    }

    public void setMode(int mode) {
        mMode = mode;
        markDirty();
    }

    public void setIsMax(boolean isMax) {
        mIsMax = isMax;
        markDirty();
    }

    private void markDirty() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only changes from the watched item (slot 0) to all, isSelect or selectPosition count;
        // returning true lets the framework schedule a rebind.
        if (localFieldId == 0 && (fieldId == BR._all || fieldId == BR.isSelect || fieldId == BR.selectPosition)) {
            synchronized (this) {
                mDirty = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.item) {
            setItem((SelectItemMedia) variable);
        } else if (variableId == BR.mode) {
            // The casts unbox, so passing null for mode or isMax throws a NullPointerException.
            setMode((Integer) variable);
        } else if (variableId == BR.isMax) {
            setIsMax((Boolean) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the values are read, so a change that arrives during this pass sets
            // it again and is not lost.
            mDirty = false;
        }
        SelectItemMedia item = mItem;
        // Moves the watch to the current item and drops the previous one, so a reused row stops
        // reacting to its old item.
        updateRegistration(0, item);
        boolean isSelect = item != null && item.getIsSelect();
        ViewDataBindAdapter.path(ivPicture, item != null && item.media != null ? item.media.getPath() : null);
        ViewDataBindAdapte.setToolBarShow(flSelect, mMode, true);
        flSelect.setSelected(isSelect);
        // A null item sets null text, which clears the number.
        tvSelect.setText(item != null ? item.getSelectPosition() : null);
        // Example: with isMax true an unselected picture is masked, while a selected one stays
        // visible even at the limit.
        vMask.setVisibility(mIsMax && !isSelect ? View.VISIBLE : View.GONE);
    }

    @Override
    public void invalidateAll() {
        markDirty();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }
}
