/*
 * Binds one SoundMagicModel to a grid cell. It shows the model's drawable as a circular image,
 * shows its description, and shows a cover and check mark only while the model is checked. Four
 * child views are registered for clicks, so a tap on any of them reaches the adapter's child-click
 * listener, which is how the bottom sheet learns of a selection.
 */
package com.dorvinia.squeak.recordbusiness.record.sound.magic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.recordbusiness.R;

public class SoundMagicItemModel extends BaseItemModel<SoundMagicModel> {

    public SoundMagicItemModel(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_voice_change_layout;
    }

    @Override
    public void setData(SoundMagicModel data) {

        ImageView ivSoundMagic = (ImageView) getView(R.id.iv_sound_magic);
        LZImageLoader.getInstance().displayImage(data.getLocalResourceDrawable(), ivSoundMagic, ImageOptionsModel.mCircleImageOptions);
        ((AppCompatTextView) getView(R.id.tv_description)).setText(data.getDescription());
        // The cover and the check mark are hidden and shown together, so both depend on the same
        // checked flag.
        getView(R.id.view_cover).setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
        getView(R.id.ift_choosed).setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);

        // Registered again on each bind. Cover and mark are GONE on unchecked cells, so there the
        // icon and text receive the taps.
        addOnClickListener(R.id.view_cover);
        addOnClickListener(R.id.ift_choosed);
        addOnClickListener(R.id.iv_sound_magic);
        addOnClickListener(R.id.tv_description);
    }
}
