package com.dorvinia.squeak.common.base.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A {@link TextWatcher} whose three callbacks do nothing, so a caller overrides only the one it needs.
 */
public class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
