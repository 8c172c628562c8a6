/*
 * Arranges eight avatar cells evenly on a circle in a square view, turning the ring by
 * animDegreeRatio and enlarging cells near the left and right. Construction builds the cells and
 * fills their portraits with random bundled images picked by app flavour and the user's gender.
 * setImageUrls replaces portraits; setMaskUrls lays random masks over them. Views coordinate
 * through tags: a portrait keeps its URL so a later mask can reload it as a plain circle crop, and
 * a tagged mask makes later portrait loads skip BlurUtils.blurCircle. Each setAnimDegreeRatio
 * change re-runs onLayout.
 */
package com.dorvinia.squeak.live.match.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.example.floatwindow.util.DisplayUtil;
import com.dorvinia.squeak.base.base.utils.AppManager;
import com.dorvinia.squeak.common.base.manager.user.UserManager;
import com.dorvinia.squeak.common.base.utils.BlurUtils;
import com.dorvinia.squeak.common.base.utils.database.db.User;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ImageCycleContainer extends ViewGroup {

	/**
	 * Fixed ids let findViewById find the portrait and the mask inside one cell. Lookups are made
	 * on each cell, so the same ids repeating across cells do not clash.
	 */
	private static final int IV_PORTRAIT_ID = 1911;
	private static final int IV_MASK_ID = 1912;
	private static final int CHILD_COUNT = 8;
	/**
	 * 360 / 8 gives 45 degrees between neighbouring cells.
	 */
	private static final double DEFAULT_GAP_DEGREE = 360.0 / CHILD_COUNT;
	/**
	 * Extra rotation as a fraction of a full turn, added to every cell's angle in onLayout; for
	 * example, 0.25 turns the ring by 90 degrees.
	 */
	private float animDegreeRatio = 0;
	private List<String> mImageUrls;
	private List<ZYPartyModelPtlbuf.MatchVoiceMask> mMaskUrls;
	/**
	 * Asset names picked by randomLocalImgData, one per cell, in cell order.
	 */
	ArrayList randomImageIds = new ArrayList();
	/**
	 * Keys for setTag(int, Object) must be resource ids, so a drawable id serves as the key. Both
	 * keys are the same id but are set on different views (mask and portrait), so they do not
	 * overwrite each other.
	 */
	private final int TAG_PORTRAIT_ID = com.dorvinia.squeak.live.R.drawable.shape_default_mode_bg;
	private final int TAG_MASK_ID = com.dorvinia.squeak.live.R.drawable.shape_default_mode_bg;
	
	/**
	 * Names of jpg files under assets/imgs, grouped by app flavour and gender. randomLocalImgData
	 * draws CHILD_COUNT distinct names from one list, so each list needs at least eight entries.
	 */
	private String[] tiyaFemaleImages = new String[]{"1", "3", "5", "6", "14", "15", "16", "17", "19", "20", "22", "29"};
	private String[] tiyaMaleImages = new String[]{"2", "4", "7", "8", "9", "10", "11", "12", "13", "18", "21", "23", "24", "25", "26",
			"27", "28", "30"};
	
	private String[] zhiyaFemaleImages = new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24", "26",
			"28", "30"};
	private String[] zhiyaMaleImages = new String[]{"1", "3", "5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25",
			"27", "29"};
	
	/**
	 * Point at one flavour's pair of lists once randomLocalImgData has run.
	 */
	private String[] maleImages = null;
	private String[] femaleImages = null;
	
	public ImageCycleContainer(Context context) {
		super(context);
		initView();
	}
	
	public ImageCycleContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	public ImageCycleContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Builds one cell: a 63dp portrait with 2dp padding on a white circle background, showing the
	 * default cover until a URL loads. A 72dp mask view is added after it, so the mask draws on
	 * top.
	 */
	private void createItemView() {
		FrameLayout itemView = new FrameLayout(getContext());
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		itemView.setLayoutParams(layoutParams);
		
		//画像
		ImageView imageView = new ImageView(getContext());
		FrameLayout.LayoutParams portraitParams = new FrameLayout.LayoutParams((DisplayUtil.dp2px(getContext(), 63)), DisplayUtil.dp2px(getContext(), 63));
		imageView.setPadding(DisplayUtil.dp2px(getContext(), 2), DisplayUtil.dp2px(getContext(), 2), DisplayUtil.dp2px(getContext(), 2), DisplayUtil.dp2px(getContext(), 2));
		imageView.setBackground(getResources().getDrawable(com.dorvinia.squeak.live.R.drawable.base_shape_ffffff_circle));
		imageView.setImageDrawable(getResources().getDrawable(com.dorvinia.squeak.live.R.mipmap.app_default_user_cover));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setId(IV_PORTRAIT_ID);
		portraitParams.gravity = Gravity.CENTER;
		itemView.addView(imageView, portraitParams);
		
		//蒙版
		ImageView maskView = new ImageView(getContext());
		FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams((DisplayUtil.dp2px(getContext(), 72)), DisplayUtil.dp2px(getContext(), 72));
		maskView.setScaleType(ImageView.ScaleType.FIT_XY);
		maskView.setId(IV_MASK_ID);
		portraitParams.gravity = Gravity.CENTER;
		itemView.addView(maskView, maskParams);
		
		addView(itemView);
	}
	
	private void initView() {
		setWillNotDraw(false);
		
		// The cells must exist before randomLocalImgData runs, because setImageUrl finds its views
		// through getChildAt(index).
		for (int i = 0; i < CHILD_COUNT; i++) {
			createItemView();
		}
		
		randomLocalImgData();
	}
	
	/**
	 * Fetches into Glide's cache with preload() and hands the circle-cropped drawable to the
	 * callback. A failed load never calls back, so the view keeps its current image.
	 */
	private void loadCircleDrawable(GlideListener callback, String url) {
		Glide.with(getContext().getApplicationContext())
				 .load(url)
				 .transform(new CircleCrop())
				 .listener(new RequestListener<Drawable>() {
					 @Override
					 public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
						 return false;
					 }
					 
					 @Override
					 public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						 if (resource != null && callback != null) {
							 callback.onResourceReady(resource);
						 }
						 // Returning true marks the resource as handled, so Glide does not pass it
						 // on to the preload target.
						 return true;
					 }
				 })
				 .preload();
	}

	/**
	 * Same as loadCircleDrawable but without the circle crop; used for mask images.
	 */
	private void loadDrawable(GlideListener callback, String url) {
		Glide.with(getContext().getApplicationContext())
				 .load(url)
				 .listener(new RequestListener<Drawable>() {
					 @Override
					 public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
						 return false;
					 }

					 @Override
					 public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						 if (resource != null && callback != null) {
							 callback.onResourceReady(resource);
						 }
						 return true;
					 }
				 })
				 .preload();
	}
	
	public double getAnimDegreeRatio() {
		return animDegreeRatio;
	}

	public void loadMaskUrl(final String maskUrl, final int index) {
		// Weak references let a pending load finish without keeping the cell's views alive. index
		// must be a valid child position.
		final WeakReference<ImageView> weakMaskImageView = new WeakReference<>(((ViewGroup) getChildAt(index)).findViewById(IV_MASK_ID));
		final WeakReference<ImageView> weakPortraitImageView = new WeakReference<>(((ViewGroup) getChildAt(index)).findViewById(IV_PORTRAIT_ID));
		GlideListener maskCallback = resource -> {
			if (weakMaskImageView != null && weakMaskImageView.get() != null && resource != null) {
				weakMaskImageView.get().setImageDrawable(resource);
				// The mask tag makes later setImageUrl calls for this cell take the plain
				// circle-crop path.
				weakMaskImageView.get().setTag(TAG_MASK_ID, maskUrl);

				if (weakPortraitImageView.get() != null) {
					// If the portrait already has a URL, it is reloaded as a plain circle crop
					// once a mask covers it.
					Object tag = weakPortraitImageView.get().getTag(TAG_PORTRAIT_ID);
					if (tag != null && tag instanceof String) {
						loadCircleDrawable(resource1 -> {
							if (resource1 != null && weakPortraitImageView != null && weakPortraitImageView.get() != null) {
								weakPortraitImageView.get().setImageDrawable(resource1);
							}
							return false;
						}, (String) tag);
					}
				}

			}
			return false;
		};
		loadDrawable(maskCallback, maskUrl);
	}
	
	public void loadMaskUrls() {

		// Without masks, the cells keep whatever mask images they already show.
		if (mMaskUrls == null || mMaskUrls.size() == 0) {
			return;
		}
		
		Random r = new Random();
		
		// Masks are drawn with replacement, so several cells can get the same mask, and each call
		// picks them again.
		for (int i = 0; i < CHILD_COUNT; i++) {
			loadMaskUrl(mMaskUrls.get(r.nextInt(mMaskUrls.size())).getMaskUrl(), i);
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Every cell is placed using the first child's size; onMeasure gives all of them the same
		// 72dp.
		View border = getChildAt(0);
	    int containerRadius = getMeasuredWidth() / 2;
	
	    for (int i = 0; i < CHILD_COUNT; i++) {
	        double degreeOffset = (DEFAULT_GAP_DEGREE * i) + (360.0 * animDegreeRatio);
	        double radianOffset = Math.toRadians(degreeOffset);
	        // Cell centres sit on the container's edge. With width 600 (radius 300), a 100px cell
	        // and ratio 0, cell 0 gets left 250, top -50 (centred at the top). Cell 2, at 90
	        // degrees, gets left -50, top 250 (centred on the left). Angles therefore run
	        // counter-clockwise from the top.
	        int left = (int) (containerRadius - Math.sin(radianOffset) * containerRadius - border.getMeasuredWidth() / 2);
	        int right = left + border.getMeasuredWidth();
	        int top = (int) (containerRadius - Math.cos(radianOffset) * containerRadius - border.getMeasuredHeight() / 2);
	        int bottom = top + border.getMeasuredHeight();
			getChildAt(i).layout(left, top, right, bottom);
			
			float scale = 1;
			// A negative ratio leaves a negative remainder, which matches no band below, so the
			// scale stays 1.
			degreeOffset = degreeOffset % 360;
			// Cells within 45 degrees of the top or bottom keep scale 1. At 45 degrees the first
			// formula gives 0.333 + 0.0148 * 45 = 1.0, at 90 it gives 1.667, and the second
			// formula falls back to 1.0 at 135. Angles from 225 to 315 reuse the same formulas
			// after subtracting 180.
			if (!(degreeOffset >= 0.0 && degreeOffset <= 45.0) && !(degreeOffset >= 135.0 && degreeOffset <= 225.0) && !(degreeOffset >= 315.0 && degreeOffset <= 360.0)) {
				if (degreeOffset > 45.0 && degreeOffset < 90.0) {
					scale = (float) (0.333333343267440795898438 + 0.0148148145526647567749023437 * degreeOffset);
				} else if (degreeOffset >= 90.0 && degreeOffset < 135.0) {
					scale = (float) (3.0 - 0.0148148145526647567749023437 * degreeOffset);
				} else if (degreeOffset > 225.0 && degreeOffset <= 270.0) {
					degreeOffset = degreeOffset - 180;
					scale = (float) (0.333333343267440795898438 + 0.0148148145526647567749023437 * degreeOffset);
				} else if (degreeOffset > 270.0 && degreeOffset <= 315.0) {
					degreeOffset = degreeOffset - 180;
					scale = (float) (3.0 - 0.0148148145526647567749023437 * degreeOffset);
				}
			}
			
			getChildAt(i).setScaleX(scale);
			getChildAt(i).setScaleY(scale);
	    } 
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each cell is measured at exactly 72dp. The container is made square from the width
		// spec's size, and the height spec is ignored.
		int childSize = DisplayUtil.dp2px(getContext(), 72);
		int childMeasureSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);

	    for (int i = 0; i < getChildCount() ; i++) {
	        View border = getChildAt(i);
	        border.measure(childMeasureSpec, childMeasureSpec);
	    }

	    int size = MeasureSpec.getSize(widthMeasureSpec);
	    setMeasuredDimension(size, size);
	}

	public void randomLocalImgData() {
		if (AppManager.INSTANCE.isTiya()) {
			maleImages = tiyaMaleImages;
			femaleImages = tiyaFemaleImages;
		} else {
			maleImages = zhiyaMaleImages;
			femaleImages = zhiyaFemaleImages;
		}
    	User user = UserManager.INSTANCE.getMineUserInfo();
    	// Without a user record, the method returns before sampling, so cells keep the default
    	// cover and no masks load.
    	if (user == null) {
    		return;
		}
    	ArrayList<String> arrList;
    	// A gender value of 1 uses femaleImages; any other value uses maleImages.
    	if (user.gender == 1) {
    		// The list is copied into an ArrayList because the Arrays.asList view does not support
    		// remove, which the sampling loop needs.
    		arrList = new ArrayList<String>(Arrays.asList(femaleImages));
		} else {
    		arrList = new ArrayList<String>(Arrays.asList(maleImages));
		}
    	try {
			randomImageIds.clear();
			Random r = new Random();
			// Removing each pick samples CHILD_COUNT names without repetition. A list shorter than
			// that makes nextInt(0) throw; the exception is caught below, so no portrait is set.
			for (int i = 0; i < CHILD_COUNT; i++) {
				int index = (int) (r.nextInt(arrList.size()));
				randomImageIds.add(arrList.get(index));
				arrList.remove(index);
			}
			for (int j = 0, length = Math.min(randomImageIds.size(), getChildCount()); j < length; j++) {
				if (j < CHILD_COUNT) {
					String url = "file:///android_asset/imgs/" + randomImageIds.get(j) + ".jpg";
					setImageUrl(url, j);
				}
			}
			loadMaskUrls();
    	} catch (Exception e) {
    		e.printStackTrace();
		}
	}

	public void resetImageView() {

	}
	
	public void setAnimDegreeRatio(float degreeRatio) {
	    // Skipping unchanged values avoids needless layout passes. Any change calls requestLayout,
	    // so onLayout repositions and rescales the cells.
	    if (animDegreeRatio == degreeRatio) {
	        return;
	    }
	
	    animDegreeRatio = degreeRatio;
	    requestLayout();
	}

	public void setImageUrl(final String url, final int index) {
		WeakReference<ImageView> weakMaskImageView = new WeakReference<>(((ViewGroup) getChildAt(index)).findViewById(IV_MASK_ID));
		final WeakReference<ImageView> weakPortraitImageView = new WeakReference<>(((ViewGroup) getChildAt(index)).findViewById(IV_PORTRAIT_ID));
		// A mask tag on the cell picks the portrait path: a plain Glide CircleCrop if the tag is
		// set, otherwise BlurUtils.blurCircle.
		if (weakMaskImageView.get() != null) {
			if (weakMaskImageView.get().getTag(TAG_MASK_ID) != null) {
				loadCircleDrawable(drawable -> {
					if (drawable != null && weakPortraitImageView != null && weakPortraitImageView.get() != null) {
						weakPortraitImageView.get().setImageDrawable(drawable);
					}
					return false;
				}, url);
			} else {
				BlurUtils.blurCircle(getContext(), url, weakPortraitImageView.get());
			}
			// The URL tag lets a later mask load reload this portrait.
			weakPortraitImageView.get().setTag(TAG_PORTRAIT_ID, url);
		}
	}
	
	public void setImageUrls(List<String> imageUrls) {
	    mImageUrls = imageUrls;

	    // Null or empty input leaves the portraits unchanged but still picks the masks again.
	    if (imageUrls == null || imageUrls.size() == 0) {
		    loadMaskUrls();
            return;
        }
	    
	    // Only the first CHILD_COUNT URLs are used; with fewer, the remaining cells keep their
	    // current portraits.
	    for (int i = 0; i < imageUrls.size(); i++) {
        	if (i < CHILD_COUNT) {
        		setImageUrl(imageUrls.get(i), i);
			}
	    }

	    loadMaskUrls();
	}

	public void setMaskUrls(List<ZYPartyModelPtlbuf.MatchVoiceMask> maskUrls) {
		// The list is kept so that later setImageUrls calls can pick masks from it again.
		mMaskUrls = maskUrls;
		loadMaskUrls();
	}

	/**
	 * Callback for drawables loaded above; the returned boolean is never read.
	 */
	interface GlideListener {
		boolean onResourceReady(Drawable resource);
	}
}
