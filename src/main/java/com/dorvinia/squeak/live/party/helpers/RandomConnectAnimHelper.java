/*
 * Decodes the avatar bitmaps for a random-connect Lottie animation, caches them by image key, and
 * announces each one on EventBus so the animation can pick it up. loadImages fills the cache: the
 * user's own cover is fetched through Glide under the big-avatar key, remote portraits fill up to
 * two small keys, and bundled asset pictures fill the rest until three small slots are covered.
 * Later readers take from the shared map through getBitmaps, getZoomBitmap or updateLottieBitmap,
 * with a decoded default avatar used for any key not yet filled. A single eager instance holds all
 * this state.
 */
package com.dorvinia.squeak.live.party.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.event.GetRandomConnectImageEvent;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.live.R;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 此类对动画使用的头像\网络回来的图片进行处理, 然后通过 EventBus 通知进行显示
 */


public class RandomConnectAnimHelper {

    /**
     * Built when the class is first used, so the constructor's resource decode needs
     * ApplicationContext to already hold a context at that point.
     */
    private static final RandomConnectAnimHelper ourInstance = new RandomConnectAnimHelper();
    private Bitmap defaultBitmap;
    /**
     * Asset names under imgs/; the constructor keeps one of these two pairs as maleImages and
     * femaleImages.
     */
    private String[] tiyaFemaleImages = new String[]{"1", "3", "5", "6", "14", "15", "16", "17", "19", "20", "22", "29"};
    private String[] tiyaMaleImages = new String[]{"2", "4", "7", "8", "9", "10", "11", "12", "13", "18", "21", "23", "24", "25", "26", "27", "28", "30"};
    private String[] zhiyaFemaleImages = new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26", "28", "30"};
    private String[] zhiyaMaleImages = new String[]{"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25", "27", "29"};
    private String[] maleImages = null;
    private String[] femaleImages = null;
    /**
     * Shared by the asynchronous Glide callbacks and the synchronous asset loaders, and read by
     * getBitmaps and updateLottieBitmap; entries stay until overwritten under the same key.
     */
    private HashMap<String, Bitmap> bitmaps = new HashMap<>();//保存头像信息

    /**
     * Side in pixels of the big avatar after getZoomBitmap crops and scales it; the small keys get
     * SMALL_ICON_SIZE instead.
     */
    private static final int BIG_ICON_SIZE = 360;//大头尺寸
    private static final int SMALL_ICON_SIZE = 96;//小头尺寸

    // 几个key, 第一个是动画大头(自己的头像)
    public static final String[] ImagesKey = {
            "image_3", //动画大头
            "image_1",
            "image_2",
            "image_0"
    };

    private RandomConnectAnimHelper() {
        // Picks which asset name lists every random pick below draws from, based on the app flavor
        // check.
        if (AppManager.INSTANCE.isTiya()) {//Tiya和智鸭的动画使用的头像不相同
            maleImages = tiyaMaleImages;
            femaleImages = tiyaFemaleImages;
        } else {
            maleImages = zhiyaMaleImages;
            femaleImages = zhiyaFemaleImages;
        }
        loadDefaultImage();
    }

    public static RandomConnectAnimHelper getInstance() {
        return ourInstance;
    }

    /**
     * 获取默认图片
     */
    private void loadDefaultImage() {
        defaultBitmap = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(), R.mipmap.app_default_user_cover);
    }

    /**
     * 获取associate key 对应的 bitmap, 没有则返回默认头像
     */
    public Bitmap getBitmaps(String associate) {
        // Missing keys fall back to the default avatar, so callers get the default rather than
        // null before a load finishes or after a Glide failure.
        Bitmap ret = bitmaps.get(associate);
        if (ret == null) {
            ret = getDefaultImage();
        }
        return ret;
    }

    /**
     * 获取默认头像
     */
    public Bitmap getDefaultImage() {
        return defaultBitmap;
    }

    /**
     * 随机个用户的头像
     */
    public Bitmap getRandom() {
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user == null) return null;

        List<String> images;
        // Gender 1 draws from the female list, any other value from the male list; the copy into
        // an ArrayList keeps the shared arrays unchanged.
        if (user.gender == 1) {
            images = new ArrayList<>(Arrays.asList(femaleImages));
        } else {
            images = new ArrayList<>(Arrays.asList(maleImages));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String name = null;
        try {
            Random random = new Random();
            // One uniform pick among the list, e.g. index 4 of the male list gives "imgs/9.jpg";
            // any asset or decode exception ends in a null return.
            int index = random.nextInt(images.size());
            name = images.get(index);
            String path = "imgs/" + name + ".jpg";
            InputStream is = ApplicationContext.getContext().getAssets().open(path);
            Bitmap bitmap = BitmapFactory.decodeStream(is);

            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 得到缩放后的图片
     */
    public Bitmap getZoomBitmap(String associate) {
        Bitmap ret = getBitmaps(associate);
        // Only the big key is cropped to a centre square first, so its scale to 360×360 keeps
        // proportions; small keys are scaled straight to 96×96 whatever their shape.
        if (associate.equals(ImagesKey[0])) {
            ret = cropBitmap(ret);
            ret = zoomImg(ret, BIG_ICON_SIZE, BIG_ICON_SIZE);
        } else {
            ret = zoomImg(ret, SMALL_ICON_SIZE, SMALL_ICON_SIZE);
        }
        return ret;
    }


    /**
     * 从网络或本地加载图片
     */
    public void loadImages(List<ZYPartyModelPtlbuf.RandomConnectionPortraitInfo> list) {
        // The own avatar loads asynchronously while the random assets below are decoded at once,
        // so events can arrive in either order.
        loadMySelfImage();
        int remoteCount = 0;
        if (!CollectionUtils.isNullOrEmpty(list)) {
            remoteCount = list.size();
            loadRemoteImages(list);
        }
        // Tops the small slots up to three, e.g. one remote portrait gives 3 - 1 = 2 random assets
        // under image_0 and image_1, with the portrait going to image_2; three or more portraits
        // make the count zero or negative, so the loop adds nothing.
        loadRandomImages(3 - remoteCount);
    }

    /**
     * 加载自己的头像, 大头
     */
    public void loadMySelfImage() {
        User user = UserManager.INSTANCE.getMineUserInfo();
        // Without a user the big key stays empty and getBitmaps returns the default avatar for it.
        if (user == null) return;
        String cover = user.cardImage;
        loadRemoteImage(ImagesKey[0], cover);
    }

    /**
     * 加载头像图片
     */
    public void loadRemoteImage(final String associate, String cover) {
        //使用Glide 加载图片，并保存到Map中
        Glide.with(ApplicationContext.getContext())
                .asBitmap()
                .load(cover)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The key is only set on success; a failed load leaves it unset, and a
                        // later load for the same key replaces the stored bitmap.
                        bitmaps.put(associate, resource);
                        //通知用户头像已经有了
                        EventBus.getDefault().post(new GetRandomConnectImageEvent(associate));
                    }
                });
    }

    /**
     * 加载多张远程图片
     */
    public void loadRemoteImages(List<ZYPartyModelPtlbuf.RandomConnectionPortraitInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            // Only the first two portraits are used: the first goes to image_2, the second to
            // image_1; further entries are ignored.
            if (i == 0) {
                loadRemoteImage(ImagesKey[2], (list).get(i).getPortrait());
            }
            if (i == 1) {
                loadRemoteImage(ImagesKey[1], (list).get(i).getPortrait());
            }
        }
    }

    /**
     * 把已加载的头像替换到Lottie的Bitmap中
     */
    public void updateLottieBitmap(LottieAnimationView mLavAnimation) {
        if (mLavAnimation != null) {
            Set<String> keys = bitmaps.keySet();
            for (String key : keys) {
                // Each cached key is used as a Lottie image asset id, so only keys already loaded
                // are replaced; others keep whatever the animation has.
                mLavAnimation.updateBitmap(key, bitmaps.get(key));
            }
        }
    }

    /**
     * 放大缩小图片
     */
    public Bitmap zoomImg(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale separately, e.g. 720×480 to 96×96 gives factors 0.133 and 0.2, so
        // non-square input is stretched to the target size.
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newbmp;
    }

    /**
     * 切图, 从中间裁出正方形
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // A square input is returned as the same instance; otherwise the shorter side is kept,
        // e.g. 400×300 gives a 300×300 cut starting at x = (400-300)/2 = 50, y = 0.
        if (w != h) {
            int addHeight = w > h ? h : w;
            w = addHeight;
            h = addHeight;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2,
                    (bitmap.getHeight() - h) / 2, w, h);
        }
        return bitmap;
    }


    /**
     * 随机加载关联头像
     * range: 1~3
     */
    void loadRandomImages(int count) {
        if (count <= 0 && count > 3) return;

        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user == null) return;

        List<String> images;
        if (user.gender == 1) {
            images = new ArrayList<>(Arrays.asList(femaleImages));
        } else {
            images = new ArrayList<>(Arrays.asList(maleImages));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String name = null;
        try {
            Random random = new Random();
            for (int i = 0; i < count; ++i) {
                int index = random.nextInt(images.size());

                String associate = "";
                // Loop index 0, 1 and 2 map to image_0, image_1 and image_2; any later index has
                // no key and is skipped.
                switch (i) {
                    case 0:
                        associate = ImagesKey[3];
                        break;
                    case 1:
                        associate = ImagesKey[1];
                        break;
                    case 2:
                        associate = ImagesKey[2];
                        break;
                }

                if (TextUtils.isNullOrEmpty(associate)) continue;

                name = images.get(index);

                String path = "imgs/" + name + ".jpg";
                InputStream is = ApplicationContext.getContext().getAssets().open(path);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                bitmaps.put(associate, bitmap);
                //通知用户头像已经有了
                EventBus.getDefault().post(new GetRandomConnectImageEvent(associate));
                // Removing the used name keeps the pictures within one call distinct; an exception
                // on any asset stops the remaining iterations, leaving earlier keys stored and
                // announced.
                images.remove(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 随机获取头像
     * range: 1~3
     */
    public List<Bitmap> getRandom(int count) {
        if (count <= 0 || count > 3) return null;
        User user = UserManager.INSTANCE.getMineUserInfo();
        if (user == null) return null;
        // This local list shadows the cache field, so these bitmaps are only returned and never
        // stored or announced.
        List<Bitmap> bitmaps = new ArrayList<>();
        List<String> images;
        if (user.gender == 1) {
            images = new ArrayList<>(Arrays.asList(femaleImages));
        } else {
            images = new ArrayList<>(Arrays.asList(maleImages));
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        String name = null;
        try {
            Random random = new Random();
            for (int i = 0; i < count; ++i) {
                int index = random.nextInt(images.size());
                String associate = "";
                switch (i) {
                    case 0:
                        associate = ImagesKey[3];
                        break;
                    case 1:
                        associate = ImagesKey[1];
                        break;
                    case 2:
                        associate = ImagesKey[2];
                        break;
                }
                if (TextUtils.isNullOrEmpty(associate)) continue;
                name = images.get(index);
                String path = "imgs/" + name + ".jpg";
                // The name is removed before opening, so picks stay distinct; one failing asset
                // makes the whole call return null rather than a partial list.
                images.remove(index);
                InputStream is = ApplicationContext.getContext().getAssets().open(path);
                bitmaps.add(BitmapFactory.decodeStream(is));
            }
            return bitmaps;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
