package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;

import java.io.File;

/**
 * 图片加载库基类
 */
public abstract class AImageLoader {

  /**
   * 显示图片
   *
   * @param context   上下文
   * @param pic       显示的图片
   * @param imageView 显示的控件
   */
  public abstract void loadImage(@Nullable Context context, File pic, @NonNull ImageView imageView);

  /**
   * Overload for a source given as text. File, Uri and drawable-resource sources have their own
   * overloads.
   */
  public abstract void loadImage(@Nullable Context context, String pic, @NonNull ImageView imageView);

  /**
   * Priority is Glide's request priority type, so this signature ties implementations to Glide.
   */
  public abstract void loadImage(@Nullable Context context, String pic, @NonNull ImageView imageView,
      Priority priority);

  public abstract void loadImage(@Nullable Context context, String pic, @NonNull ImageView imageView,
      LoadingImageListener listener);

  /**
   * The single trailing int here is a drawable resource id. With two trailing ints, the next
   * overload takes them as width and height instead.
   */
  public abstract void loadImage(@Nullable Context context, String pic, ImageView imageView, int resId);

  public abstract void loadImage(@Nullable Context context, String pic, ImageView imageView,
      int width, int height);

  /**
   * 加载圆形图片
   *
   * @param context   上下文
   * @param pic       显示的图片
   * @param imageView 显示的控件
   */
  public abstract void loadCircleImage(@Nullable Context context, String pic, @NonNull ImageView imageView);

  /**
   * 加载圆角图片
   *
   * @param context   上下文
   * @param pic       显示的图片
   * @param imageView 显示的控件
   */
  public abstract void loadRoundImage(@Nullable Context context, String pic, @NonNull ImageView imageView,
      int corners);

  /**
   * This is the text-source counterpart of the drawable-resource overload below, which documents
   * corners, borderWidth and borderColor.
   */
  public abstract void loadRoundImage(@Nullable Context context, String pic, @NonNull ImageView imageView,
      int corners, int borderWidth, int borderColor);

  /**
   * 加载圆角图片
   *
   * @param context     上下文
   * @param pic         显示的图片
   * @param imageView   显示的控件
   * @param corners     圆角大小
   * @param borderWidth 边框宽度
   * @param borderColor 边框颜色
   */
  public abstract void loadRoundImage(@Nullable Context context, @DrawableRes int pic,
      @NonNull ImageView imageView, int corners, int borderWidth, int borderColor);

  /**
   * 加载图片
   *
   * @param context   Context
   * @param imagePath Uri
   * @param imageView 显示的view
   */
  public abstract void loadImage(@Nullable Context context, @Nullable Uri imagePath,
      @NonNull ImageView imageView);

  /**
   * 加载图片
   *
   * @param context Context
   * @param resId   资源Id
   * @param imageView  显示的view
   */
  public abstract void loadImage(@Nullable Context context, @DrawableRes int resId,
      @NonNull ImageView imageView);

  /**
   * 加载Gif
   *
   * @param context   上下文
   * @param gifUrl    gif地址
   * @param imageView 显示gif
   */
  public abstract void loadGif(@Nullable Context context, String gifUrl, @NonNull ImageView imageView);

  /**
   * An int argument selects this overload rather than the String one, so pass a resource id, not a
   * number as text.
   */
  public abstract void loadGif(@Nullable Context context, @DrawableRes int resId,
      @NonNull ImageView imageView);

  /**
   * The Uri GIF overload below requires a non-null Uri, whereas the Uri loadImage overload accepts
   * null.
   */
  public abstract void loadGif(@Nullable Context context, File gifUrl, @NonNull ImageView imageView);

  /**
   * 加载Gif
   *
   * @param context   上下文
   * @param resId     gif地址
   * @param imageView 显示gif
   */
  public abstract void loadGif(@Nullable Context context, @NonNull Uri resId,
      @NonNull ImageView imageView);
}
