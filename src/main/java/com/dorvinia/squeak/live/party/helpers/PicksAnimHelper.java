/*
 * A process-wide singleton that gathers up to four bitmaps for a Lottie picks animation under keys
 * image_0 to image_3, and posts a GetPicksRandomImageEvent as each one arrives. image_0 is the
 * current user's card image loaded through Glide. image_2 and image_1 come from the first two
 * given URLs, and the slots left over are filled with bundled asset pictures chosen by the user's
 * gender. getBitmaps falls back to a default cover. getZoomBitmap center-crops and scales image_0
 * to 600px square and scales the others to 96px.
 */
package com.dorvinia.squeak.live.party.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.event.GetPicksRandomImageEvent;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.squeak.live.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class PicksAnimHelper {
    private static final PicksAnimHelper ourInstance = new PicksAnimHelper();

    /**
     * Pixel sizes used by getZoomBitmap: the small size for the other keys, the big one for
     * image_0.
     */
    private static final int SMALL_ICON_SIZE = 96;
    private static final int BIG_ICON_SIZE = 600;

    /**
     * Keys that match the Lottie image asset ids; index 0 holds the user's own image.
     */
    public static final String[] ImagesKey = new String[]{"image_0","image_1","image_2","image_3"};

    private Bitmap defaultBitmap;

    /**
     * Asset names, without the ".jpg" suffix, listed per gender. The constructor picks one pair of
     * lists according to AppManager.INSTANCE.isTiya().
     */
    private String[] tiyaFemaleImages = new String[]{"1","3","5","6","14","15","16","17","19","20","22","29"};
    private String[] tiyaMaleImages = new String[]{"2","4","7","8","9","10","11","12","13","18","21","23","24","25","26","27","28","30"};

    private String[] zhiyaFemaleImages = new String[]{"2","4","6","8","10","12","14","16","18","20","22","24","26","28","30"};
    private String[] zhiyaMaleImages = new String[]{"1","3","5","7","9","11","13","15","17","19","21","23","25","27","29"};


    private String[] maleImages = null;
    private String[] femaleImages = null;


    private HashMap<String,Bitmap> bitmaps = new HashMap();

    public static PicksAnimHelper getInstance() {
        return ourInstance;
    }

    /**
     * Runs once when the class is initialized, because the instance is created eagerly, so
     * ApplicationContext must be ready by the first access.
     */
    private PicksAnimHelper() {
        if (AppManager.INSTANCE.isTiya()){
            this.maleImages = tiyaMaleImages;
            this.femaleImages = tiyaFemaleImages;
        }else {
            this.maleImages = zhiyaMaleImages;
            this.femaleImages = zhiyaFemaleImages;
        }
        loadDefaultImage();
    }


    /**
     * Center-crops to a square of the shorter side. For example, 300x200 yields 200x200 taken from
     * x=50, y=0. A square input is returned as the same object.
     */
    public static Bitmap cropBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        if (w == h) {
            //正方形不需要裁剪
            return bitmap;
        }
        int len = w > h ? h : w;

        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - len) / 2, (bitmap.getHeight() - len) / 2, len, len);

    }

    private void loadDefaultImage() {
        defaultBitmap = BitmapFactory.decodeResource(ApplicationContext.getContext().getResources(),R.mipmap.app_default_user_cover);
    }

    /**
     * Before Glide delivers a key, or when its load failed, this returns the default cover instead
     * of null.
     */
    public Bitmap getBitmaps(String key) {
        Bitmap bitmap = bitmaps.get(key);
        return bitmap == null ? getDefaultImage() : bitmap;
    }

    public Bitmap getDefaultImage() {
        return defaultBitmap;
    }

    /**
     * Picks one name at random from the list for the user's gender: gender 1 uses femaleImages and
     * any other value maleImages. It decodes that asset at full size and returns null without a
     * logged-in user or on an IO error.
     */
    public Bitmap getRandom(){
        List<String> listsiimgs = null;
        User account = UserManager.INSTANCE.getMineUserInfo();
        if (account == null)
            return null;
        if(account.gender == 1){
            listsiimgs = new ArrayList<String>(Arrays.asList(femaleImages));
        }else{
            listsiimgs = new ArrayList<String>(Arrays.asList(maleImages));
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            Random random = new Random();
            int index = random.nextInt(listsiimgs.size());
            String path = "imgs/"+listsiimgs.get(index)+".jpg";
           return BitmapFactory.decodeStream(ApplicationContext.getContext().getAssets().open(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The key must be non-null, and the bitmap may be the default cover. Example: an 800x600
     * image_0 is cropped to 600x600 and scaled by 1.0; a 300x300 image_1 is scaled by 0.32 to
     * 96x96.
     */
    public Bitmap getZoomBitmap(String key){
        Bitmap bitmap =  getBitmaps(key);
        if(key.equals(ImagesKey[0])){
            bitmap = cropBitmap(bitmap);
            bitmap = zoomImg(bitmap,BIG_ICON_SIZE,BIG_ICON_SIZE);
        }else{
            bitmap = zoomImg(bitmap,SMALL_ICON_SIZE,SMALL_ICON_SIZE);
        }
        return bitmap;
    }

    /**
     * URLs are counted before fetching so random assets fill only the remaining slots. Two URLs
     * lead to one asset in image_3; none lead to assets in image_3, image_1 and image_2. Remote
     * images arrive later, so those keys show the default cover until their event is posted.
     */
    public void loadImages(List<String> urls) {
        // 加载我自己的背景图
        loadMySelfImage();

        // 加载随机图片
        int loadCount = 0;
        if(!CollectionUtils.isNullOrEmpty(urls)){
            loadCount = urls.size();
            loadRemoteImages(urls);
        }

        loadRandomImages(3 - loadCount);

    }


    public void loadMySelfImage(){
        User account = UserManager.INSTANCE.getMineUserInfo();
        if (account != null){
            String cardImage = account.cardImage;
            loadRemoteImage((String)ImagesKey[0],cardImage);
        }

    }

    /**
     * On success, Glide stores the bitmap under the key and posts the event so observers re-read
     * it. A failed load leaves the key unset.
     */
    public void loadRemoteImage(String key,String url){
        Glide.with(ApplicationContext.getContext())
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady( Bitmap resource,  Transition<? super Bitmap> transition) {
                        bitmaps.put(key,resource);
                        //发送EventBus
                        EventBus.getDefault().post(new GetPicksRandomImageEvent(key));
                    }
                });
    }

    /**
     * Only the first two URLs are used: index 0 goes to image_2 and index 1 to image_1.
     */
    public void loadRemoteImages(List<String> urls){
        for(int i=0 ;i<urls.size();i++){
            if(i==0){
                loadRemoteImage(ImagesKey[2],urls.get(i));
            }
            if(i ==1){
                loadRemoteImage(ImagesKey[1],urls.get(i));
            }
        }
    }

    public void updateLottieBitmap(LottieAnimationView lottieAnimationView){
        if(lottieAnimationView == null)
            return ;

        for(String img:bitmaps.keySet()){
            lottieAnimationView.updateBitmap(img,bitmaps.get(img));
        }
    }

    /**
     * Each axis is scaled on its own, so non-square input is stretched. For example, 200x100
     * scaled to 96x96 uses 0.48 across and 0.96 down, with bitmap filtering on.
     */
    public Bitmap zoomImg(Bitmap bm, int newWidth ,int newHeight){
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;
    }

    /**
     * Loop index 0 fills image_3, 1 fills image_1 and 2 fills image_2. Any higher index gets an
     * empty key and is skipped. Removing each chosen name keeps the pictures distinct. Each decode
     * posts its event at once on the calling thread, and an IO error stops the loop while keeping
     * the images already put.
     */
    void loadRandomImages(int count){
        if(count <=0 && count > 3){
            return;
        }

        List<String> listsiimgs = null;
        User account = UserManager.INSTANCE.getMineUserInfo();
        if (account == null)
            return;
        if(account.gender == 1){
            listsiimgs = new ArrayList<String>(Arrays.asList(femaleImages));
        }else{
            listsiimgs = new ArrayList<String>(Arrays.asList(maleImages));
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            Random random = new Random();

            for(int i=0;i<count;i++){
                int index = random.nextInt(listsiimgs.size());
                String imageKey = "";
                switch (i){
                    case 0:
                        imageKey = ImagesKey[3];
                        break;
                    case 1:
                        imageKey = ImagesKey[1];
                        break;
                    case 2:
                        imageKey = ImagesKey[2];
                        break;
                }
                if(!TextUtils.isNullOrEmpty(imageKey)){
                    String path = "imgs/"+listsiimgs.get(index)+".jpg";
                    bitmaps.put(imageKey,BitmapFactory.decodeStream(ApplicationContext.getContext().getAssets().open(path)));
                    //发送EventBus
                    EventBus.getDefault().post(new GetPicksRandomImageEvent(imageKey));
                    listsiimgs.remove(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
