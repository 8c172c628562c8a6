/*
 * Builds and launches a uCrop crop screen for a picture Uri, writing the square result to a
 * timestamp-named JPEG in the app cache directory. The private builder sets the options and intent
 * and points it at MyUCropActivity. The public initUCrop overloads start it from an activity or
 * fragment with request code UCrop.REQUEST_CROP, so the result returns through that caller's
 * onActivityResult. A failure while building gives null, and then nothing is started.
 */
package com.dorvinia.squeak.common.base.utils.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.dorvinia.squeak.common.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UCropUtil {
    /**
     * 获取UCrop裁剪类
     *
     * @param context
     * @param sourceUri
     * @return
     */
    private static Intent getUCropIntent(Context context, Uri sourceUri, boolean isCircle) {
        // The file name has the form yyyyMMdd_HHmmss plus ".jpeg", so it changes at most once per
        // second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = dateFormat.format(new Date(time));
        try {
            // Without a cache directory there is nowhere to write, so the method falls through to
            // return null; a null context ends there too, since the resulting exception is caught
            // below.
            if (context.getCacheDir() != null) {
                Uri destinationUri = Uri.fromFile(new File(context.getCacheDir(), imageName + ".jpeg"));
                UCrop.Options options = new UCrop.Options();

                //开启操作区域，支持图片手势旋转和手势缩放
                options.setAllowedGestures(
                        UCropActivity.SCALE,    //图片缩放
                        UCropActivity.ROTATE,  //图片旋转
                        UCropActivity.ALL);     //图片缩放和旋转
                //设置底部控制按钮显示为false
                options.setHideBottomControls(true);
                //设置工具栏颜色
                options.setToolbarColor(ContextCompat.getColor(context, R.color.color_000000));
                //设置状态栏颜色
                options.setStatusBarColor(ContextCompat.getColor(context, R.color.color_000000));
                // 设置最大缩放比例
                options.setMaxScaleMultiplier(5.0f);
                options.setImageToCropBoundsAnimDuration(666);
                // isCircle true shows a round dimmed mask with no frame, and false shows a
                // rectangular frame instead; zero grid rows and columns leave that frame without
                // inner lines.
                options.setCircleDimmedLayer(isCircle);
                options.setShowCropFrame(!isCircle); // 圆形的时候去掉裁剪线，方型的时候设置裁剪线
                options.setCropGridColumnCount(0);
                options.setCropGridRowCount(0);
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(80);

                UCrop uCrop = UCrop.of(sourceUri, destinationUri);

                // Forces a 1:1 crop and scales the output down so neither side exceeds 600 pixels,
                // saved as JPEG at quality 80.
                uCrop = uCrop.withAspectRatio(1, 1);
                uCrop = uCrop.withMaxResultSize(600, 600);
                uCrop = uCrop.withOptions(options);

                Intent intent = uCrop.getIntent(context);
                // Keeps uCrop's extras for source, destination and options, but opens
                // MyUCropActivity instead of the library's own activity.
                intent.setClass(context, MyUCropActivity.class);
                return intent;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 初始化UCrop
     *
     * @param activity
     * @param sourceUri
     */
    public static void initUCrop(AppCompatActivity activity, Uri sourceUri) {
        // Defaults to the circular crop mask.
        initUCrop(activity, sourceUri, true);
    }

    /**
     * 初始化UCrop
     *
     * @param activity
     * @param sourceUri
     */
    public static void initUCrop(AppCompatActivity activity, Uri sourceUri, boolean isCircle) {
        Intent intent = getUCropIntent(activity, sourceUri, isCircle);
        if (null != intent) {
            activity.startActivityForResult(intent, UCrop.REQUEST_CROP);
        }
    }

    /**
     * 封装裁剪
     *
     * @param fragment
     * @param sourceUri
     */
    public static void initUCrop(Fragment fragment, Uri sourceUri, boolean isCircle) {
        // If the fragment is not attached, its context may be null; the builder then returns null
        // and nothing is launched.
        Intent intent = getUCropIntent(fragment.getContext(), sourceUri, isCircle);
        if (null != intent) {
            fragment.startActivityForResult(intent, UCrop.REQUEST_CROP);
        }
    }

}
