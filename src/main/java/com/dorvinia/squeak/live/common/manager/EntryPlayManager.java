/*
 * Queues party room-entry push messages and shows them one at a time, either as a banner that
 * slides in, drifts briefly and slides out, or as an SVGA effect when the message carries an SVGA
 * resource URL. EventBus delivers each message to onUserEntry on the main thread, which drops
 * duplicate user names, enqueues the message and calls tryPlayAnim. The isPlaying flag lets only
 * one entry run; the end of the banner animation or the SVGA finish callback clears it and pulls
 * the next entry. A non-SVGA URL is loaded as a bitmap and used as a nine-patch banner background,
 * while an empty URL, an API level below 24 or a load or parse failure falls back to the plain
 * banner. Views are held through weak references, and onDestroy must be called to undo the
 * EventBus registration made in the constructor.
 */
package com.dorvinia.squeak.live.common.manager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationUtils;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.ninepatch.NinePatchBuilder;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGACallback;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADrawable;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGADynamicEntity;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAParser;
import com.dorvinia.squeak.base.com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.squeak.common.base.manager.wealth.WealthyLevelManager;
import com.dorvinia.squeak.common.base.utils.RTLUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;
import com.dorvinia.squeak.live.party.event.PartyEntryRoomCommentEvent;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;
import com.dorvinia.zhiya.protocol.ZYPartyModelPtlbuf;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Random;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

public class EntryPlayManager {
  private final String LOG_TAG = EntryPlayManager.class.getSimpleName();
  /**
   * FIFO of pending entries, polled in playAnim, so arrival order is play order.
   */
  private LinkedList<ZYPartyModelPtlbuf.EnterPartyPushMsg> userList = new LinkedList<>();
  /**
   * Names currently queued or playing; a second message with the same name is dropped until the
   * first one's run ends and removes it.
   */
  private Set<String> userNameSet = new HashSet<>();
  /**
   * onUserEntry rejects a message only when the queue already holds more than this, so up to 51
   * entries can wait.
   */
  private final int LIMIT_COUNT = 50;
  /**
   * Pixels the banner starts away from its resting translation; the sign is flipped for
   * right-to-left layouts so it enters from the other side.
   */
  private final int ANIMI_START_OFFSET = 3000;
  private final int STAY_GAP = 50;
  /**
   * Used both as the entry duration in ms and as the exit translation target in pixels.
   */
  private final int ANIMI_END_OFFSET = 1000;
  /**
   * Translation where the entry slide stops and the drift begins.
   */
  private final int SHOW_MARGIN = 150;
  /**
   * One set reused for every banner; its listener is replaced in each playAnim call so the
   * callbacks refer to the current user name.
   */
  AnimatorSet animSet = new AnimatorSet();
  /**
   * Name of the entry being shown; drawSvgaText and onReleaseSvga read it again after playAnim
   * returns.
   */
  private String userName = null;
  private String portraitUrl = null;
  /**
   * True from tryPlayAnim until the banner animation ends or the SVGA finishes; it blocks
   * concurrent playback.
   */
  private boolean isPlaying;
  private WeakReference<View> mAnimRootView;
  private WeakReference<View> animViewHolder;
  private WeakReference<TextView> tvUserNameHolder;
  private WeakReference<View> mItemHolder;
  private WeakReference<TextView> tvUserNameGifHolder;
  private WeakReference<View> mGifItemHolder;
  private WeakReference<View> mItemWLevelNoGifHolder;// 无特效的财富等级外框
  private WeakReference<View> mItemWLevelGifHolder;// 有特效的财富等级外框
  private WeakReference<SVGAImageView> svEntry;
  private WeakReference<View> svContent;
  /**
   * Translation of the banner item at construction, restored after each run so the next entry
   * starts from the same place.
   */
  private float translationX;
  private ObjectAnimator animEntry;
  private ObjectAnimator animStay;
  private ObjectAnimator animExit;
  private long mUserId;
  private ZYComuserModelPtlbuf.WealthLv wealthLv;
  /**
   * When false, incoming entry messages are ignored entirely, including the comment event.
   */
  private boolean enable = true;

  /**
   * Effect tiers read from the message's effect type; in handleSvgaLayout they choose the SVGA
   * size and the root layout.
   */
  public static final int NORMAL = 0;
  public static final int PRIMARY = 1;
  public static final int MIDDLE = 2;
  public static final int HEIGHT = 3;
  private int mLevel = NORMAL;

  /**
   * Looks up every child view once; cl_entry_item must exist in animView, because its translation
   * and the animators are set up here. Registering with EventBus here pairs with onDestroy.
   */
  public EntryPlayManager(View animView) {
    EventBus.getDefault().register(this);
    mAnimRootView = new WeakReference<>(animView);
    animViewHolder = new WeakReference<>(animView.findViewById(R.id.cl_entry_item));
    tvUserNameHolder = new WeakReference<>(animView.findViewById(R.id.tv_name));
    mItemHolder = new WeakReference<>(animView.findViewById(R.id.fl_no_gif_item));
    tvUserNameGifHolder = new WeakReference<>(animView.findViewById(R.id.tv_name_gif));
    mGifItemHolder = new WeakReference<>(animView.findViewById(R.id.fl_gif_item));
    mItemWLevelNoGifHolder = new WeakReference<>(animView.findViewById(R.id.flNoGifWealthLevel));
    mItemWLevelGifHolder = new WeakReference<>(animView.findViewById(R.id.flGifWealthLevel));
    svEntry = new WeakReference(animView.findViewById(R.id.svEntry));
    svContent = new WeakReference(animView.findViewById(R.id.svContent));

    translationX = animViewHolder.get().getTranslationX();
    int gap = ANIMI_START_OFFSET;
    int endMargin = SHOW_MARGIN;
    // In RTL the start offset and resting margin flip sign, so with translationX 0 the entry runs
    // from 3000 to 150 in LTR and from -3000 to -150 in RTL.
    if (RTLUtil.isRTL()) {
      gap = -ANIMI_START_OFFSET;
      endMargin = -Math.abs(SHOW_MARGIN);
    }
    //右 --> (左 -10)
    Logz.d(LOG_TAG + "EntryPlayManager(View animView) translationX:" + translationX + " animView.getWidth()" + animViewHolder.get().getWidth());
    // Accelerating 1000 ms slide from the off-screen start to the resting margin.
    animEntry = ObjectAnimator.ofFloat(animViewHolder.get(), "translationX",
        animViewHolder.get().getTranslationX() + gap, endMargin);
    animEntry.setInterpolator(new AccelerateInterpolator());
    animEntry.setDuration(ANIMI_END_OFFSET); // 播放时间

    //左 --> 左  微动范围
    float staySource = endMargin;
    float stayTarget;
    // Drifts 50 px further toward the exit side over 1000 ms: 150 to 100 in LTR, -150 to -100 in
    // RTL.
    if (!RTLUtil.isRTL()) {
      stayTarget = staySource - STAY_GAP;
    } else {
      stayTarget = staySource + STAY_GAP;
    }
    animStay = ObjectAnimator.ofFloat(animViewHolder.get(), "translationX", staySource,
        stayTarget);
    animStay.setDuration(1000);

    //左 -10  --> 左侧移出
    float exitOffset;
    if (RTLUtil.isRTL()){
      exitOffset = ANIMI_END_OFFSET;
    }else {
      exitOffset = -ANIMI_END_OFFSET;
    }
    // Exits from the drift end to -1000 in LTR or 1000 in RTL over 800 ms, so a full banner run
    // lasts 2800 ms.
    animExit = ObjectAnimator.ofFloat(animViewHolder.get(), "translationX",
        stayTarget, exitOffset);
    animExit.setDuration(800);

    //动画集合
    animSet.playSequentially(animEntry, animStay, animExit);
  }

  private void playAnim() {
    // onUserEntry only enqueues messages that have a user name, so the poll normally yields a
    // named entry.
    ZYPartyModelPtlbuf.EnterPartyPushMsg eppm = userList.poll();
    userName = null;
    if (eppm != null && eppm.hasUserName()) {
      userName = eppm.getUserName();
      portraitUrl = eppm.getPortrait();
      LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager");
      LogzTagUtils.d(LOG_TAG + " playAnim userName:" + userName);
    }

    // Returns early if the name view has been collected. Both name views get the same sentence
    // because either the plain item or the background-image item may be shown.
    if (userName == null || tvUserNameHolder.get() == null) {
      return;
    }
    tvUserNameHolder.get().setText(ResUtil.getString(R.string.party_entered_the_room, userName));
    tvUserNameGifHolder.get().setText(ResUtil.getString(R.string.party_entered_the_room, userName));
    // Clearing old listeners keeps one listener per run; otherwise earlier entries' callbacks
    // would fire too. enteredUserName pins this entry's name so the end callback removes the right
    // one even after userName changes.
    animSet.removeAllListeners();
    final String enteredUserName = userName;
    animSet.addListener(new AnimatorListenerAdapter() {

      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager$1");
        LogzTagUtils.d(LOG_TAG + " onAnimationStart userName:" + enteredUserName);
        if (animViewHolder == null || animViewHolder.get() == null) {
          return;
        }
        // The banner becomes visible only when the set actually starts.
        animViewHolder.get().setVisibility(View.VISIBLE);

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager$1");
        LogzTagUtils.d(LOG_TAG + " onAnimationEnd userName:" + enteredUserName);
        // Frees the name and clears the busy flag before the view check, so the queue state is
        // updated even if the view is gone.
        userNameSet.remove(enteredUserName);
        isPlaying = false;
        if (animViewHolder == null || animViewHolder.get() == null) {
          return;
        }
        // Hiding and resetting the translation before tryPlayAnim lets the next entry's animation
        // start from the stored position.
        animViewHolder.get().setVisibility(View.GONE);
        animViewHolder.get().setTranslationX(translationX);
        tryPlayAnim();
      }
    });
    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager");
    LogzTagUtils.d(LOG_TAG + " eppm.getBgImageAndroid()" + eppm.getEffectResourceUrl());
    String url = eppm.getEffectResourceUrl();
    // Remote effects are used only on API 24 and above; with an empty URL or an older platform the
    // plain banner plays.
    boolean version = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    mUserId = eppm.getUserId();
    wealthLv = eppm.getWealthLv();
    // The effect type becomes mLevel, which handleSvgaLayout reads once the SVGA has been parsed.
    mLevel = eppm.getEffectType();
    if (!TextUtils.isEmpty(url) && version) {
      // A URL ending in svga goes to the SVGA player; any other URL is treated as a banner
      // background image.
      if (isSvga(url)) {
        playSvgaEffect(url);
      } else {
        loadEffectBackground(url);
      }
    } else {
      resetNormalLayout();
      startLocalAnim();
    }
  }

  /**
   * 三个档位动画
   */
  private String test() {
    // Picks a level from 0 to 3 at random; levels 1 to 3 set mLevel and pick an SVGA URL, while 0
    // leaves mLevel unchanged and returns an empty string.
    Random random = new Random();
    int level = random.nextInt(4);
    String url = "";
    switch (level) {
      //一
      case 1:
        mLevel = PRIMARY;
        url = "https://cdn.example/studio/2020/04/01/2797090543401113142.svga";
        break;
      //二
      case 2:
        mLevel = MIDDLE;
        url = "https://cdn.example/studio/2020/04/14/2799533205121280566.svga";
        break;
      //三
      case 3:
        mLevel = HEIGHT;
        url = "https://cdn.example/studio/2020/04/15/2799670090023461942.svga";
        break;
      case 0:
        break;
    }
    return url;
  }

  /**
   * Single entry point for starting playback; it is called for each new message and after each
   * finished run.
   */
  private void tryPlayAnim() {
    if (animViewHolder == null || animViewHolder.get() == null) {
      return;
    }
    if (isPlaying || userList.isEmpty()) {
      LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager");
      LogzTagUtils.d(LOG_TAG + " tryPlayAnim isPlaying:" + isPlaying + " userList.isEmpty():" + userList.isEmpty());
      return;
    }
    // Setting the flag before playAnim keeps a message that arrives during an asynchronous load
    // from starting a second run.
    isPlaying = true;
    playAnim();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUserEntry(ZYPartyModelPtlbuf.EnterPartyPushMsg enterPartyPushMsg) {
    if (!enable) {
      return;
    }
    // Drops the message when more than LIMIT_COUNT entries are already waiting.
    if (userList.size() > LIMIT_COUNT) {
      return;
    }
    // Null messages, nameless ones and names already queued or playing are dropped, so they
    // neither play nor produce a comment event.
    if (enterPartyPushMsg == null || !enterPartyPushMsg.hasUserName() || userNameSet
        .contains(enterPartyPushMsg.getUserName())) {
      return;
    }

    userList.add(enterPartyPushMsg);
    userNameSet.add(enterPartyPushMsg.getUserName());
    LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager");
    LogzTagUtils.d(LOG_TAG + " onUserEntry userName:" + enterPartyPushMsg);
    // The comment event below is posted after playback is requested, and only for messages that
    // passed the filters.
    tryPlayAnim();

    //进房动画触发评论区提示
    EventBus.getDefault().post(new PartyEntryRoomCommentEvent(enterPartyPushMsg));
  }

  public boolean isEnable() {
    return enable;
  }

  /**
   * Only gates new messages; entries already queued keep playing.
   */
  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  /**
   * Unregisters from EventBus; the queue and any running animation are left as they are.
   */
  public void onDestroy() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /**
   * Keeps at most 8 characters plus an ellipsis, so "abcdefghij" becomes "abcdefgh..."; null or
   * empty input returns an empty string.
   */
  private String compressText(String text) {
    if (TextUtils.isEmpty(text)) {
      return "";
    }
    if (text.length() > 8) {
      text = text.substring(0, 8) + "...";
    }
    return text;
  }

  /**
   * Draws white 22 px text into a fixed 300 by 40 bitmap. Placing the baseline at minus the font's
   * top metric puts the tallest glyphs at the top edge, and text wider than 300 px is clipped.
   * Empty input returns null.
   */
  private Bitmap convertText2Bitmap(String text) {
    if (TextUtils.isEmpty(text)) {
      return null;
    }
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(0xffffffff);
    paint.setTextSize(22);
    paint.setDither(true); //获取跟清晰的图像采样
    paint.setFilterBitmap(true);//过滤一些
    Rect bounds = new Rect();
    paint.getTextBounds(text, 0, text.length(), bounds);
    Bitmap bitmap = Bitmap.createBitmap(300, 40, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawText(text, 0, -paint.getFontMetrics().top, paint);
    return bitmap;
  }

  /**
   * Any exception from the SVGA entity is swallowed, so the effect plays with its own image for
   * that key.
   */
  private void replaceSvgaBitmap(SVGADynamicEntity dynamicEntity, String key, Bitmap bitmap) {
    try {
      dynamicEntity.setDynamicImage(bitmap, key);
    } catch (Exception e) {

    }
  }

  /**
   * Binds the entry sentence to the SVGA layer keyed text as a single centred line,
   * middle-ellipsized at 270 px on API 23 and above or at 250 px below; on an exception the layer
   * keeps its own content.
   */
  private void drawSvgaText(SVGADynamicEntity dynamicEntity) {
    try {
      int mFixWidth = 270;
      TextPaint textPaint = new TextPaint();
      textPaint.setTextSize(30);
      textPaint.setColor(Color.WHITE);

      String content = ResUtil.getString(R.string.party_entered_the_room, userName);
      StaticLayout layout;
      if (Build.VERSION.SDK_INT >= 23) {
        layout = StaticLayout.Builder.obtain(content, 0, content.length(), textPaint, 0)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
            .setLineSpacing(1, 0)
            .setIncludePad(false)
            .setEllipsizedWidth(mFixWidth)
            .setEllipsize(TextUtils.TruncateAt.MIDDLE)
            .setMaxLines(1).build();
      } else {
        layout = new StaticLayout(content, 0, content.length(),
            textPaint, 0, Layout.Alignment.ALIGN_CENTER, 1, 0, false, TextUtils.TruncateAt.MIDDLE,
            mFixWidth - 20);
      }

      dynamicEntity.setDynamicText(layout, "text");

    } catch (Exception e) {

    }
  }

  /**
   * SVGA counterpart of the banner end listener: it hides the SVGA container, frees the current
   * userName and advances the queue.
   */
  private void onReleaseSvga() {
    svContent.get().setVisibility(View.GONE);
    userNameSet.remove(userName);
    isPlaying = false;
    tryPlayAnim();
  }

  /**
   * Used for the primary and middle tiers: binds the text, attaches the finish callback, shows the
   * container and plays once.
   */
  private void onSvgaReady(SVGAVideoEntity videoItem) {
    if (svEntry.get() == null || svContent.get() == null) {
      return;
    }
    SVGADrawable drawable = new SVGADrawable(videoItem);
    SVGADynamicEntity dynamicEntity = drawable.getDynamicItem();
    drawSvgaText(dynamicEntity);

    SVGAImageView svgaView = svEntry.get();
    svgaView.setCallback(svgaCallback);
    svContent.get().setVisibility(View.VISIBLE);
    svgaView.setImageDrawable(drawable);
    svgaView.setLoops(1);
    svgaView.startAnimation();
  }

  /**
   * The highest tier also swaps the SVGA layer keyed head for the user's portrait. Playback waits
   * for the portrait load and still starts without the portrait if the load fails.
   */
  private void onSvgaReadyAndSetHead(SVGAVideoEntity videoItem) {
    if (svEntry.get() == null || svContent.get() == null) {
      return;
    }
    SVGADrawable drawable = new SVGADrawable(videoItem);
    SVGADynamicEntity dynamicEntity = drawable.getDynamicItem();
    drawSvgaText(dynamicEntity);

    SVGAImageView svgaView = svEntry.get();
    svgaView.setCallback(svgaCallback);
    svgaView.setLoops(1);
    loadBitmap(portraitUrl, new ImageLoaderCallBack() {
      @Override
      public void onLoadFail() {
        if (drawable == null || svContent.get() == null
            || svEntry.get() == null) {
          return;
        }
        svContent.get().setVisibility(View.VISIBLE);
        svgaView.setImageDrawable(drawable);
        svgaView.startAnimation();
      }

      @Override
      public void onResourceReady(Bitmap resource) {
        if (drawable != null && svContent.get() != null && svEntry.get() != null) {
          replaceSvgaBitmap(drawable.getDynamicItem(), "head", resource);
          svContent.get().setVisibility(View.VISIBLE);
          svgaView.setImageDrawable(drawable);
          svgaView.startAnimation();
        }
      }
    });
  }

  /**
   * Only onFinished acts; with loops set to 1 it fires once per entry and releases the queue.
   */
  private SVGACallback svgaCallback = new SVGACallback() {
    @Override
    public void onStep(int frame, double percentage) {

    }

    @Override
    public void onFinished() {
      onReleaseSvga();
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onPause() {

    }
  };

  /**
   * Compares the text after the last dot, case-sensitively: a query string or an uppercase suffix
   * gives false, and a URL with no dot is compared whole.
   */
  private boolean isSvga(String url) {
    if (!TextUtils.isEmpty(url)) {
      String suffix = url.substring(url.lastIndexOf(".") + 1);
      if ("svga".equals(suffix)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sizes the SVGA view and moves the root view for the tier before playing; for NORMAL or an
   * unknown type, no layout change or playback happens here.
   */
  private void handleSvgaLayout(SVGAVideoEntity videoItem) {
    switch (mLevel) {
      case PRIMARY:
        resetNormalSvgaImage();
        resetNormalLayout();
        onSvgaReady(videoItem);
        break;
      case MIDDLE:
        resetMiddleSvgaImage();
        resetMiddleLayout();
        onSvgaReady(videoItem);
        break;
      case HEIGHT:
        resetHeightSvgaImage();
        resetHeightLayout();
        onSvgaReadyAndSetHead(videoItem);
        break;
      case NORMAL:
      default:
    }
  }

  /**
   * Anchors the root below seatViewContainer and clears the parent-top constraint; the primary
   * tier and every fallback path use it.
   */
  private void resetNormalLayout() {
    View view = mAnimRootView.get();
    if (view != null) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) view.getLayoutParams();
      params.topToTop = ConstraintLayout.LayoutParams.UNSET;
      params.topToBottom = R.id.seatViewContainer;
      view.setLayoutParams(params);
    }
  }

  /**
   * Primary tier: full window width by 58 dp. The cast requires the view's context to be an
   * Activity.
   */
  private void resetNormalSvgaImage() {
    SVGAImageView svgaImageView = svEntry.get();
    if (svgaImageView != null) {
      Activity activity = (Activity) svgaImageView.getContext();
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) svgaImageView.getLayoutParams();
      params.width = DisplayUtil.getWindowWidth(activity);
      params.height = DisplayUtil.dip2px(activity, 58);
      svgaImageView.setLayoutParams(params);
    }
  }

  /**
   * Pins the root to the parent's top and drops the below-seats anchor, the reverse of
   * resetNormalLayout.
   */
  private void resetMiddleLayout() {
    View view = mAnimRootView.get();
    if (view != null) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) view.getLayoutParams();
      params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
      params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
      view.setLayoutParams(params);
    }
  }

  /**
   * Middle tier: full window width by 112 dp.
   */
  private void resetMiddleSvgaImage() {
    SVGAImageView svgaImageView = svEntry.get();
    if (svgaImageView != null) {
      Activity activity = (Activity) svgaImageView.getContext();
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) svgaImageView.getLayoutParams();
      params.width = DisplayUtil.getWindowWidth(activity);
      params.height = DisplayUtil.dip2px(activity, 112);
      svgaImageView.setLayoutParams(params);
    }
  }

  private void resetHeightLayout() {
    View view = mAnimRootView.get();
    if (view != null) {
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) view.getLayoutParams();
      params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
      params.topToBottom = ConstraintLayout.LayoutParams.UNSET;
      view.setLayoutParams(params);
    }
  }

  /**
   * Highest tier: the SVGA view fills the whole window.
   */
  private void resetHeightSvgaImage() {
    SVGAImageView svgaImageView = svEntry.get();
    if (svgaImageView != null) {
      Activity activity = (Activity) svgaImageView.getContext();
      ConstraintLayout.LayoutParams params =
          (ConstraintLayout.LayoutParams) svgaImageView.getLayoutParams();
      params.width = DisplayUtil.getWindowWidth(activity);
      params.height = DisplayUtil.getWindowHeight(activity);
      svgaImageView.setLayoutParams(params);
    }
  }

  /**
   * Parses the SVGA from the URL. Success sizes the views and plays for the tier, while a parse
   * error falls back to the plain banner; an exception thrown while building or submitting the
   * request is only printed.
   */
  void playSvgaEffect(String url) {
    SVGAParser parser = new SVGAParser(animViewHolder.get().getContext().getApplicationContext());
    try {
      parser.parse(new URL(url), new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
          LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager$4");
          LogzTagUtils.i(LOG_TAG + "Svga ready ");
          handleSvgaLayout(videoItem);
        }

        @Override
        public void onError() {
          LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager$4");
          LogzTagUtils.i(LOG_TAG + "Svga onError" + url);
          resetNormalLayout();
          startLocalAnim();
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Background-image path: a loaded bitmap becomes the nine-patch background of the image item and
   * the banner plays with it, while a failed load plays the plain banner.
   */
  void loadEffectBackground(String url) {
    loadBitmap(url, new ImageLoaderCallBack() {
      @Override
      public void onLoadFail() {
        resetNormalLayout();
        startLocalAnim();
      }

      @Override
      public void onResourceReady(Bitmap resource) {
        if (mItemHolder.get() == null || mGifItemHolder.get() == null) {
          return;
        }
        resetNormalLayout();
        setBG(resource, mGifItemHolder.get());
        startRemoteAnim();
      }
    });
  }

  /**
   * Shows the image item and its wealth-level frame and hides the plain ones. The user's wealth
   * level is stored under mUserId just before it is rendered for that id, then the shared banner
   * set starts.
   */
  private void startRemoteAnim() {
    animViewHolder.get().setVisibility(View.VISIBLE);
    mItemHolder.get().setVisibility(View.INVISIBLE);
    mGifItemHolder.get().setVisibility(View.VISIBLE);
    mItemWLevelGifHolder.get().setVisibility(View.VISIBLE);
    mItemWLevelNoGifHolder.get().setVisibility(View.GONE);
    WealthyLevelManager.INSTANCE.put(mUserId, wealthLv);
    WealthyLevelManager.INSTANCE.renderWealthUI((ViewGroup) mItemWLevelGifHolder.get(), mUserId);
    animSet.start();
  }

  /**
   * Plain banner, with the reverse visibility choice of startRemoteAnim. The work is posted to
   * ApplicationUtils.mMainHandler and the null check runs when the post executes, so a run is
   * skipped if the views were collected in between.
   */
  private void startLocalAnim() {
    ApplicationUtils.mMainHandler.post(() -> {
      if (mItemHolder.get() == null || mGifItemHolder.get() == null) {
        return;
      }
      mItemWLevelGifHolder.get().setVisibility(View.GONE);
      mItemWLevelNoGifHolder.get().setVisibility(View.VISIBLE);
      WealthyLevelManager.INSTANCE.put(mUserId, wealthLv);
      WealthyLevelManager.INSTANCE.renderWealthUI((ViewGroup) mItemWLevelNoGifHolder.get(), mUserId);
      mItemHolder.get().setVisibility(View.VISIBLE);
      mGifItemHolder.get().setVisibility(View.GONE);
      animSet.start();
    });
  }


  /**
   * Loads through Glide with the application context into a CustomTarget; if the root view is
   * gone, the callback is never invoked. A null or recycled bitmap is reported as a failure.
   */
  void loadBitmap(String url, ImageLoaderCallBack callback) {
    View view = mAnimRootView.get();
    if (view == null) {
      return;
    }
    Glide.with(view.getContext().getApplicationContext())
        .asBitmap()
        .load(url)
        .into(new CustomTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource,
              @Nullable Transition<? super Bitmap> transition) {
            LogzTagUtils.setTag("com/dorvinia/squeak/live/common/manager/EntryPlayManager$3");
            LogzTagUtils.d(LOG_TAG + " onCompleted");
            if (callback == null) {
              return;
            }
            if (resource == null || resource.isRecycled()) {
              callback.onLoadFail();
            } else {
              callback.onResourceReady(resource);
            }
          }


          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {

          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            if (callback == null) {
              return;
            }
            callback.onLoadFail();
          }
        });
  }

  /**
   * Builds a nine-patch whose stretchable horizontal region is the 4 px around the centre, for
   * example x 148 to 152 for a 300 px image, so the banner widens without distorting its ends; if
   * that fails, the plain bitmap is used.
   */
  private void setBG(Bitmap bitmap, View view) {
    try {
      view.setBackground(
          new NinePatchBuilder(view.getResources(), bitmap)
              .addXRegionPoints(bitmap.getWidth() / 2 - 2, bitmap.getWidth() / 2 + 2).build());
    } catch (Exception e) {
      e.printStackTrace();
      try {
        Drawable drawable = new BitmapDrawable(bitmap);
        view.setBackground(drawable);
      } catch (Exception e1) {
      }
    }
  }

  /**
   * Result interface for loadBitmap, shared by the background load and the portrait load.
   */
  interface ImageLoaderCallBack {
    void onLoadFail();

    void onResourceReady(Bitmap resource);
  }
}
