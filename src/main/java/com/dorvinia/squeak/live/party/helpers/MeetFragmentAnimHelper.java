/*
 * A process-wide singleton that decodes ten distinct pictures, picked at random from the app's
 * "imgs" asset folder, as downsampled bitmaps keyed "image_0" to "image_9". updateBitmap then
 * gives each one to a Lottie view to replace the image asset with the same key. loadImages must
 * run first, or there is nothing to replace and getBitmaps returns null.
 */
package com.dorvinia.squeak.live.party.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MeetFragmentAnimHelper {
    private static final MeetFragmentAnimHelper ourInstance = new MeetFragmentAnimHelper();

    /**
     * Lottie image asset ids that the loaded bitmaps replace; its ten entries match the ten loop
     * passes in loadImages.
     */
    private String[] imagesId = new String[]{"image_0","image_1","image_2","image_3","image_4","image_5","image_6","image_7","image_8","image_9"};

    private HashMap<String,Bitmap> bitmaps = new HashMap();

    public static MeetFragmentAnimHelper getInstance() {
        return ourInstance;
    }

    private MeetFragmentAnimHelper() {

    }


    public Bitmap getBitmaps(String key) {
        return bitmaps.get(key);
    }

    /**
     * Measures only the first listed asset to choose one inSampleSize aimed at 120dp square, and
     * reuses it for all ten decodes. A folder with fewer than ten files returns before loading
     * anything. An exception stops the loop and keeps whatever was already put.
     */
    public void loadImages(){
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        try {
            String[] images = ApplicationContext.getContext().getAssets().list("imgs");

            if(images == null || images.length < 10)
                return ;

            // With inJustDecodeBounds set, this fills outWidth and outHeight without allocating
            // pixels.
            BitmapFactory.decodeStream(ApplicationContext.getContext().getAssets().open("imgs/"+images[0]),null,options);
            options.inSampleSize = ShowUtils.calculateInSampleSize(options, DisplayUtil.dip2px(ApplicationContext.getContext(),  120),DisplayUtil.dip2px(ApplicationContext.getContext(), 120));

            options.inJustDecodeBounds = false;

            List<String> listsiimgs = new ArrayList<String>(Arrays.asList(images));
            Random random = new Random();

            for(int i=0;i<10;i++){
                int index = random.nextInt(listsiimgs.size());

                bitmaps.put(imagesId[i],BitmapFactory.decodeStream(ApplicationContext.getContext().getAssets().open("imgs/"+listsiimgs.get(index)),null,options));
                // Removing the chosen name means no picture is drawn twice, and the next nextInt
                // range shrinks by one.
                listsiimgs.remove(index);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pushes every loaded key; Lottie images without a loaded bitmap keep their own content.
     */
    public void updateBitmap(LottieAnimationView lottieAnimationView){
        if(lottieAnimationView == null)
            return ;

        for(String img:bitmaps.keySet()){
            lottieAnimationView.updateBitmap(img,bitmaps.get(img));
        }
    }
}
