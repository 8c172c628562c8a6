/*
 * Loads images with Glide into ImageViews, custom view targets and files, and is exposed as a
 * lazily created singleton. The view-loading methods first reject a null, finishing or destroyed
 * Context through assertNotDestroyed. Each then builds one Glide request with its own placeholder,
 * error, caching and transform options. Two nested ViewTarget subclasses pass Glide's lifecycle on
 * to listener callbacks and keep the running Request in a shared view tag. Full-size downloads run
 * through RxJava on the io scheduler, block on a Glide FutureTarget and report on the main thread;
 * their Disposables are kept in targets by resource type so clearLoad can cancel them.
 */
package com.dorvinia.cylavik.plugin.imagepicker.imageloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.adapter.PhotoPreviewAdapter;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.progress.InputStreamReadCallback;
import com.dorvinia.cylavik.plugin.imagepicker.listener.ImageDownLoadCallBack;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.ImageDownloadBean;
import com.dorvinia.cylavik.plugin.imagepicker.utils.FileUtils;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ImageUtils;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.LargeImageView;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.factory.FileBitmapDecoderFactory;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.ui.ViewUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class GlideImageLoader extends AImageLoader
{
  /**
   * Volatile so the double-checked locking in getInstance publishes a fully built instance to
   * other threads.
   */
  private static volatile GlideImageLoader imageLoader;

  /**
   * Private so getInstance is the only way to obtain an instance.
   */
  private GlideImageLoader()
  {

  }

  /**
   * Checks once without locking for the common case, then again under the class lock, so two
   * threads racing on the first call create only one instance.
   */
  public static GlideImageLoader getInstance()
  {
    if (imageLoader == null)
    {
      synchronized (GlideImageLoader.class)
      {
        if (imageLoader == null)
        {
          imageLoader = new GlideImageLoader();
        }
      }
    }
    return imageLoader;
  }

  //默认错误显示
  private static final int ERROR_IMAGE = R.drawable.image_placeholder;
  /**
   * Placeholder and error image are the same drawable, so a failed load looks the same as one
   * still in progress.
   */
  private static final int PLACEHOLDER_IMAGE = ERROR_IMAGE;

  /**
   * Root of external storage, read once when the class is initialised.
   */
  public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
  /**
   * Maps a caller-chosen resourceType to the Disposable of its onLoadOriginal download. A new
   * download under the same key overwrites the entry, and clearLoad disposes whatever is stored.
   */
  private SparseArray<Disposable> targets = new SparseArray<>();


  /**
   * Clears disk cache on a background thread.
   *
   * @see Glide#clearDiskCache()
   */
  @SuppressLint("ThreadUsage")
  public void GuideClearDiskCache(final Context context)
  {
    // Glide allows clearDiskCache only off the main thread, so it runs on a fresh thread and this
    // method returns before the cache is cleared.
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        Glide.get(context).clearDiskCache();
      }
    }).start();

  }

  /**
   * Clears Memory cache.
   *
   * @param context
   * @see Glide#clearMemory()
   */
  public void GuideClearMemory(Context context)
  {
    // Glide requires clearMemory to run on the main thread, so callers must invoke this from
    // there.
    Glide.get(context).clearMemory();
  }

  /**
   * Returns true when a load should be skipped: for a null context, or for an Activity that is
   * finishing or already destroyed. Any other Context, such as an application context, passes.
   * Glide.with on a destroyed Activity throws, which is why each loader checks this first.
   */
  public Boolean assertNotDestroyed(Context context)
  {
    if (context == null)
    {
      return true;
    }

    if (context instanceof Activity)
    {
      Activity activity = (Activity) context;
      if (activity.isFinishing() || activity.isDestroyed())
      {
        return true;
      }
    }
    return false;
  }

  /**
   * 检测原图是否存在，是否需要下载
   *
   * @param imageUrl
   * @return
   */
  public String checkOriginalExists(String imageUrl)
  {
    //获取需要下载的原图的原始路径， 得到文件名称
    String url = imageUrl.replaceAll("_\\d+x\\d+", "");
    // The regex strips every underscore-plus-WIDTHxHEIGHT suffix, then the part from the last
    // slash on, slash included, is appended to ImageUtils.IMAGEPICKER_FILE. For example,
    // .../pic_200x300.jpg becomes .../pic.jpg and the lookup is IMAGEPICKER_FILE + "/pic.jpg". A
    // url with no slash gives index -1, and substring throws.
    String fileName = url.substring(url.lastIndexOf("/"));
    File file = new File(ImageUtils.IMAGEPICKER_FILE + fileName);
    // A null result tells the caller the original still has to be downloaded.
    return file.exists() ? file.getAbsolutePath() : null;
  }

  /**
   * 清理图片的任务
   */
  public void clearLoad(int resourceType)
  {
    // Disposing runs the Cancellable set in onLoadOriginal, which cancels the Glide FutureTarget.
    // The entry stays in targets; an absent key or an already disposed entry does nothing.
    Disposable disposable = targets.get(resourceType);
    if (disposable != null && !disposable.isDisposed())
    {
      try
      {
        disposable.dispose();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

  }

  /**
   * 加载大图，用于图片放大
   *
   * @param activity
   * @param url
   * @param loadCallBack
   */

  public void loadBigImage(Activity activity, final String url, ImageView imageView, final LoadingImageListener loadCallBack)
  {
    // When the Activity is gone, the listener gets the error drawable at once and no request is
    // made, so the listener must be non-null.
    if (assertNotDestroyed(activity))
    {
      loadCallBack.onLoadFailure(ResUtil.getDrawable(ERROR_IMAGE));
      return;
    }
    MySimpleTarget glideRequest;
    // MySimpleTarget does not draw the result; the listener receives the Drawable and decides what
    // to show.
    glideRequest = new MySimpleTarget(imageView, loadCallBack);

    //设置大图显示，
    Glide.with(activity)
        .load(url)
        .override(PhotoPreviewAdapter.requestWidth, PhotoPreviewAdapter.requestHeight)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(glideRequest);

  }

  /**
   * 加载图片，显示到ImageView
   *
   * @param context
   * @param imageUrl
   * @param imageView
   */
  @Override
  public void loadImage(Context context, String imageUrl, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // dontAnimate turns off the fade, so recycled views switch images without a cross-fade.
    Glide.with(context)
        .load(imageUrl)
        .centerCrop()
        .dontAnimate()
        .into(imageView);
  }


  @Override
  public void loadImage(Context context, String imageUrl, ImageView imageView, int width, int height)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // override makes Glide decode at width x height pixels before centerCrop fills that box, which
    // ties memory use to the target size and not the source size.
    Glide.with(context)
        .load(imageUrl)
        .override(width, height)
        .centerCrop()
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, String imageUrl, ImageView imageView, Priority priorityType)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // The priority only orders this request against others waiting in Glide's queue; it does not
    // change how the image is decoded.
    Glide.with(context)
        .load(imageUrl)
        .priority(priorityType)
        .centerCrop()
        .into(imageView);
  }

  /**
   * 加载图片，显示到ImageView
   *
   * @param context
   * @param resourceId
   * @param imageView
   */
  @Override
  public void loadImage(Context context, int resourceId, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // The placeholder shows while loading, and the error image replaces it if the resource cannot
    // be loaded.
    Glide.with(context)
        .load(resourceId)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .centerCrop()
        .into(imageView);

  }

  @Override
  public void loadImage(Context context, File file, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // Same request shape as the resource-id overload, with a local File as source.
    Glide.with(context)
        .load(file)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .centerCrop()
        .into(imageView);
  }

  @Override
  public void loadImage(Context context, Uri uri, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // Uri source; placeholder and error handling match the File overload.
    Glide.with(context)
        .load(uri)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .centerCrop()
        .into(imageView);
  }

  /**
   * 加载图片，显示到ImageView
   *
   * @param context
   * @param imageUrl
   * @param imageView
   */
  @Override
  public void loadImage(Context context, String imageUrl, ImageView imageView, int placeholderImageId)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    String logStr = "GlideImageLoader LoadImage: " + imageUrl;
    LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/GlideImageLoader");
    LogzTagUtils.d(logStr);
    // The caller picks the placeholder and no error image is set, so on failure Glide keeps
    // showing that placeholder.
    Glide.with(context)
        .load(imageUrl)
        .placeholder(placeholderImageId)
        .centerCrop()
        .into(imageView);
  }

  @Override
  public void loadImage(final Context context, final String imageUrl, final ImageView imageView,
                        final LoadingImageListener imageLoadListener)
  {


    if (assertNotDestroyed(context))
    {
      // Failure is reported synchronously with ERROR_IMAGE, so the caller still gets an outcome
      // although no request started; the listener must be non-null.
      imageLoadListener.onLoadFailure(ResUtil.getDrawable(ERROR_IMAGE));
      return;
    }

    MySimpleTarget glideRequest;
    glideRequest = new MySimpleTarget(imageView, imageLoadListener);

    // DATA caches only the downloaded source bytes, so other sizes or crops of the same URL reuse
    // the disk copy without a new download.
    Glide.with(context)
        .load(imageUrl)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .into(glideRequest);

  }

  public void loadImage(Context context, String imageUrl, LargeImageView imageView,
                        LoadingImageListener imageLoadListener)
  {
    if (assertNotDestroyed(context))
    {
      imageLoadListener.onLoadFailure(ResUtil.getDrawable(ERROR_IMAGE));
      return;
    }

    MySimpleTarget glideRequest;
    glideRequest = new MySimpleTarget(imageView, imageLoadListener);

    // The thumbnail is a second request for the same URL without placeholder or error options. If
    // it finishes before the main request, its result reaches the target first, so the listener
    // can get onLoadSuccess twice.
    RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(imageUrl);
    Glide.with(context)
        .load(imageUrl)
        .thumbnail(thumbnailRequest)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .into(glideRequest);
  }

  /**
   * downloadOnly gives the target the File in Glide's disk cache, not a decoded image, so the
   * listener receives a File.
   */
  public void loadLargeImage(Context context, String url, LargeImageView imageView, final LoadingImageFileListener imageLoadListener)
  {
    if (assertNotDestroyed(context))
    {
      imageLoadListener.onLoadFailure(ResUtil.getDrawable(ERROR_IMAGE));
      return;
    }
    MySimpleFileTarget imageTarget;
    imageTarget = new MySimpleFileTarget(imageView, imageLoadListener);
    try
    {
      // Exceptions while building or starting the request are printed and swallowed; the listener
      // is not told.
      Glide.with(context)
          .load(url)
          .downloadOnly(imageTarget);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void loadOriginalImage(Activity activity, String thumUrl,
                                final LargeImageView imageView)
  {
    // Returns silently for a gone Activity; there is no caller listener to notify.
    if (assertNotDestroyed(activity))
    {
      return;
    }
    // Only success has an effect: the cached file is wrapped in a FileBitmapDecoderFactory and
    // handed to the LargeImageView. Start and failure are ignored.
    MySimpleFileTarget mySimpleFileTarget = new MySimpleFileTarget(imageView, new LoadingImageFileListener()
    {
      @Override
      public void onLoadStart(Drawable placeholder)
      {

      }

      @Override
      public void onLoadFailure(Drawable errorDrawable)
      {

      }


      @Override
      public void onLoadSuccess(File file)
      {
        imageView.setImage(new FileBitmapDecoderFactory(file));
      }
    });

    // Glide fetches thumUrl into its disk cache and passes the resulting File to the target above.
    Glide.with(activity)
        .load(thumUrl)
        .downloadOnly(mySimpleFileTarget);


  }

  /**
   * 加载带有缩列图的大图
   *
   * @param fragment
   * @param thumUrl
   * @param targetUrl
   * @param imageView
   * @param loadCallBack
   */

  public void loadThumbnailTransitionImage(Context fragment, String thumUrl, String targetUrl, View imageView, LoadingImageListener loadCallBack)
  {
    // Any Context is accepted; only an Activity is checked for being finished or destroyed.
    if (assertNotDestroyed(fragment))
    {
      loadCallBack.onLoadFailure(ResUtil.getDrawable(ERROR_IMAGE));
      return;
    }

    MySimpleTarget glideRequest;
    glideRequest = new MySimpleTarget(imageView, loadCallBack);

    //设置缩列图的加载请求，并设置加载的失败的显示
    RequestBuilder<Drawable> thumbnailRequest = Glide
        .with(fragment)
        .load(targetUrl);

    // targetUrl is the main request. When thumUrl is non-empty it is attached as a preview that
    // can show first; otherwise only the full image is requested.
    if (!TextUtils.isNullOrEmpty(thumUrl))
    {
      thumbnailRequest.thumbnail(Glide.with(fragment).load(thumUrl));
    }
    // These calls act on the same builder instance, so their return values are not reassigned
    // before into. Placeholder and error apply to the main request, not the thumbnail.
    thumbnailRequest.placeholder(PLACEHOLDER_IMAGE);
    thumbnailRequest.error(ERROR_IMAGE);
    thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.DATA);
    thumbnailRequest.into(glideRequest);

  }

  public void onDownLoad(Context context, String url, ImageDownLoadCallBack loadCallBack, boolean isHEIC)
  {
    // A missing url or callback is only logged, since there may be no callback to report to.
    if (TextUtils.isNullOrEmpty(url) || loadCallBack == null)
    {
      String logStr = "url=%s  loadCallBack =%s";
      LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/GlideImageLoader");
      LogzTagUtils.e(logStr, url, loadCallBack);
      return;
    }

    // When the storage check fails, no callback is called, so the caller sees neither start nor
    // result.
    if (!FileUtils.checkSDCard())
    {
      return;
    }

    // The chain starts on the caller's thread: doOnSubscribe fires onDownLoadStart there,
    // observeOn(io) moves ImageDownloader.run onto an io thread, and the second observeOn brings
    // the ImageDownloadBean back to the main thread.
    Observable.just(new ImageDownloader(context, url, isHEIC))
        .doOnSubscribe(new Consumer<Disposable>()
        {
          @Override
          public void accept(Disposable disposable) throws Exception
          {
            loadCallBack.onDownLoadStart();
          }
        })
        .observeOn(Schedulers.io())
        .map(new Function<ImageDownloader, ImageDownloadBean>()
        {
          @Override
          public ImageDownloadBean apply(ImageDownloader imageDownloader) throws Exception
          {
            return imageDownloader.run();
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<ImageDownloadBean>()
        {
          @Override
          public void accept(ImageDownloadBean imageDownloadBean) throws Exception
          {
            // A bean with a null file means the download produced nothing and is reported as
            // onDownLoadFailed.
            if (imageDownloadBean.file != null)
            {
              loadCallBack.onDownLoadSuccess(imageDownloadBean.file);
            }
            else
            {
              loadCallBack.onDownLoadFailed();
            }
          }
        });
  }

  /**
   * Unlike onDownLoad, a null loadCallBack is accepted here; each callback use is null-checked.
   */
  public void onLoadOriginal(final Activity activity, final String url, final int resourceType,
                             final ImageDownLoadCallBack loadCallBack,
                             InputStreamReadCallback inputStreamReadCallback)
  {

    // An empty url or a failed storage check returns before subscribing, so no callback is made
    // and nothing is stored in targets.
    if (TextUtils.isNullOrEmpty(url))
    {
      return;
    }

    if (!FileUtils.checkSDCard())
    {
      return;
    }

    Observable<java.io.File> observable = Observable.create(new ObservableOnSubscribe<java.io.File>()
    {
      @Override
      public void subscribe(final ObservableEmitter<java.io.File> emitter) throws Exception
      {
        // A null activity ends the subscription without emitting, so the observer never gets
        // onNext, onError or onComplete.
        if (activity == null)
        {
          return;
        }
        // SIZE_ORIGINAL in both dimensions requests the source at full resolution. The returned
        // FutureTarget starts the download and is waited on in startDownLoad.
        final FutureTarget<File> target = Glide.with(activity)
            .load(new GlideUrl(url))
            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        // Registering the Cancellable before blocking lets clearLoad or any other dispose cancel
        // the Glide request while startDownLoad is still waiting.
        emitter.setCancellable(new Cancellable()
        {
          @Override
          public void cancel() throws Exception
          {
            target.cancel(true);
          }
        });
        // Blocks this io thread until Glide finishes or fails.
        File file = startDownLoad(url, target);
        // After disposal nothing is emitted. A null file becomes onError, and the emitter drops
        // the onComplete that follows an error, so the observer sees either onNext then
        // onComplete, or onError alone.
        if (!emitter.isDisposed()) {
          if (file != null) {
            emitter.onNext(file);
          } else {
            emitter.onError(new Exception("onDownLoadFailed"));
          }
          emitter.onComplete();
        }

      }
    });

    Observer<File> observer=new Observer<File>()
    {
      @Override
      public void onSubscribe(Disposable d)
      {
        // Stores the Disposable under resourceType so clearLoad(resourceType) can cancel this
        // download; an earlier entry under the same key is overwritten without being disposed.
        targets.put(resourceType, d);
      }

      @Override
      public void onNext(File file)
      {
        if (loadCallBack != null)
        {
          loadCallBack.onDownLoadSuccess(file);
        }
      }

      @Override
      public void onError(Throwable e)
      {
        // Both a thrown exception and a null file from startDownLoad arrive here and become
        // onDownLoadFailed.
        e.printStackTrace();
        if (loadCallBack != null)
        {
          loadCallBack.onDownLoadFailed();
        }
      }

      @Override
      public void onComplete()
      {

      }
    };

    // subscribeOn(io) runs the subscribe body on an io thread and observeOn delivers results on
    // the main thread. doOnSubscribe runs on the subscribing thread just before the observer's
    // onSubscribe, so onDownLoadStart fires before the Disposable is stored.
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Consumer<Disposable>()
        {
          @Override
          public void accept(Disposable disposable) throws Exception
          {
            if (loadCallBack != null)
            {
              loadCallBack.onDownLoadStart();
            }
          }
        })
        .subscribe(observer);
  }


  /**
   * Blocks the calling thread on target.get(), so it must run off the main thread, as
   * onLoadOriginal does. If get throws, the result is null. If get succeeds, the file is passed to
   * FileUtils.copyToCacheFile with the url and its result is returned. If that copy throws,
   * Glide's own cache file is returned instead.
   */
  public File startDownLoad(String url, FutureTarget<java.io.File> target)
  {

    File file = null;
    try
    {
      LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/GlideImageLoader");
      LogzTagUtils.e("startDownLoad");
      file = target.get();

      if (file != null)
      {
        File originalFile = FileUtils.copyToCacheFile(url, file);
        return originalFile;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * 加载图片，显示到ImageView,
   * 加载失败时显示传入的图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   */
  public void loadImage(Context context, String imageUrl, ImageView imageView, Drawable placeholderDrawable)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    String logStr = "GlideImageLoader LoadImage: " + imageUrl;
    LogzTagUtils.setTag("com/dorvinia/cylavik/plugin/imagepicker/imageloader/GlideImageLoader");
    LogzTagUtils.d(logStr);
    // placeholderDrawable is used only as the error image; nothing is shown while the request is
    // loading.
    Glide.with(context)
        .load(imageUrl)
        .error(placeholderDrawable)
        .centerCrop()
        .into(imageView);

  }

  /**
   * 加载网络圆角图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   * @param radius
   */
  @Override
  public void loadRoundImage(Context context, String imageUrl, ImageView imageView, int radius)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // GlideRoundTransform supplies the rounded shape from the context and radius; no placeholder
    // or error image is set.
    Glide.with(context)
        .load(imageUrl)
        .centerCrop()
        .transform(new GlideRoundTransform(context, radius))
        .into(imageView);
  }

  /**
   * 加载网络圆角图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   * @param radius
   * @param placeholderRes
   * @param errorRes
   */
  @Override
  public void loadRoundImage(Context context, String imageUrl, ImageView imageView, int radius, int placeholderRes, int errorRes)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // radius is in dp; ViewUtils.dipToPx converts it because Glide's RoundedCorners takes a radius
    // in pixels.
    Glide.with(context)
        .load(imageUrl)
        .placeholder(placeholderRes)
        .error(errorRes)
        .transform(new RoundedCorners(ViewUtils.dipToPx(radius)))
        .into(imageView);
  }

  /**
   * 加载网络圆形图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   */
  @Override
  public void loadCircleImage(Context context, String imageUrl, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // GlideCircleTransform supplies the circular shape; no placeholder or error image is set.
    Glide.with(context)
        .load(imageUrl)
        .centerCrop()
        .transform(new GlideCircleTransform(context))
        .into(imageView);
  }

  /**
   * 加载网络圆形图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   * @param placeholderRes
   */
  public void loadCircleImage(Context context, String imageUrl, ImageView imageView, int placeholderRes)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // Same as the three-argument form plus a placeholder; with no error image set, Glide keeps
    // that placeholder on failure.
    Glide.with(context)
        .load(imageUrl)
        .centerCrop()
        .placeholder(placeholderRes)
        .transform(new GlideCircleTransform(context))
        .into(imageView);
  }

  public void loadCircleImageListener(Context context, String imageUrl, ImageView imageView, int placeholderRes)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // The anonymous SimpleTarget draws nothing on its own. Success sets the bitmap, and failure
    // decodes placeholderRes with BitmapFactory and sets that. onLoadStarted is not overridden, so
    // the placeholder is not shown while loading.
    Glide.with(context)
        .asBitmap()
        .load(imageUrl)
        .dontAnimate()
        .centerCrop()
        .error(placeholderRes)
        .placeholder(placeholderRes)
        .transform(new GlideCircleTransform(context))
        .into(new SimpleTarget<Bitmap>()
        {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
          {
            imageView.setImageBitmap(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable)
          {
            super.onLoadFailed(errorDrawable);
            Logz.tag("devuser").d("头像加载不正常，显示默认的就好");
            imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), placeholderRes));

          }
        });
  }

  /**
   * 加载圆角图片
   *
   * @param context
   * @param resourceId
   * @param imageView
   * @param radius
   * @param placeholderRes
   * @param errorRes
   */
  @Override
  public void loadRoundImage(Context context, int resourceId, ImageView imageView, int radius, int placeholderRes, int errorRes)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // Resource-id variant of the dp-to-pixel RoundedCorners load with placeholder and error.
    Glide.with(context)
        .load(resourceId)
        .placeholder(placeholderRes)
        .error(errorRes)
        .transform(new RoundedCorners(ViewUtils.dipToPx(radius)))
        .into(imageView);
  }

  /**
   * 加载GIF图片
   *
   * @param context
   * @param file
   * @param imageView
   */
  @Override
  public void loadGif(Context context, File file, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }
    // asGif makes the request fail and show ERROR_IMAGE when the source is not a GIF, instead of
    // showing a still image.
    Glide.with(context)
        .asGif()
        .load(file)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .into(imageView);

  }

  /**
   * 加载GIF图片
   *
   * @param context
   * @param resourceId
   * @param imageView
   */
  @Override
  public void loadGif(Context context, int resourceId, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // Same GIF request as the File overload, with a resource id as source.
    Glide.with(context)
        .asGif()
        .load(resourceId)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .into(imageView);

  }

  /**
   * 加载GIF图片
   *
   * @param context
   * @param imageUrl
   * @param imageView
   */
  @Override
  public void loadGif(Context context, String imageUrl, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // Same GIF request as the File overload, with a URL string as source.
    Glide.with(context)
        .asGif()
        .load(imageUrl)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .into(imageView);

  }

  @Override
  public void loadGif(Context context, Uri uri, ImageView imageView)
  {
    if (assertNotDestroyed(context))
    {
      return;
    }

    // Same GIF request as the File overload, with a Uri as source.
    Glide.with(context)
        .asGif()
        .load(uri)
        .placeholder(PLACEHOLDER_IMAGE)
        .error(ERROR_IMAGE)
        .diskCacheStrategy(DiskCacheStrategy.DATA)
        .centerCrop()
        .into(imageView);

  }

  /**
   * Static ViewTarget that passes Glide's start, failure and ready events to a
   * LoadingImageListener and never sets the view's image. It keeps the current Request in the view
   * tag under adapter_item_tag_key, the same key MySimpleFileTarget uses. A later request into the
   * same view, through either class, finds that Request and replaces it.
   */
  public static class MySimpleTarget extends ViewTarget<View, Drawable>
  {
    private View view;
    private LoadingImageListener imageListener;

    public MySimpleTarget(View view, LoadingImageListener imageListener)
    {
      super(view);
      this.view = view;
      this.imageListener = imageListener;
    }

    @Override
    public Request getRequest()
    {
      // A tag under this key holding anything other than a Request makes this cast throw.
      return (Request) view.getTag(R.id.adapter_item_tag_key);
    }

    @Override
    public void setRequest(@Nullable Request request)
    {
      view.setTag(R.id.adapter_item_tag_key, request);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder)
    {
      super.onLoadStarted(placeholder);
      // Start and failure call the listener without a null check, so the listener must be
      // non-null.
      imageListener.onLoadStart(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable)
    {
      super.onLoadFailed(errorDrawable);
      imageListener.onLoadFailure(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition)
    {
      // The Drawable goes only to the listener, which is left to update the view.
      if (imageListener != null)
        imageListener.onLoadSuccess(resource);
    }
  }

  /**
   * Non-static inner class, so it can only be created through a GlideImageLoader instance. It
   * mirrors MySimpleTarget but delivers the downloaded File, and each listener call is
   * null-checked.
   */
  public class MySimpleFileTarget extends ViewTarget<View, File>
  {
    private View view;
    private LoadingImageFileListener imageListener;

    public MySimpleFileTarget(View view, LoadingImageFileListener imageListener)
    {
      super(view);
      this.view = view;
      this.imageListener = imageListener;
    }

    @Override
    public Request getRequest()
    {
      return (Request) view.getTag(R.id.adapter_item_tag_key);
    }

    @Override
    public void setRequest(@Nullable Request request)
    {
      view.setTag(R.id.adapter_item_tag_key, request);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder)
    {
      super.onLoadStarted(placeholder);
      if (imageListener != null)
        imageListener.onLoadStart(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable)
    {
      super.onLoadFailed(errorDrawable);
      if (imageListener != null)
        imageListener.onLoadFailure(errorDrawable);
    }


    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition)
    {
      // The File is the cached source that downloadOnly produced, not a decoded image.
      if (imageListener != null)
        imageListener.onLoadSuccess(resource);
    }
  }
}
