/*
 * Binds the camera tile's root with no variables and no observed fields, as the 0 in the super
 * call says. setVariable accepts nothing, executeBindings applies nothing and hasPendingBindings
 * is always false. invalidateAll therefore only requests a rebind that changes nothing.
 */
package com.dorvinia.cylavik.plugin.imagepicker.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for item_camera, the take-a-photo tile: a layout without variables.
 */
public class ItemCameraBinding extends ViewDataBinding {

    public ItemCameraBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Links this binding to the root view so later binding lookups for that view find this
        // instance.
        setRootTag(root);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
