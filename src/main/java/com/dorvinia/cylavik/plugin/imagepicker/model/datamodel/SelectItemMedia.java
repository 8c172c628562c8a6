/*
 * Data-binding row model for the picker that holds a BaseMedia, its selected flag and its order
 * label. Bound views are notified through the generated BR ids whenever either value changes.
 */
package com.dorvinia.cylavik.plugin.imagepicker.model.datamodel;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.BR;

public class SelectItemMedia extends BaseObservable {

    /**
     * Defaults to 2 for rows built from a media. The int constructor builds a row that has only a
     * type and a null media.
     */
    public int type = 2;

    public BaseMedia media;

    private boolean isSelect;

    private String selectPosition;

    public SelectItemMedia(BaseMedia media) {
        this.media = media;
    }

    public SelectItemMedia(int type) {
        this.type = type;
    }

    /**
     * Named getIsSelect so that the bindable property is isSelect, which matches BR.isSelect in
     * setIsSelect.
     */
    @Bindable
    public boolean getIsSelect() {
        return isSelect;
    }

    @Bindable
    public String getSelectPosition() {
        return selectPosition;
    }

    public void setIsSelect(boolean select) {
        this.isSelect = select;
        notifyPropertyChanged(BR.isSelect);
    }

    public void setOrderPosition(int position) {
        // A positive position becomes its number as text, for example 3 gives "3". Zero or less
        // gives an empty label.
        this.selectPosition = position > 0 ? position + "" : "";
        notifyPropertyChanged(BR.selectPosition);
    }
}
