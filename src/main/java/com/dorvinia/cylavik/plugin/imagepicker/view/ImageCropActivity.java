package com.dorvinia.cylavik.plugin.imagepicker.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorvinia.cylavik.middleware.NavPluginUtil;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.BaseActivity;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.databinding.ActivityImageCropBinding;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.plugin.imagepicker.utils.GalleryTools;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ScreenUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Crops a picture (extraPath) to a square, after quarter turns if asked, into the picker's crop
 * folder. Started by the selector (startCrop), it answers REQUEST_CROP with the new file's path
 * under outputPath; started by LizhiImagePicker.openCrop (extra "crop"), it hands the picture to
 * the launch's listener.
 */
public class ImageCropActivity extends BaseActivity implements View.OnClickListener {
    public static final String OUTPUT_PATH = "outputPath";
    public static final int REQUEST_CROP = 69;

    private ActivityImageCropBinding binding;

    public static void startCrop(Activity activity, String imagePath) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.putExtra(NavPluginUtil.EXTRA_PATH, imagePath);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityImageCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Bitmap bitmap = decode(getIntent().getStringExtra(NavPluginUtil.EXTRA_PATH));
        if (bitmap == null) {
            Toast.makeText(this, ResUtil.getString(R.string.origin_image_not_exist), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        binding.cropImageView.setImageBitmap(bitmap);
        binding.iftvBack.setOnClickListener(this);
        binding.iftvRotate.setOnClickListener(this);
        binding.iftvDone.setOnClickListener(this);
    }

    /**
     * Decodes the picture at most about twice the screen's width on its longer side.
     */
    private Bitmap decode(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int limit = 2 * ScreenUtils.getScreenWidth(this);
        int sample = 1;
        while (limit > 0 && Math.max(options.outWidth, options.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        if (v == binding.iftvBack) {
            finish();
        } else if (v == binding.iftvRotate) {
            binding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == binding.iftvDone) {
            onCropDone();
        }
    }

    private void onCropDone() {
        File file = save(binding.cropImageView.getCroppedBitmap());
        if (file == null) {
            Toast.makeText(this, ResUtil.getString(R.string.copy_error), Toast.LENGTH_SHORT).show();
            return;
        }
        if (getIntent().getBooleanExtra(NavPluginUtil.EXTRA_CROP, false)) {
            List<BaseMedia> images = new ArrayList<>();
            images.add(GalleryTools.copyFromLocalFile(file.getAbsolutePath()));
            LzImagePickerImpl.onImageSelected(images);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(OUTPUT_PATH, file.getAbsolutePath()));
        }
        finish();
    }

    private File save(Bitmap bitmap) {
        File file = bitmap != null ? FileUtils.createCropFile(this) : null;
        if (file == null) {
            return null;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
