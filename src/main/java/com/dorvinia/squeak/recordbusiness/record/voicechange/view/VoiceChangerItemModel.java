/*
 * Binds one SoundMagicModel into a list row. It loads the model's local drawable as a circular
 * image, shows its description and registers both as clickable children. For the checked entry it
 * reveals the selection overlay with a scale-up animation, and it hides the overlay for every
 * other entry.
 */
package com.dorvinia.squeak.recordbusiness.record.voicechange.view;

import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.common.base.manager.image.ImageOptionsModel;
import com.dorvinia.squeak.recordbusiness.R;
import com.dorvinia.squeak.recordbusiness.record.sound.magic.SoundMagicModel;

public class VoiceChangerItemModel extends BaseItemModel<SoundMagicModel> {
    public VoiceChangerItemModel(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_voice_changer_view;
    }

    @Override
    public void setData(SoundMagicModel itemData) {
        ImageView ivAvatar = getView(R.id.iv_sound_magic);
        LZImageLoader.getInstance().displayImage(itemData.getLocalResourceDrawable(), ivAvatar, ImageOptionsModel.mCircleImageOptions);
        AppCompatTextView tvTitle = getView(R.id.tv_description);
        tvTitle.setText(itemData.getDescription());
        addOnClickListener(R.id.iv_sound_magic);
        addOnClickListener(R.id.tv_description);
        // Alpha is set on every bind, so a recycled row that was once checked is hidden again when
        // its new data is unchecked.
        setAlpha(R.id.vSelect, itemData.isChecked() ? 1 : 0);

        View vSelectView = getView(R.id.vSelect);
        // Only the checked row animates, and it does so on each bind, not just when the selection
        // changes.
        if(itemData.isChecked()){
            vSelectView.setAlpha(1);
            scaleBigEmojAnim(vSelectView);
        }
    }

    //放大出现动画
    private void scaleBigEmojAnim(View view){
        // Despite the holder names, both holders animate scaleX and scaleY from 0 to 1, so the
        // overlay grows from nothing to full size.
        Keyframe k0 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe k1 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1);
        Keyframe k3 = Keyframe.ofFloat(0.0f, 0.0f);
        Keyframe k4 = Keyframe.ofFloat(1.0f, 1.0f);
        PropertyValuesHolder alphaY = PropertyValuesHolder.ofKeyframe("scaleY", k3, k4);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both animators share this 200 ms duration and the ease-in-out interpolator through the
        // set.
        animatorSet.setDuration(200);
        // 设置中心移动
        view.setPivotX(view.getWidth() / 2);
        view.setPivotY(view.getHeight() / 2);
        animatorSet.playTogether( // 组装成动画集
                ObjectAnimator.ofPropertyValuesHolder(view, alpha),
                ObjectAnimator.ofPropertyValuesHolder(view, alphaY)
        );
        animatorSet.start();
    }
}
