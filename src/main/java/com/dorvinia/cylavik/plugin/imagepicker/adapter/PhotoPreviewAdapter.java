/*
 * Feeds a recycling view pager with full-screen previews of media items, choosing for each item
 * between decoding a local file, a thumbnail followed by a delayed full-image load, a file-backed
 * large image, or a deleted-item state. onBindViewHolder guards the position, attaches the click
 * listeners and routes to setDeleteState or loadImage. loadImage stamps the image view's tag with
 * the media path before any asynchronous request starts. Every image callback then goes through
 * checkImageSet, which applies a result only while the tag still equals the item's path, so
 * results arriving after a view was rebound are dropped. Progress is reported by position to an
 * optional LoadStageListener, and flags on PreviewItemMedia (loadBigImg, loadThumbnail, isReady,
 * isDone) carry each item's load state across rebinds.
 */
package com.dorvinia.cylavik.plugin.imagepicker.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvinia.cylavik.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.cylavik.plugin.imagepicker.LzImagePickerImpl;
import com.dorvinia.cylavik.plugin.imagepicker.R;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.LoadingImageFileListener;
import com.dorvinia.cylavik.plugin.imagepicker.imageloader.LoadingImageListener;
import com.dorvinia.cylavik.plugin.imagepicker.model.datamodel.PreviewItemMedia;
import com.dorvinia.cylavik.plugin.imagepicker.utils.ScreenUtils;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.BlockImageLoader;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.LargeImageView;
import com.dorvinia.cylavik.plugin.imagepicker.widget.largeimage.factory.FileBitmapDecoderFactory;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhotoPreviewAdapter
    extends ViewHolderRecyclingPagerAdapter<PhotoPreviewAdapter.PreviewViewHolder, PreviewItemMedia>
{

    /**
     * Serves as the context for Glide requests and toasts; loadThumb and loadBigImage skip their
     * requests once this activity is finishing.
     */
    private Activity mActivity;

    private View.OnClickListener itemClickListener;
    private View.OnLongClickListener longClickListener;
    private LoadStageListener loadStageListener;

    /**
     * Selects the local decode route in loadLocal: value 2 goes through a sized Glide request when
     * getResize gives a size, and any other value hands the file straight to LargeImageView's
     * block decoder.
     */
    private int mode;
    /**
     * Screen size and thumbnail request size are static, so every adapter instance shares them and
     * whichever instance ran init last wins; prepareLoadBigImage reads requestWidth and
     * requestHeight when rewriting thumb paths.
     */
    public static int mWidth;
    public static int mHeight;
    public static int requestWidth;
    public static int requestHeight;

    public PhotoPreviewAdapter(Activity activity)
    {
        super(activity, new ArrayList<>());
        mActivity = activity;
        init();
    }

    public PhotoPreviewAdapter(Activity activity, List<PreviewItemMedia> datas, int mode)
    {
        super(activity, datas);
        mActivity = activity;
        this.mode = mode;
        init();
    }

    private void init()
    {
        DisplayMetrics metric = ScreenUtils.getScreenPix(mActivity);
        mWidth = metric.widthPixels;
        mHeight = metric.heightPixels;
        //计算加载缩略图的size
        int thumbMaxWidth =
            LzImagePickerImpl.getFunctionConfig().getThumbCompressMaxSideLength();//指定原缩略图宽度
        int thumbMaxHeight =
            LzImagePickerImpl.getFunctionConfig().getThumbCompressMaxSideLength();//指定原缩略图高度
        // Each request side is clamped to the configured maximum thumbnail side, e.g. a 1080x2340
        // screen with a maximum of 1280 gives a request size of 1080x1280.
        requestWidth = mWidth > thumbMaxWidth ? thumbMaxWidth : mWidth;
        requestHeight = mHeight > thumbMaxHeight ? thumbMaxHeight : mHeight;
    }

    @Override
    public int getItemPosition(Object object)
    {
        // Returning POSITION_NONE makes the pager treat every page as changed on
        // notifyDataSetChanged, so setNewData rebinds all live pages instead of keeping stale
        // ones.
        return POSITION_NONE;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setOnItemClickListener(View.OnClickListener clickListener)
    {
        itemClickListener = clickListener;
    }

    public void setLongClickListener(View.OnLongClickListener listener)
    {
        longClickListener = listener;
    }

    public void setLoadStageListener(LoadStageListener listener)
    {
        loadStageListener = listener;
    }

    /**
     * Chooses the load route for a non-deleted item after restoring the normal view state. A local
     * path not yet done is decoded directly, a done item reports completion at once and reloads
     * the original as a file, an item whose big image already loaded reloads it as a file, and
     * anything else starts with the thumbnail, which later chains into loadBigImage. An empty path
     * leaves the view with whatever image it already had.
     */
    private void loadImage(PreviewViewHolder holder, final int position, PreviewItemMedia itemMedia)
    {
        BaseMedia media = itemMedia.media;
        setNormalState(holder);
        final String url = media.getPath();
        if (!TextUtils.isNullOrEmpty(url))
        {
            // This tag is the token every asynchronous callback compares in checkImageSet, so it
            // has to be set before any request is issued.
            holder.imageView.setTag(url);
            if (isLocal(url) && !itemMedia.isDone)
            {
                //本地
                loadLocal(holder.imageView, itemMedia);
            }
            else
            {
                //展示大图
                if (itemMedia.isDone)
                {
                    if (loadStageListener != null)
                    {
                        loadStageListener.onBigImageLoadComplete(position);
                    }
                    loadOriginalImage(holder.imageView, itemMedia, url);
                }
                else if (itemMedia.loadBigImg)
                {
                    loadLargeImage(holder.imageView, itemMedia, url, position);
                }
                else
                {
                    //展示缩略图
                    loadThumb(holder.imageView, itemMedia, url, position);

                }
            }
        }
    }

    /**
     * First stage of the remote route: the placeholder shows while the thumbnail loads, and the
     * full image is scheduled through prepareLoadBigImage only if the thumbnail was actually
     * applied to a still-matching view. A failed thumbnail shows the placeholder and reports no
     * completion.
     */
    private void loadThumb(LargeImageView iv, PreviewItemMedia media, String url, int adapterPosition)
    {
        if (loadStageListener != null)
        {
            loadStageListener.onThumbLoading(adapterPosition);
        }
        if (mActivity != null && !mActivity.isFinishing())
        {
            GlideImageLoader.getInstance().loadImage(mActivity, url, iv, new LoadingImageListener()
            {
                @Override
                public void onLoadStart(Drawable placeholder)
                {
                    setPlaceHolder(iv, media);
                }

                @Override
                public void onLoadSuccess(Drawable drawable)
                {
                    if (checkImageSet(drawable, iv, media))
                    {
                        prepareLoadBigImage(media, iv, adapterPosition);
                    }
                }

                @Override
                public void onLoadFailure(Drawable drawable)
                {
                    setPlaceHolder(iv, media);
                }
            });
        }
    }

    /**
     * Reloads an already-fetched big image as a file so LargeImageView can decode it in blocks,
     * then marks the item loaded and ready and reports completion. On failure a toast is shown and
     * onBigImageLoadComplete is not called.
     */
    private void loadLargeImage(final LargeImageView iv, final PreviewItemMedia media, String url,
        final int adapterPosition)
    {
        if (loadStageListener != null)
        {
            loadStageListener.onThumbLoading(adapterPosition);
        }
        GlideImageLoader.getInstance().loadLargeImage(mActivity, url, iv, new LoadingImageFileListener()
        {
            @Override
            public void onLoadStart(Drawable placeholder)
            {
            }

            @Override
            public void onLoadSuccess(File file)
            {
                checkImageSet(file, iv, media);
                // 加载好之后改变状态
                media.loadBigImg = true;
                //准备好了之后才允许单击操作
                media.isReady = true;
                if (loadStageListener != null)
                {
                    loadStageListener.onBigImageLoadComplete(adapterPosition);
                }
            }

            @Override
            public void onLoadFailure(Drawable drawable)
            {
                // A language value of 2 picks the im_download_image_failed string; any other value
                // picks the _en variant.
                int language = LzImagePickerImpl.getFunctionConfig().getLanguage();
                boolean isSimpleChinese = language == 2;
                Toast.makeText(mActivity, isSimpleChinese ? R.string.im_download_image_failed
                    : R.string.im_download_image_failed_en, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used for items already marked done, whose completion was reported before this call; a
     * success is applied only if the view still shows this item, and a failure leaves the view
     * unchanged.
     */
    private void loadOriginalImage(final LargeImageView iv, final PreviewItemMedia media, String url)
    {
        GlideImageLoader.getInstance().loadLargeImage(mActivity, url, iv, new LoadingImageFileListener()
        {
            @Override
            public void onLoadStart(Drawable placeholder)
            {
            }

            @Override
            public void onLoadSuccess(File file)
            {
                checkImageSet(file, iv, media);
            }

            @Override
            public void onLoadFailure(Drawable drawable)
            {

            }
        });
    }



    /**
     * Local items skip the thumbnail stage. In mode 2, a null from getResize hands the path to the
     * block decoder; otherwise Glide decodes a center-cropped bitmap without disk caching, and its
     * three callbacks set the placeholder, result or error image directly, without the tag check.
     * Every other mode uses the block decoder.
     */
    private void loadLocal(final LargeImageView iv, PreviewItemMedia itemMedia)
    {
        if (mode == 2)
        {
            BaseMedia media = itemMedia.media;
            int[] size = getResize(media);
            if (size == null)
            {
                iv.setImage(new FileBitmapDecoderFactory(itemMedia.media.getPath()));
                return;
            }
            Glide.with(mActivity)
                .load(media.getPath())
                .override(size[0], size[1])
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(new GlideImageLoader.MySimpleTarget(iv, new LoadingImageListener()
                {
                    @Override
                    public void onLoadStart(Drawable placeholder)
                    {
                        iv.setImage(placeholder);
                    }

                    @Override
                    public void onLoadSuccess(Drawable drawable)
                    {
                        iv.setImage(drawable);
                    }

                    @Override
                    public void onLoadFailure(Drawable drawable)
                    {
                        iv.setImage(drawable);
                    }
                }));
        }
        else
        {
            iv.setImage(new FileBitmapDecoderFactory(itemMedia.media.getPath()));
        }

    }

    /**
     * Returns null when the media has no usable size (width or height zero or negative) or is
     * taller than the screen with a width/height ratio of at most 0.4. For example, width 1000 and
     * height 3000 on a 2000-pixel-high screen gives rate 0.333, so null, which sends loadLocal to
     * the block decoder. Every other case returns an array.
     */
    private int[] getResize(BaseMedia media)
    {
        int width = media.width;
        int height = media.height;
        if (width <= 0 || height <= 0)
        {
            return null;
        }
        else if (width > height && width > mWidth)
        {
            return new int[] {};
        }
        else if (height >= width && height > mHeight)
        {
            float rate = width / (float) height;
            if ((rate / 1) <= 0.4)
            {
                return null;
            }
        }
        return new int[] {};
    }

    /**
     * 检测缩略图尺寸
     *
     * @return boolean 缩略图路径带有尺寸后缀时返回true,否则返回false
     */
    private boolean checkThumb(PreviewItemMedia itemMedia)
    {
        // Null or empty thumb paths count as having no size suffix; otherwise a
        // '_<digits>x<digits>' run anywhere in the path matches, e.g. 'pic_200x300.jpg' gives
        // true.
        String path = itemMedia.media.thumbPath;
        if (TextUtils.isNullOrEmpty(path))
        {
            return false;
        }
        Pattern pattern = Pattern.compile("_\\d+x\\d+");
        Matcher matcher = pattern.matcher(path);
        return matcher.find();
    }

    /**
     * Skips an item whose position lies outside the current data or whose entry at that position
     * is deleted; otherwise it rewrites the thumb size and starts the full load after a 50 ms
     * delay.
     */
    private void prepareLoadBigImage(final PreviewItemMedia media, final LargeImageView imageView,
        final int adapterPosition)
    {
        if (datas == null || datas.size() <= adapterPosition || datas.get(adapterPosition).media.isDelete)
        {
            return;
        }
        // Handler() without an argument binds to the calling thread's looper, so this has to be
        // called on a thread that has one.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked when the delay ends rather than when scheduled; a null media or empty
                // path ends the chain without any completion callback.
                if (media.media == null || TextUtils.isEmpty(media.media.getPath()))
                {
                    return;
                }
                //检测缩略图后缀
                if (!TextUtils.isEmpty(media.media.thumbPath))
                {
                    // Replaces every '_<w>x<h>' run with the current request size, e.g.
                    // 'img_120x120.jpg' with a 1080x1280 request becomes 'img_1080x1280.jpg';
                    // setting loadThumbnail keeps loadBigImage from covering the shown thumbnail
                    // with the placeholder.
                    String url =
                        media.media.thumbPath.replaceAll("_\\d+x\\d+", "_" + requestWidth + "x" + requestHeight);
                    media.media.thumbPath = url;
                    // 改变状态为加载缩略图
                    media.loadThumbnail = true;
                }
                // The tag is set again right before the request, so the full-image result is
                // matched against this item's path.
                imageView.setTag(media.media.getPath());
                loadBigImage(imageView, media, media.media.getPath(), adapterPosition);
            }
        }, 50);
    }

    /**
     * Loads from originPath rather than getPath. Success applies the image if the tag still
     * matches, marks the item loaded and ready, and reports completion. Failure restores the
     * placeholder only when no thumbnail was applied, and it still reports completion, so the
     * listener sees this stage end either way.
     */
    private void loadBigImage(final LargeImageView imageView, final PreviewItemMedia media, String url,
        final int adapterPosition)
    {
        if (loadStageListener != null)
        {
            loadStageListener.onThumbLoading(adapterPosition);
        }
        if (mActivity != null && !mActivity.isFinishing())
        {
            GlideImageLoader.getInstance().loadImage(mActivity, media.media.originPath, imageView,
                new LoadingImageListener()
            {
                @Override
                public void onLoadStart(Drawable placeholder)
                {
                    if (!media.loadThumbnail)
                    {
                        setPlaceHolder(imageView, media);
                    }
                }

                @Override
                public void onLoadSuccess(Drawable drawable)
                {
                    checkImageSet(drawable, imageView, media);
                    // 加载好之后改变状态
                    media.loadBigImg = true;
                    //准备好了之后才允许单击操作
                    media.isReady = true;
                    if (loadStageListener != null)
                    {
                        loadStageListener.onBigImageLoadComplete(adapterPosition);
                    }
                }

                @Override
                public void onLoadFailure(Drawable drawable)
                {
                    if (!media.loadThumbnail)
                    {
                        setPlaceHolder(imageView, media);
                    }
                    if (loadStageListener != null)
                    {
                        loadStageListener.onBigImageLoadComplete(adapterPosition);
                    }
                }
            });
        }
    }

    private boolean isLocal(String url)
    {
        // A path counts as local when it contains LOCAL_PATH anywhere, not only as a prefix.
        return url.contains(GlideImageLoader.LOCAL_PATH);
    }

    /**
     * Each overload applies its image only while the view's tag still names this item's path and
     * returns whether it did; loadThumb uses that result to decide whether to go on to the full
     * image.
     */
    private boolean checkImageSet(Bitmap bitmap, LargeImageView iv, PreviewItemMedia media)
    {
        if (checkImageSet(iv, media))
        {
            iv.setImage(bitmap);
            return true;
        }
        return false;
    }

    private boolean checkImageSet(Drawable drawable, LargeImageView iv, PreviewItemMedia media)
    {
        if (checkImageSet(iv, media))
        {
            iv.setImage(drawable);
            return true;
        }
        return false;
    }

    private boolean checkImageSet(@DrawableRes int res, LargeImageView iv, PreviewItemMedia media)
    {
        if (checkImageSet(iv, media))
        {
            iv.setImage(res);
            return true;
        }
        return false;
    }

    private boolean checkImageSet(File file, LargeImageView iv, PreviewItemMedia media)
    {
        if (checkImageSet(iv, media))
        {
            iv.setImage(new FileBitmapDecoderFactory(file));
            return true;
        }
        return false;
    }

    private boolean checkImageSet(LargeImageView iv, PreviewItemMedia media)
    {
        // The tag holds the path set in loadImage or prepareLoadBigImage, or '1' after
        // setDeleteState, so a late callback for a view that now shows another item or the deleted
        // state is ignored. media.media must be non-null here.
        String tag = (String) iv.getTag();
        return tag != null && tag.equals(media.media.getPath());
    }

    /**
     * 设置默认图
     */
    private void setPlaceHolder(LargeImageView iv, PreviewItemMedia media)
    {
        checkImageSet(R.drawable.image_placeholder, iv, media);
    }



    public void setNewData(List<PreviewItemMedia> data)
    {
        // A null list is ignored and the current data kept; a non-null list replaces the field
        // with the same reference, and with POSITION_NONE every page is rebound.
        if (data != null)
        {
            datas = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int position)
    {
        List<PreviewItemMedia> data = getDatas();
        // An empty list or a position past the end binds nothing, so a bind that arrives after the
        // data shrank does not index out of range.
        if (data == null || data.isEmpty() || data.size() <= position)
        {
            return;
        }
        final PreviewItemMedia itemMedia = data.get(position);
        BaseMedia media = itemMedia.media;
        // Listeners are attached before the null-media check, and a null listener leaves any
        // listener already set on the recycled view in place.
        addListener(holder);
        if (media != null)
        {
            if (media.isDelete)
            {
                // Deleted items report completion immediately, since no image load is started for
                // them.
                if (loadStageListener != null)
                {
                    loadStageListener.onBigImageLoadComplete(position);
                }
                setDeleteState(holder, itemMedia);
            }
            else
            {
                //加载资源
                loadImage(holder, position, itemMedia);
            }
        }
    }

    private void addListener(PreviewViewHolder holder)
    {
        if (itemClickListener != null)
        {
            holder.imageView.setOnClickListener(itemClickListener);
        }
        if (longClickListener != null)
        {
            holder.imageView.setOnLongClickListener(longClickListener);
        }
    }

    private void setNormalState(PreviewViewHolder holder)
    {
        // Undoes what setDeleteState changed on a recycled holder: hides the delete text and
        // restores the normal zoom limits and double-click handler. The existing layout params
        // object is then edited in place to fill the parent.
        holder.deleteText.setVisibility(View.GONE);
        holder.imageView.setCriticalScaleValueHook(normalCriticalScaleValueHook);
        holder.imageView.setOnDoubleClickListener(onDoubleClickListener);

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    private void setDeleteState(PreviewViewHolder holder, PreviewItemMedia media)
    {
        // Marking the item ready allows clicks at once, and the '1' tag makes checkImageSet reject
        // any image still in flight for this view's previous path.
        media.isReady = true;
        holder.imageView.setTag("1");

        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();

        holder.containerView.setOnClickListener(itemClickListener);
        holder.imageView.setImage(R.drawable.shape_ic_picture_recall);
        // In the deleted state a double tap is forwarded to itemClickListener as a click, and the
        // zoom hook caps the maximum at 2 instead of 5.
        holder.imageView.setOnDoubleClickListener(OnDeleteDoubleClickListener);
        holder.imageView.setCriticalScaleValueHook(criticalScaleValueHook);
        holder.deleteText.setVisibility(View.VISIBLE);
    }

    private LargeImageView.OnDoubleClickListener onDoubleClickListener = new LargeImageView.OnDoubleClickListener()
    {
        @Override
        public boolean onDoubleClick(LargeImageView view, MotionEvent event)
        {
            return false;
        }
    };

    private LargeImageView.OnDoubleClickListener OnDeleteDoubleClickListener = new LargeImageView.OnDoubleClickListener()
    {
        @Override
        public boolean onDoubleClick(LargeImageView view, MotionEvent event)
        {
            itemClickListener.onClick(view);
            return true;
        }
    };

    /**
     * Normal-state limits are fixed at a minimum of 1 and a maximum of 5, ignoring image size and
     * view scale.
     */
    private LargeImageView.CriticalScaleValueHook normalCriticalScaleValueHook =
        new LargeImageView.CriticalScaleValueHook()
        {
            @Override
            public float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale)
            {
                return 5f;
            }

            @Override
            public float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale)
            {
                return 1f;
            }
        };
    /**
     * Deleted-state limits keep the minimum of 1 but lower the maximum to 2.
     */
    private LargeImageView.CriticalScaleValueHook criticalScaleValueHook =
        new LargeImageView.CriticalScaleValueHook()
        {
            @Override
            public float getMaxScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale)
            {
                return 2f;
            }

            @Override
            public float getMinScale(LargeImageView view, int imageWidth, int imageHeight, float viewScale)
            {
                return 1f;
            }
        };


    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = getLayoutInflater().inflate(R.layout.item_preview_viewpager, parent, false);
        return new PreviewViewHolder(itemView);
    }

    static class PreviewViewHolder
        extends ViewHolderRecyclingPagerAdapter.ViewHolder
    {
        View containerView;
        LargeImageView imageView;
        TextView deleteText;

        /**
         * Caches the container, the preview_image view and the tv_delete text once per holder. Its
         * load listener shows the placeholder whenever the block decoder fails, for local files
         * and downloaded files alike, without going through the tag check.
         */
        PreviewViewHolder(View itemView)
        {
            super(itemView);
            containerView = itemView;
            imageView = itemView.findViewById(R.id.preview_image);
            deleteText = itemView.findViewById(R.id.tv_delete);
            imageView.setOnImageLoadListener(new BlockImageLoader.OnImageLoadListener()
            {
                @Override
                public void onLoadFail(Exception e)
                {
                    imageView.setImage(R.drawable.image_placeholder);
                }

                @Override
                public void onBlockImageLoadFinished()
                {

                }

                @Override
                public void onLoadImageSize(int imageWidth, int imageHeight)
                {

                }
            });
        }
    }

    /**
     * Callbacks are keyed by adapter position. onThumbLoading fires before each thumbnail,
     * large-image or full-image request. onBigImageLoadComplete fires when a full image succeeds
     * or fails, when a large image succeeds, and at bind time for done and deleted items.
     */
    public interface LoadStageListener
    {

        /**
         * 加载缩略图中
         *
         * @param pos int
         */
        void onThumbLoading(int pos);

        /**
         * 加载大图成功/失败，则记录大图已经加载结束
         *
         * @param pos int
         */
        void onBigImageLoadComplete(int pos);
    }
}
