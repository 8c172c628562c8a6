package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.removemodel;

import com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.normalmodel.INormalPresenter;

/**
 * The preview screen as the remove mode drives it: the same page state as the normal mode.
 */
public interface IRemovePresenter extends INormalPresenter {
}
