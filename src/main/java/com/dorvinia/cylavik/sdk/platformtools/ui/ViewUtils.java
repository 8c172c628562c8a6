/*
 * Static helpers for Android views and images. They build or rescale Bitmaps and Drawables from
 * resources, convert between dp, sp and px, and read display metrics, caching the screen size.
 * Other helpers check how much of a view is visible on screen, hit-test points, measure text width
 * including bold runs, and apply numeric XML attributes to a view's layout. State is shared
 * through static fields: one Paint reused by text measurement, screen sizes cached on first read,
 * and a density read when the class loads.
 */
package com.dorvinia.cylavik.sdk.platformtools.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.R;
import com.dorvinia.squeak.base.base.utils.LogzUtils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ViewUtils {

  /**
   * Default visible fraction used by the one-argument isExposed overloads.
   */
  public static final float VIEW_EXPOSED_ASPECT = 0.8F;

  /**
   * One Paint shared by getTextViewWidth; its size and typeface are reset for every segment.
   */
  private final static Paint paint = new Paint();

  /**
   * Holds the raw value 72 until dip72ToPx stores the pixel equivalent for a given context.
   */
  public static int mP72 = 72;

  /**
   * Read once when the class loads, so ApplicationContext must already hold a context when
   * ViewUtils is first touched.
   */
  public static float mDesity = ApplicationContext.getContext().getResources().getDisplayMetrics().density;

  /**
   * Screen sizes cached by getDisplayHeight and getDisplayWidth; 0 means not yet read, and they
   * are never refreshed afterwards.
   */
  private static int mDisplayHeight = 0;
  private static int mDisplayWidth = 0;

  /**
   * create a bitmap of the given size from the given drawable ID
   *
   * @param res    the application resources object
   * @param id     the drawable id
   * @param width  the desired bitmap width
   * @param height the desired bitmap height
   * @return the created bitmap
   */
  public static Bitmap buildBitmapBySize(Resources res, int id, int width, int height) {
    Bitmap bmp = null;
    try {
      Bitmap src = BitmapFactory.decodeResource(res, id);

      float srcW = src.getWidth();
      float srcH = src.getHeight();
      // Independent scale per axis, so the aspect ratio can change: a 100x50 source scaled to
      // 200x200 gives sx=2 and sy=4.
      float sx = ((float) width) / srcW;
      float sy = ((float) height) / srcH;

      Matrix matrix = new Matrix();
      matrix.postScale(sx, sy);

      bmp = Bitmap.createBitmap(src, 0, 0,
          (int) srcW, (int) srcH, matrix, true);
      // createBitmap may hand back the source itself, so it must not be recycled then. Any
      // exception is logged and null is returned.
      if (bmp == src || src == null || src.isRecycled()) {
        return bmp;
      }
      src.recycle();
    } catch (Exception e) {
      LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ui/ViewUtils");
      LogzUtils.e(e);
    }
    return bmp;
  }

  /**
   * creates an image of the requested size from the given drawable ID
   *
   * @param res    the application resources object
   * @param id     the drawable ID
   * @param width  the desired bitmap width
   * @param height the desired bitmap height
   * @return the new bitmap
   */
  public static Bitmap buildBitmapFromDrawableResIdBySize(Resources res, int id,
      int width, int height) {
    Drawable drawable = res.getDrawable(id);
    // Opaque drawables use RGB_565 (2 bytes per pixel) instead of ARGB_8888 (4 bytes).
    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
        : Bitmap.Config.RGB_565;
    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
    // canvas bounds for the Drawable
    Canvas canvas = new Canvas(bitmap);
    // The bounds match the target size, so the drawable is stretched to fill the bitmap.
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);

    return bitmap;
  }

  /**
   * 将72dip根据手机density 转换为真实的px
   */
  public static void dip72ToPx(Context ctx) {
    float density = ctx.getResources().getDisplayMetrics().density;
    // Rounds to the nearest pixel: at density 1.5, 72 * 1.5 + 0.5 = 108.5, which truncates to 108.
    mP72 = (int) (72.0F * density + 0.5F);
  }

  /**
   * 将dip根据手机density 转换为真实的px
   */
  public static int dipToPx(Context ctx, float paramInt) {
    if (ctx != null) {
      float density = ctx.getResources().getDisplayMetrics().density;
      // Example: 10 dp at density 2.625 gives 26.25 + 0.5, which truncates to 26. A null context
      // yields 0.
      return (int) (density * paramInt + 0.5F);
    }
    return 0;
  }

  /**
   * get image from drawable
   *
   * @param drawable the drawable to be converted
   * @return the bitmap
   */
  private static Bitmap drawableToBitmap(Drawable drawable) {
    // Uses the intrinsic size, so the drawable needs a positive intrinsic width and height.
    // Bitmap.createBitmap rejects non-positive sizes, and a drawable without one reports -1.
    final int width = drawable.getIntrinsicWidth();
    final int height = drawable.getIntrinsicHeight();
    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
        : Bitmap.Config.RGB_565;
    Bitmap bitmap = Bitmap.createBitmap(width, height, config);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    return bitmap;
  }

  /**
   * creates a bitmap from the given drawable id
   *
   * @param res the application resources object
   * @param id  the drawable id
   * @return the create bitmap
   */
  public static Bitmap getBitmapFromDrawableResId(Resources res, int id) {
    return drawableToBitmap(res.getDrawable(id));
  }

  /**
   * 获取Activity的layout顶级View
   */
  public static View getContentView(Activity paramActivity) {
    // The first child of the content frame, which is the view passed to setContentView.
    return ((ViewGroup) paramActivity.findViewById(android.R.id.content)).getChildAt(0);
  }

  /**
   * 获取屏幕的Density
   */
  public static float getDisplayDensity(Context paramContext) {
    return paramContext.getResources().getDisplayMetrics().density;
  }

  /**
   * 获取屏幕高度
   */
  public static int getDisplayHeight(Context paramContext) {
    // Only the first call reads the metrics; later calls return the cached value even if the
    // context or orientation differs.
    if (mDisplayHeight > 0) {
      return mDisplayHeight;
    }

    return mDisplayHeight = paramContext.getResources().getDisplayMetrics().heightPixels;
  }

  /**
   * 获取屏幕宽度
   */
  public static int getDisplayWidth(Context paramContext) {
    if (mDisplayWidth > 0) {
      return mDisplayWidth;
    }

    return mDisplayWidth = paramContext.getResources().getDisplayMetrics().widthPixels;
  }

  /**
   * 根据给定的颜色和圆角画圆角
   */
  public static GradientDrawable getDrawableByColorAndRadius(@ColorInt int color, int radius) {
    GradientDrawable gd = new GradientDrawable();
    // The radius is in pixels and applies to all four corners.
    gd.setCornerRadius(radius);
    gd.setColor(color);
    return gd;
  }

  /**
   * 改变图片大小，仅支持BitmapDrawable，否则返回null
   */
  public static Drawable getDrawableBySize(Context cacontext, Drawable orgDrawable, int width,
      int height) {

    try {

      // Only BitmapDrawable is rescaled. Any other type, null or a failure returns null, and
      // failures are logged.
      if (orgDrawable != null && orgDrawable instanceof BitmapDrawable) {

        Bitmap bitmap =
            Bitmap.createScaledBitmap(((BitmapDrawable) orgDrawable).getBitmap(), width, height,
                true);
        return new BitmapDrawable(cacontext.getResources(), bitmap);

      }
    } catch (Exception e) {
      LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ui/ViewUtils");
      LogzUtils.e(e);
    }
    return null;
  }

  /**
   * 获取通用的间距
   */
  public static int getGeneralMargin(Context context) {
    if (context == null) {
      return 0;
    }
    // The dimension resource is returned already converted to pixels.
    int generalMargin = context.getResources().getDimensionPixelSize(R.dimen.general_margin_left);
    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ui/ViewUtils");
    LogzUtils.d("yks getGeneralMargin = %s", generalMargin);
    return generalMargin;
  }

  /**
   * 获取状态栏高度
   */
  public static int getStatusBarHeight(Context paramContext) {
    try {
      // Looks up the framework's status bar dimension id through reflection. Any failure is logged
      // and gives 0.
      Class<?> localClass = Class.forName("com.android.internal.R$dimen");
      int i = Integer.parseInt(localClass.getField("status_bar_height").get(localClass.newInstance()).toString());
      return paramContext.getResources().getDimensionPixelSize(i);
    } catch (Exception localException) {
      LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ui/ViewUtils");
      LogzUtils.e(localException);
      return 0;
    }
  }

  /**
   * 获取文本的宽度
   */
  public static int getTextViewWidth(TextView textView) {


    CharSequence text = textView.getText();
    String myHTML;
    // Styled text becomes HTML, so bold spans appear as <b> tags that the next step can find.
    if (text instanceof Spanned) {
      myHTML = Html.toHtml((Spanned) text).trim();
    } else {
      myHTML = (String) text;
    }

    // Strips every tag except <b> and </b>, then splits on those. A leading <b> leaves an empty
    // first segment, so even indices are always regular text and odd indices are always bold.
    String[] strings = myHTML.replaceAll("<(?!\\/?b(?=>|\\s.*>))\\/?.*?>", "").split(
        "(<b>)|(</b>)");

    int sum = 0;
    for (int i=0; i<strings.length; i++){

      paint.setTextSize(textView.getTextSize());
      if (i%2 == 0) {
        paint.setTypeface(Typeface.DEFAULT);
      } else {
        paint.setTypeface(Typeface.DEFAULT_BOLD);
      }

      String s = strings[i];

      // getTextBounds measures ink only, so edge spaces add nothing. Wrapping in "x" makes them
      // interior: for " ab ", "x ab x" minus "xabx" gives the width of the two spaces.
      String sb = "x" + s + "x";
      String sa = "x" + s.trim() + "x";
      Rect rect = new Rect();
      Rect rectb = new Rect();
      Rect recta = new Rect();
      paint.getTextBounds(s, 0, s.length(), rect);
      paint.getTextBounds(sb, 0, sb.length(), rectb);
      paint.getTextBounds(sa, 0, sa.length(), recta);

      int blankWidth = rectb.width() - recta.width();
      sum += rect.width() + blankWidth;
    }

    LogzUtils.setTag("com/dorvinia/cylavik/sdk/platformtools/ui/ViewUtils");
    LogzUtils.d("TextView width = %d", sum);
    return sum;
  }

  /**
   * 获取View在屏幕中的位置（去顶部导航栏和键盘差值）
   */
  public static int[] getViewLocation(View view, Activity activity) {
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    // Subtracts the height missing from the content view, such as the status bar or keyboard, so y
    // is relative to the content area. The content view must already be measured.
    location[1] -= getDisplayHeight(view.getContext()) - getContentView(activity).getMeasuredHeight();
    return location;
  }

  /**
   * 判断View是否显露到一定比例
   */
  public static boolean isExposedHorizontal(View paramView) {
    return isExposedHorizontal(paramView, VIEW_EXPOSED_ASPECT);
  }

  /**
   * 判断View是否显露到一定比例
   */
  public static boolean isExposedHorizontal(View paramView, float maxWidthAspect) {
    Rect localRect = new Rect();

    // Requires a visible view with some on-screen area. A threshold of 0 or less skips the ratio
    // check. Otherwise, 150 px shown of a 200 px width gives 0.75, which fails the default 0.8.
    return ((paramView != null) && (paramView.getVisibility() == View.VISIBLE) && paramView.getGlobalVisibleRect(localRect)
        && (maxWidthAspect <= 0
        || (1.0F * ((float) localRect.right - localRect.left)) / (float) paramView.getWidth() >= maxWidthAspect));
  }

  /**
   * 判断View是否显露到一定比例
   */
  public static boolean isExposedVertical(View paramView) {
    return isExposedVertical(paramView, VIEW_EXPOSED_ASPECT);
  }

  /**
   * 判断View是否显露到一定比例
   */
  public static boolean isExposedVertical(View paramView, float maxWidthAspect) {
    Rect localRect = new Rect();
    // The same test applied to height: 90 px shown of a 100 px tall view gives 0.9 and passes at
    // 0.8.
    return ((paramView != null) && (paramView.getVisibility() == View.VISIBLE) && paramView.getGlobalVisibleRect(localRect)
        && (maxWidthAspect <= 0
        || (1.0F * ((float) localRect.bottom - localRect.top)) / (float) paramView.getHeight() >= maxWidthAspect));
  }

  /**
   * 是否包含坐标x,y
   */
  public static boolean isViewContains(View view, int x, int y) {
    if (view == null) {
      return false;
    }
    int[] location = new int[2];
    view.getLocationOnScreen(location);
    int left = location[0];
    int top = location[1];
    int width = view.getWidth();
    int height = view.getHeight();
    // Edges are inclusive, so a point exactly at left + width still counts as inside.
    if (x >= left && x <= left + width && y >= top && y <= top + height) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Linkfy link
   */
  public static void linkify(TextView paramTextView) {
    // Only web URLs become links; emails and phone numbers are left as plain text.
    Linkify.addLinks(paramTextView, Linkify.WEB_URLS);
  }

  /**
   * Attribute parameter of load Xml
   */
  public static void loadXmlAttr(View paramView, NamedNodeMap paramNamedNodeMap, float paramFloat) {
    ViewGroup.LayoutParams localLayoutParams = paramView.getLayoutParams();
    Context localContext = paramView.getContext();
    // Each attribute value is parsed as a dp float, scaled by paramFloat and converted to px. For
    // example, width "100" at scale 1.5 and density 2 gives 300 px. Non-numeric values throw
    // NumberFormatException, margin names require MarginLayoutParams, and unrecognised names are
    // ignored.
    if ((paramNamedNodeMap != null) && (paramNamedNodeMap.getLength() > 0)) {
      for (int i = 0; i < paramNamedNodeMap.getLength(); i++) {
        Node localNode = paramNamedNodeMap.item(i);
        String str = localNode.getNodeName();
        float f = dipToPx(localContext, Float.parseFloat(localNode.getNodeValue()) * paramFloat);
        if ("width".equals(str)) {
          localLayoutParams.width = (int) f;
        } else if ("height".equals(str)) {
          localLayoutParams.height = (int) f;
        } else if ("padding".equals(str)) {
          int padding = (int) f;
          paramView.setPadding(padding, padding, padding, padding);
        } else if ("padding_left".equals(str)) {
          paramView.setPadding((int) f, paramView.getPaddingTop(), paramView.getPaddingRight(), paramView.getPaddingBottom());
        } else if ("padding_right".equals(str)) {
          paramView.setPadding(paramView.getPaddingLeft(), paramView.getPaddingTop(), (int) f, paramView.getPaddingBottom());
        } else if ("margin_top".equals(str)) {
          ((ViewGroup.MarginLayoutParams) localLayoutParams).topMargin = (int) f;
        } else if ("margin_right".equals(str)) {
          ((ViewGroup.MarginLayoutParams) localLayoutParams).rightMargin = (int) f;
        } else if ("margin_left".equals(str)) {
          ((ViewGroup.MarginLayoutParams) localLayoutParams).leftMargin = (int) f;
        } else if ("margin_bottom".equals(str)) {
          ((ViewGroup.MarginLayoutParams) localLayoutParams).bottomMargin = (int) f;
        } else if (("text_size".equals(str)) && ((paramView instanceof TextView))) {
          ((TextView) paramView).setTextSize(Float.parseFloat(localNode.getNodeValue()) * paramFloat);
        }
      }
      return;
    }
  }

  /**
   * 四舍五入
   */
  public static int roundUp(float paramFloat) {
    // Rounds half up for non-negative input; negatives truncate toward zero, so -1.7 gives -1.
    return (int) (paramFloat + 0.5F);
  }

  /**
   * 将px值转换为sp值,保证文字大小不变
   */
  public static int pxToSp(Context paramContext, float paramInt) {
    // Uses scaledDensity, which includes the user's font scale: 42 px at scaledDensity 3 gives 14
    // sp.
    float scaleDensity = paramContext.getResources().getDisplayMetrics().scaledDensity;
    return (int) (paramInt / scaleDensity + 0.5f);
  }

  /**
   * 根据手机的分辨率从 sp 的单位 转成为px(像素)
   */
  public static int sp2px(Context ctx, float spValue) {
    float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
    return (int) (spValue * scaledDensity + 0.5f);
  }

  /**
   * 判断是否支持ExtraHighRes
   */
  public static boolean supportsExtraHighRes(Context paramContext) {
    // Above 240 dpi (high density), so extra-high densities and up.
    return paramContext.getResources().getDisplayMetrics().densityDpi > 240;
  }

  /**
   * 判断是否支持HighRes
   */
  public static boolean supportsHighRes(Context paramContext) {
    // Above 160 dpi (medium density).
    return paramContext.getResources().getDisplayMetrics().densityDpi > 160;
  }


  /**
   * 按比例缩放图片
   *
   * @param origin 原图
   * @return 新的Drawable
   */
  public static Drawable zoomDrawable(Drawable origin, int newWidth, int newHeight) {
    int width = origin.getIntrinsicWidth();
    int height = origin.getIntrinsicHeight();
    Bitmap oldbmp = drawableToBitmap(origin);
    Matrix matrix = new Matrix();
    // Scales relative to the intrinsic size: 48x48 to 96x24 gives factors 2 and 0.5.
    float scaleWidth = ((float) newWidth) / width;
    float scaleHeight = ((float) newHeight) / height;
    matrix.postScale(scaleWidth, scaleHeight);
    Bitmap newBMP = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
    Drawable d = new BitmapDrawable(null, newBMP);
    return d;
  }

  /**
   * 使用应用的density将dip转换为px
   */
  public static int dipToPx(float dip) {
    // Uses the application context's density instead of a caller-supplied context; the result is
    // rounded by roundUp.
    return roundUp(dip * ApplicationContext.getContext().getResources().getDisplayMetrics().density);
  }
}
