/*
 * Tests how LizhiImagePicker.selectImage turns a FunctionConfig into the start of the plugin's
 * selector activity. Single mode starts it for one picture with the crop flag set and keeps the
 * given listener in a static field. Multiple mode with a maximum of 0 starts no activity at all.
 */
package com.dorvinia.cylavik.middleware.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.cylavik.middleware.NavPluginUtil;
import com.dorvinia.cylavik.middleware.imagepicker.listener.ImagePickerSelectListener;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.middleware.imagepicker.model.FunctionConfig;
import com.dorvinia.cylavik.middleware.imagepicker.model.SelectMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LizhiImagePickerTest {

    /**
     * An empty listener; the first test only checks that the picker keeps this very instance.
     */
    private final ImagePickerSelectListener listener = new ImagePickerSelectListener() {
        @Override
        public void onImageSelected(List<BaseMedia> mediaList) {
        }
    };

    @Test
    public void singleSelectionOpensTheSelectorForOnePicture() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LizhiImagePicker.getInstance().setAppPkgName(activity.getPackageName());
        FunctionConfig config = new FunctionConfig.Builder()
                .setSelectMode(SelectMode.SELECT_MODE_SINGLE)
                .setEnableCrop(true)
                .build();

        LizhiImagePicker.getInstance().selectImage(activity, config, listener);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dorvinia.cylavik.plugin.imagepicker.view.ImageSelectorActivity",
                intent.getComponent().getClassName());
        // Single mode asks for at most one picture even though setSelectMaxSize was never called.
        assertEquals(1, intent.getIntExtra(NavPluginUtil.EXTRA_MAX_SELECT_NUM, 0));
        assertEquals(NavPluginUtil.SELECT_MODE_SINGLE, intent.getIntExtra(NavPluginUtil.EXTRA_SELECT_MODE, -1));
        assertTrue(intent.getBooleanExtra(NavPluginUtil.EXTRA_ENABLE_CROP, false));
        // The listener is held in a static field of LizhiImagePicker, not carried in the Intent.
        assertSame(listener, LizhiImagePicker.mImagePickerSelectListener);
    }

    @Test
    public void multipleSelectionOfNoPicturesOpensNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionConfig config = new FunctionConfig.Builder()
                .setSelectMode(SelectMode.SELECT_MODE_MULTIPLE)
                .setSelectMaxSize(0)
                .build();

        LizhiImagePicker.getInstance().selectImage(activity, config, listener);

        // With a maximum of 0 in multiple mode, selectImage returns without starting anything, so
        // the next started activity is null.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
