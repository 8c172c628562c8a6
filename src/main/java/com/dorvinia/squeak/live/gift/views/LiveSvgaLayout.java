/*
 * Plays full-screen SVGA gift animations inside a ConstraintLayout, with a text tip showing
 * sender, receiver, gift name and a running "xN" combo count. loadAnim validates the effect and
 * gets an SVGAVideoEntity, from a per-path cache or by parsing the local file. parseConfig then
 * loads a JSON layout config, cached per config path and read on an IO thread when not cached.
 * startTextAnimAndSvgaAnim sizes and places the views, fills image slots and starts playback. The
 * SVGACallback's onFinished replays the animation while the combo count is below its target, then
 * asks the presenter to close the view. mLiveWebAnimEffect, currentShowNumber and mConstraintSet
 * are shared by all these steps, so loadAnim must run before any of them.
 */
package com.dorvinia.squeak.live.gift.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.dorvinia.cylavik.library.LZImageLoader;
import com.dorvinia.cylavik.library.glide.listener.ImageLoadingListener;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.svga.LiveSvgaImageView;
import com.dorvinia.cylavik.svga.SVGADrawable;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.common.base.utils.DisplayUtil;
import com.dorvinia.squeak.live.common.manager.PartyUserInfoManager;
import com.dorvinia.squeak.live.gift.manager.PartyGiftEffectManager;
import com.dorvinia.squeak.live.gift.manager.SvgaPlayManager;
import com.dorvinia.squeak.live.gift.models.bean.LiveBigGiftComponent;
import com.dorvinia.squeak.live.gift.models.bean.PartyGiftEffect;
import com.dorvinia.squeak.live.party.models.bean.User;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the view side of LiveBigGiftComponent; the presenter set through setPresenter must be
 * non-null before loadAnim runs, because every failure path calls mPresenter.closeSvgaView()
 * without a null check.
 */
public class LiveSvgaLayout extends ConstraintLayout implements LiveBigGiftComponent.IView {
    private static final int ANIM_DURATION = 3000; //送礼物标题字体出现的时间（单位：ms）
    private static final int DOUBLECLICKED_ANIM_DURATION = 1000; // 连击后播放动画的时间（单位：ms）

    /**
     * Main gift animation view; its callback drives the combo replay loop, and its drawable is
     * rebuilt for every effect in rendViewAfterReadConfig.
     */
    LiveSvgaImageView svgaImageView;
    /**
     * Only stopped in closeView; nothing shown here loads or plays it.
     */
    SVGAImageView     mountSvgaImage;
    LiveSvgaGiftTipLayout giftTipLayout;

    /**
     * Screen size is read once in initView, so later size changes are not picked up by the layout
     * math in rendViewWiftConfig.
     */
    private SVGAParser           svgaParser;
    private int                  mScreenWidth;
    private int                  mScreenHeight;
    /**
     * Margin in dp between the tip and the animation or the top edge, converted to px with
     * DisplayUtil.dip2px at each use.
     */
    private int                  maginDp = 20;
    /**
     * Width divided by height of the current SVGA video, recomputed for each effect in
     * rendViewAfterReadConfig.
     */
    private double               mScale = 1;
    /**
     * True while an effect is on screen; triggerDoubleHit and isAppendAnimEffect only act when it
     * is set.
     */
    private boolean              mShowState;
    /**
     * Number currently shown after "x" in the tip; set by startTextAnimation and advanced by step
     * in onFinished and triggerDoubleHit.
     */
    private int                  currentShowNumber;
    private SVGAVideoEntity      mSVGAVideoEntity;
    private SVGADrawable         mSVGADrawable;
    private PartyGiftEffect mLiveWebAnimEffect;
    private LiveBigGiftComponent.IPresenter mPresenter;
    /**
     * Holds the bitmaps for named image slots; it is the same object handed to SVGADrawable, so
     * bitmaps set later by the async image loads still reach the drawing.
     */
    private SVGADynamicEntity    mDynamicItem;
    private SvgaPlayManager.ConfigBuild    mConfigBuild;
    /**
     * Rebuilt empty in every loadAnim call; rendLocalSendGiftTips and rendViewWiftConfig add
     * constraints to it and apply it to this layout.
     */
    private ConstraintSet        mConstraintSet;
    /**
     * Parsed SVGA videos keyed by the effect's local file path, so repeating the same gift skips
     * parsing.
     */
    private Map<String,SVGAVideoEntity> mCacheSvgaEntityMap = new HashMap<>();
    /**
     * Layout configs keyed by config file path; only configs read from a file are stored, so a
     * missing file is looked for again next time.
     */
    private Map<String,GiftLayoutConfig> mGiftLayoutConfigMap = new HashMap<>();

    public LiveSvgaLayout(Context context) {
        this(context, null);
    }

    public LiveSvgaLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSvgaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared playback listener; only onFinished does any work, and because loops is set to 1 it
     * runs once per startAnimation call.
     */
    private SVGACallback mSvgaCallback = new SVGACallback() {
        @Override
        public void onPause() {

        }

        // Combo loop. Example with base 1, step 1 and count 3: the tip starts at x1; the first
        // finish raises it to 2, which is below 3, so the tip shows x2 and playback restarts with
        // the 1000 ms duration. The next finish raises it to 3, which is not below 3, so the tip
        // shows x3 and playback restarts with duration 0. The last finish fails the outer check
        // and closes the view through the presenter.
        @Override
        public void onFinished() {
            LogzTagUtils.e("LiveSvgaLayout onFinished======= " + currentShowNumber);
            // 判断此次连击是否结束,没有结束,重新播放动画,显示数值做对应的增加
            if (mLiveWebAnimEffect != null && mLiveWebAnimEffect.getLiveGiftRepeatEffect() != null && currentShowNumber < mLiveWebAnimEffect
                    .getLiveGiftRepeatEffect().getCount()) {
                // The step is added before the bound check below, so a step that jumps past count
                // still shows that last number once before closing.
                LogzTagUtils.e("LiveSvgaLayout ======= mLiveWebAnimEffect.propCount"+ mLiveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
                currentShowNumber += mLiveWebAnimEffect.getLiveGiftRepeatEffect().getStep();
                LogzTagUtils.e("LiveSvgaLayout ======= 2 " + currentShowNumber);
                // Below the target the shorter DOUBLECLICKED_ANIM_DURATION is used for the replay;
                // the final replay passes 0 instead.
                if (currentShowNumber < mLiveWebAnimEffect.getLiveGiftRepeatEffect().getCount()) {
                    giftTipLayout.setGiftTip(mLiveWebAnimEffect.getLiveGiftEffectResource().getSenderName(),
                            mLiveWebAnimEffect.getLiveGiftEffectResource().getReceiverName(),
                            mLiveWebAnimEffect.getLiveGiftEffectResource().getGiftName(),
                            "x" + currentShowNumber);
                    if (mSVGAVideoEntity != null) {
                        svgaImageView.setGivenDuration(DOUBLECLICKED_ANIM_DURATION);
                        svgaImageView.startAnimation();
                    }
                } else {
                    giftTipLayout.setGiftTip(mLiveWebAnimEffect.getLiveGiftEffectResource().getSenderName(),
                            mLiveWebAnimEffect.getLiveGiftEffectResource().getReceiverName(),
                            mLiveWebAnimEffect.getLiveGiftEffectResource().getGiftName(),
                            "x" + currentShowNumber);
                    if (mSVGAVideoEntity != null) {
                        svgaImageView.setGivenDuration(0);
                        svgaImageView.startAnimation();
                    }
                }
            } else {
                // Count reached or no effect left (closeView nulls it). Without a presenter the
                // view stays in its current state.
                LogzTagUtils.e("LiveSvgaLayout ======= mPresenter");
                if (mPresenter != null) {
                    setShowState(false);
                    LogzTagUtils.e("LiveSvgaLayout ======= closeSvgaView");
                    mPresenter.closeSvgaView();
                }
            }
        }

        @Override
        public void onRepeat() {

        }

        @Override
        public void onStep(int frame, double percentage) {

        }
    };


    /**
     * Inflates the content layout into this view, looks up the three children, and starts hidden
     * with a semi-transparent backdrop until startTextAnimation makes it visible.
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_live_svga_content, this);
        svgaImageView = findViewById(R.id.svgaImageView);
        mountSvgaImage= findViewById(R.id.svga_mount);
        giftTipLayout = findViewById(R.id.gift_Tips);

        svgaParser = new SVGAParser(context);
        mScreenWidth = ViewUtils.getDisplayWidth(getContext());
        mScreenHeight = ViewUtils.getDisplayHeight(getContext());

        // The callback must be attached before any playback, or the combo loop in onFinished never
        // runs.
        svgaImageView.setCallback(mSvgaCallback);
        setBackgroundColor(getResources().getColor(R.color.color_80000000));
        setShowState(false);
    }

    /**
     * Gets the layout config for the effect, then plays. A cached config plays at once on the
     * calling thread. Otherwise the file is read on Schedulers.io() and playback resumes on the
     * main thread, so views are only touched on the main thread.
     */
    private void parseConfig(final SVGAVideoEntity entity, final PartyGiftEffect liveWebAnimEffect){
        LogzTagUtils.d("LiveSvgaLayout start parseConfig");
        if(mGiftLayoutConfigMap.get(liveWebAnimEffect.getSvgaConfigUrl()) != null){
            LogzTagUtils.d("LiveSvgaLayout  parseConfig is cache");
            startTextAnimAndSvgaAnim(mGiftLayoutConfigMap.get(liveWebAnimEffect.getSvgaConfigUrl()),entity,liveWebAnimEffect);
        }else {
            // When the config path is not cached, the file is read on the IO thread and delivered
            // to the main thread.
            Observable.just(liveWebAnimEffect.getSvgaConfigUrl())
                    .subscribeOn(Schedulers.io())
                    .map(new Function<String, GiftLayoutConfig>() {
                        @Override
                        public GiftLayoutConfig apply(@NonNull String s) throws Exception {
                            try {
                                // A file that is absent or not a regular file gives null and falls
                                // back to the defaults below, contentMode 0 and textPosition 0,
                                // without caching them.
                                GiftLayoutConfig result = readConfigFile(s);
                                if (result != null) {
                                    LogzTagUtils.d("LiveSvgaLayout  readConfigFile not null");
                                    // The cache is written from the IO thread here, while the
                                    // cached branch above reads it on the calling thread.
                                    mGiftLayoutConfigMap.put(liveWebAnimEffect.getSvgaConfigUrl(), result);
                                } else {
                                    LogzTagUtils.d("LiveSvgaLayout  readConfigFile null");
                                    result = new GiftLayoutConfig();
                                    result.contentMode = 0;
                                    result.textPosition = 0;
                                }
                                return result;
                            } catch (Throwable throwable) {
                                // RxJava 2 does not let map emit null, so returning null after a
                                // read or JSON failure sends the chain to onError rather than
                                // onNext.
                                return null;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<GiftLayoutConfig>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                        }

                        // Runs on the main thread with either the cached-to-be file config or the
                        // default config.
                        @Override
                        public void onNext(@NonNull GiftLayoutConfig config) {
                            startTextAnimAndSvgaAnim(config, entity, liveWebAnimEffect);
                            LogzTagUtils.d("LiveSvgaLayout parseConfig onNext");
                        }

                        // Fallback for a failed read: plays with the default config. These steps
                        // repeat startTextAnimAndSvgaAnim, except that the given duration is reset
                        // after the text animation rather than before it.
                        @Override
                        public void onError(@NonNull Throwable e) {
                            LogzTagUtils.e(e);
                            LogzTagUtils.d("LiveSvgaLayout parseConfig onError");
                            GiftLayoutConfig result = new GiftLayoutConfig();
                            result.contentMode = 0;
                            result.textPosition = 0;
                            rendViewAfterReadConfig(entity, result);
                            if (!liveWebAnimEffect.isLocalSend()) {
                                startTextAnimation(liveWebAnimEffect);
                                svgaImageView.setGivenDuration(0);
                            }
                            if (mSVGAVideoEntity != null) {
                                svgaImageView.startAnimation();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Parses the effect's local SVGA file through SVGAParser; results go to the given completion.
     * Nothing happens when no effect is loaded or the path is not an existing regular file.
     */
    private void parseSvga(final SVGAParser.ParseCompletion parseCompletion) {
        if(mLiveWebAnimEffect == null){
            return;
        }
        // The path comes from getLocalEffectUrl, which loadAnim has already checked is not empty.
        File giftSvgaFile = new File(mLiveWebAnimEffect.getLocalEffectUrl());
        if (giftSvgaFile.exists() && giftSvgaFile.isFile()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(giftSvgaFile);
                // The path string itself is passed to the parser; the opened stream only serves to
                // raise FileNotFoundException early, which closes the view.
                svgaParser.parse(mLiveWebAnimEffect.getLocalEffectUrl(), parseCompletion);
            } catch (FileNotFoundException e) {
                LogzTagUtils.e(e);
                setShowState(false);
                mPresenter.closeSvgaView();
            }
        }
    }

    /**
     * Reads the whole file as UTF-8 and turns it into a GiftLayoutConfig through fromJsonObject.
     * Returns null when the path is not an existing regular file. IO and JSON errors propagate to
     * the Rx map, which catches them.
     */
    @Nullable
    private GiftLayoutConfig readConfigFile(String configFilePath) throws IOException, JSONException {
        File file = new File(configFilePath);
        if(file.exists() && file.isFile()){
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            InputStreamReader streamReader = new InputStreamReader(inputStream, "UTF-8");
            BufferedReader reader = new BufferedReader(streamReader);
            StringBuilder sBuffer = new StringBuilder();
            String tempLine;
            // Lines are joined without separators, which JSON parsing tolerates because line
            // breaks are only whitespace there.
            while ((tempLine = reader.readLine()) != null) {
                sBuffer.append(tempLine);
            }
            reader.close();
            streamReader.close();
            JSONObject object = new JSONObject(sBuffer.toString());
            return GiftLayoutConfig.fromJsonObject(object);
        }
        return null;
    }

    /**
     * Layout for gifts sent from this device: the tip is shown centered horizontally, 180 dp above
     * the bottom edge, before the SVGA is parsed, so text and animation appear together.
     */
    private void rendLocalSendGiftTips(){
        // 本地赠送时候, 效果(播放动画 和 显示赠送信息) 同时进行
        giftTipLayout.setVisibility(VISIBLE);
        mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                DisplayUtil.dip2px(getContext(), 180));
        mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
        // Applies the constraints at once. rendViewWiftConfig later adds the SVGA constraints to
        // the same set and skips tip placement for local sends, so this position is kept.
        mConstraintSet.applyTo(this);
    }

    /**
     * Prepares one effect for playback, in order: compute the aspect ratio, lay out the views,
     * store the entity, fill the dynamic slots, set a new drawable and set loops to 1. The entity
     * must be stored before callers check mSVGAVideoEntity to decide whether to start.
     */
    private void rendViewAfterReadConfig(SVGAVideoEntity entity, GiftLayoutConfig config){
        // Example: a 1500x750 video gives a scale of 2, which rendViewWiftConfig uses to size the
        // view.
        mScale = entity.getVideoSize().getWidth() / entity.getVideoSize().getHeight();
        rendViewWiftConfig(config, mScale);
        mSVGAVideoEntity = entity;
        // 设置标签动态图像
        mDynamicItem = new SVGADynamicEntity();
        analyticalDynamicSvga(config);
        mSVGADrawable = new SVGADrawable(mSVGAVideoEntity, mDynamicItem);
        svgaImageView.setImageDrawable(mSVGADrawable);
        // One loop per startAnimation, so onFinished fires after each pass and can decide whether
        // to replay or close.
        svgaImageView.setLoops(1);
    }

    /**
     * Fills the named image slots of the dynamic entity. Slot names come from config.imageKeys
     * plus the keys of the effect's svgaKeyImages map. "sender", "receiver" and "gift" take their
     * images from the effect or the user manager; any other key takes its URL from svgaKeyImages.
     */
    private void analyticalDynamicSvga(GiftLayoutConfig config){
        if(mLiveWebAnimEffect == null){
            return;
        }
        if (mLiveWebAnimEffect.getSvgaKeyImages() != null && !mLiveWebAnimEffect.getSvgaKeyImages().isEmpty()) {
            if (config.imageKeys == null) {
                config.imageKeys = new ArrayList<>();
            }
            // The keys are appended to the config object itself; when that config is cached, later
            // effects with the same config path reuse the list with these keys already in it.
            config.imageKeys.addAll(mLiveWebAnimEffect.getSvgaKeyImages().keySet());
        }
        if (config.imageKeys != null) {
            // Maps each requested URL back to its slot name, because the loader callback only
            // reports the image URI.
            final Map<String, String> urlToKey = new HashMap<>();
            for (String currentKey : config.imageKeys) {
                String url = null;
                if (currentKey.equals("sender")) {
                    url = mLiveWebAnimEffect.getLiveGiftEffectResource().getSenderCover();
                    urlToKey.put(url, "sender");
                } else if (currentKey.equals("receiver")) {
                    // The receiver's portrait comes from the locally known user; an unknown user
                    // gives a null URL and that slot gets no image.
                    User imageUser = PartyUserInfoManager.getInstance().getLiveUser(mLiveWebAnimEffect.getReceiverId());
                    url = imageUser == null ? null : imageUser.getPortrait();
                    urlToKey.put(url, "receiver");
                } else if (currentKey.equals("gift")) {
                    url = mLiveWebAnimEffect.getLiveGiftEffectResource().getImage();
                    urlToKey.put(url, "gift");
                } else {
                    // A custom key without any svgaKeyImages map has no URL source and is skipped.
                    if (mLiveWebAnimEffect.getSvgaKeyImages() == null || mLiveWebAnimEffect.getSvgaKeyImages().isEmpty()) {
                        continue;
                    }
                    url = mLiveWebAnimEffect.getSvgaKeyImages().get(currentKey);
                    urlToKey.put(url, currentKey);
                }
                // Null URLs are still put into urlToKey above, but no load is started for them.
                if (url != null) {
                    final String temp = url;
                    // When the config asks for a size, the resized URL is also mapped to the same
                    // slot, so the callback can resolve whichever URI the loader reports.
                    String newImageUrl = resetImageUrlWithConfig(temp, config);
                    if (newImageUrl != null) {
                        url = newImageUrl;
                        urlToKey.put(newImageUrl, urlToKey.get(temp));
                    }
                    // Loading is asynchronous: bitmaps can arrive after playback has started, and
                    // they show up once set on the shared dynamic entity.
                    LZImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {

                        @Override
                        public void onResourceReady(String imageUri, View view, Bitmap loadedImage) {
                            LogzTagUtils.e(imageUri);
                            // URIs that map to no slot name, or an empty one, are ignored.
                            if (!TextUtils.isNullOrEmpty(urlToKey.get(imageUri))) {
                                mDynamicItem.setDynamicImage(loadedImage, urlToKey.get(imageUri));
                            }
                        }

                        @Override
                        public void onException(String imageUri, View view, Exception e) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Rewrites a size suffix in the URL to the config's imageSize. Example with imageSize 100:
     * "pic_320x320.png" becomes "pic_100x100.png". Returns null for a null config, an imageSize of
     * 0, or a replace error, and callers then keep the original URL.
     */
    private String resetImageUrlWithConfig(String oldImageUrl, GiftLayoutConfig config) {
        if (config == null) {
            return null;
        }
        try {
            if (config.imageSize == 0) {
                return null;
            }
            // Matches an underscore, digits, one or more "x", digits and a dot. replaceAll
            // rewrites every match, and a URL with no match is returned unchanged rather than
            // null.
            String reg = "_[\\d]*x+[\\d]*\\.";
            String newUrl = oldImageUrl.replaceAll(reg, "_" + config.imageSize + "x" + config.imageSize + ".");
            return newUrl;
        } catch (Exception e) {
            LogzTagUtils.e(e);
        }
        return null;
    }


    /**
     * Positions the SVGA view by contentMode and, for effects not sent locally, the tip by
     * textPosition, then applies the set. The SVGA view is always centered horizontally. Example
     * on a 1080x1920 screen with scale 2: newSvgaHeight is 1080/2 = 540 and newSvgaWidth is 1920*2
     * = 3840.
     */
    public void rendViewWiftConfig(GiftLayoutConfig config, double mScale) {
        if (config == null) {
            return;
        }
        int newSvgaHeight = (int) (mScreenWidth / mScale);
        int newSvgaWidth = (int) (mScreenHeight * mScale);
        mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
        mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        // 1 pins to the top and 2 to the bottom, both at full screen width with height from the
        // aspect ratio. 3 fills the screen height with width from the ratio. Any other value,
        // including the default 0, centers vertically at full width.
        switch (config.contentMode) {
            case 1://ABJ_CONTENTMODE_TOP:
                mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.constrainHeight(svgaImageView.getId(), newSvgaHeight);
                mConstraintSet.constrainWidth(svgaImageView.getId(), mScreenWidth);
                break;
            case 2:
                mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                mConstraintSet.constrainHeight(svgaImageView.getId(), newSvgaHeight);
                mConstraintSet.constrainWidth(svgaImageView.getId(), mScreenWidth);
                break;
            case 3://ABJ_CONTENTMODE_SCALE:
                mConstraintSet.connect(svgaImageView.getId(),  ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,  ConstraintSet.BOTTOM);
                mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.constrainHeight(svgaImageView.getId(),  mScreenHeight);
                mConstraintSet.constrainWidth(svgaImageView.getId(),  newSvgaWidth);
                break;
            default:
                mConstraintSet.connect(svgaImageView.getId(),  ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,  ConstraintSet.BOTTOM);
                mConstraintSet.connect(svgaImageView.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                mConstraintSet.constrainHeight(svgaImageView.getId(), newSvgaHeight);
                mConstraintSet.constrainWidth(svgaImageView.getId(), mScreenWidth);
                break;
        }
        // Local sends skip this block because rendLocalSendGiftTips has already placed the tip.
        if(mLiveWebAnimEffect != null && !mLiveWebAnimEffect.isLocalSend()){
            // Every case except 5 centers the tip horizontally with wrap-content size; they differ
            // only in the vertical anchor.
            switch (config.textPosition) {
                case 1://ABJ_TEXTPOSITION_ABOVETOPOFSVGA:
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.BOTTOM, svgaImageView.getId(), ConstraintSet.TOP,
                            DisplayUtil.dip2px(getContext(), maginDp));
                    break;
                case 2:
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP,
                            DisplayUtil.dip2px(getContext(), maginDp));
                    break;
                case 3:
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM,
                            DisplayUtil.dip2px(getContext(), 180));
                    break;
                // Top and bottom are both tied to the parent, so the tip is centered vertically on
                // the screen.
                case 4://ABJ_TEXTPOSITION_SAMEWITHSVGA:
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
                    break;
                // Only hides the tip. startTextAnimation shows it again when the effect has a
                // non-zero transaction id.
                case 5:// ABJ_TEXTPOSITION_HIDE:
                    giftTipLayout.setVisibility(GONE);
                    break;
                // The tip's bottom is aligned with the SVGA view's bottom, using the maginDp
                // margin.
                case 0:// ABJ_TEXTPOSITON_DEFAULT
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.BOTTOM, svgaImageView.getId(), ConstraintSet.BOTTOM,
                            DisplayUtil.dip2px(getContext(), maginDp));
                    break;
                // Unknown positions put the tip just below the SVGA view.
                default:
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
                    mConstraintSet.constrainHeight(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.constrainWidth(giftTipLayout.getId(), ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    mConstraintSet.connect(giftTipLayout.getId(), ConstraintSet.TOP, svgaImageView.getId(), ConstraintSet.BOTTOM,
                            DisplayUtil.dip2px(getContext(), maginDp));
                    break;
            }
        }
        mConstraintSet.applyTo(this);
    }

    public boolean isShowState() {
        return mShowState;
    }

    /**
     * Passing false hides the view at once; true only records the state, and visibility is turned
     * on by startTextAnimation.
     */
    public void setShowState(boolean showState) {
        mShowState = showState;
        LogzTagUtils.e("LiveSvgaLayout = setVisibility " + mShowState);
        if (!mShowState) {
            setVisibility(GONE);
        }
    }

    public void setPresenter(LiveBigGiftComponent.IPresenter presenter) {
        mPresenter = presenter;
    }

    public LiveBigGiftComponent.IPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Entry point for one gift effect. An effect that is null, has no local path, or whose
     * resource type is not 3 closes the view at once. Otherwise it stores the effect, resets the
     * constraint set and, for local sends, shows the tip and text before parsing. It then takes
     * the video from the cache or the parser and continues in parseConfig.
     */
    @Override
    public void loadAnim(PartyGiftEffect liveWebAnimEffect) {
        if (liveWebAnimEffect == null || TextUtils.isNullOrEmpty(liveWebAnimEffect.getLocalEffectUrl())) {
            setShowState(false);
            mPresenter.closeSvgaView();
            LogzTagUtils.d("LiveSvgaLayout mPresenter.closeSvgaView() causeby liveWebAnimEffect == null or liveWebAnimEffect.url is empty");
            return;
        }
        // 3 表示 svga 类型的礼物资源
        if (liveWebAnimEffect.getGiftResourceType() != 3) {
            setShowState(false);
            mPresenter.closeSvgaView();
            LogzTagUtils.d("LiveSvgaLayout mPresenter.closeSvgaView() causeby liveWebAnimEffect.giftResourceType isnt svga");
            return;
        }
        // Stored before parsing because parseSvga and analyticalDynamicSvga read the field rather
        // than the parameter.
        mLiveWebAnimEffect = liveWebAnimEffect;
        mConstraintSet = new ConstraintSet( );
        // Local sends get the 3000 ms given duration and immediate text; remote sends get duration
        // 0 and their text later in startTextAnimAndSvgaAnim.
        if (liveWebAnimEffect.isLocalSend()) {
            svgaImageView.setGivenDuration(ANIM_DURATION);
            rendLocalSendGiftTips();
            startTextAnimation(liveWebAnimEffect);
            LogzTagUtils.d("LiveSvgaLayout start local Text animation");
        }
        // Cleared so that no playback start or combo replay runs until the new entity is set in
        // rendViewAfterReadConfig.
        mSVGAVideoEntity = null;
        final PartyGiftEffect effect = liveWebAnimEffect;
        if(mCacheSvgaEntityMap.get(mLiveWebAnimEffect.getLocalEffectUrl()) != null){
            parseConfig(mCacheSvgaEntityMap.get(mLiveWebAnimEffect.getLocalEffectUrl()),liveWebAnimEffect);
        }else {
            LogzTagUtils.d("LiveSvgaLayout parseSvga");
            // The effect is captured in a final local for the callback, while the cache key uses
            // the field, which closeView may null before parsing ends.
            parseSvga(new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    // Skips caching and playback when closeView ran while the file was being
                    // parsed.
                    if(mLiveWebAnimEffect != null){
                        mCacheSvgaEntityMap.put(mLiveWebAnimEffect.getLocalEffectUrl(),videoItem);
                        parseConfig(videoItem,effect);
                        LogzTagUtils.d("LiveSvgaLayout parseSvga onComplete");
                    }
                }

                @Override
                public void onError() {
                    setShowState(false);
                    mPresenter.closeSvgaView();
                    LogzTagUtils.d("LiveSvgaLayout mPresenter.closeSvgaView() causeby parseSvga onError()");
                }
            });
        }
    }

    /**
     * Lays out and prepares the drawable, adds the text step for effects not sent locally, and
     * then starts playback. Local sends already ran their text step in loadAnim.
     */
    private void startTextAnimAndSvgaAnim(GiftLayoutConfig config,SVGAVideoEntity entity,PartyGiftEffect liveWebAnimEffect){
        rendViewAfterReadConfig(entity,config);
        if (!liveWebAnimEffect.isLocalSend()) {
            // 非本地赠送, 根据配置进行动画播放时候的文本样式UI调整
            LogzTagUtils.d("LiveSvgaLayout startTextAnimAndSvgaAnim not localSend");
            // Reset to 0 before the text step, replacing any duration left over from an earlier
            // effect.
            svgaImageView.setGivenDuration(0);
            startTextAnimation(liveWebAnimEffect);
        }
        if (mSVGAVideoEntity != null) {
            svgaImageView.startAnimation();
        }
    }

    /**
     * Checks with PartyGiftEffectManager whether this transaction may show another combo (the
     * result is used as canAdd) and closes the view if not. Otherwise it makes the view visible,
     * sets the starting count and records the effect's target count for the transaction. Example:
     * a stored value of 5 with step 1 starts at x6; a stored value of 0 starts at the base.
     */
    private void startTextAnimation(PartyGiftEffect liveWebAnimEffect) {
        boolean canAdd = PartyGiftEffectManager.newInstance().isMaxViewSum(
                liveWebAnimEffect.getTransactionId(), liveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
        if (!canAdd) {
            setShowState(false);
            mPresenter.closeSvgaView();
            LogzTagUtils.d("LiveSvgaLayout startTextAnimation setShowState(false) LiveGiftManager.getInstance().isShowedMaxSum");
            return;
        }
        // Set directly instead of through setShowState, which would only record the value; the
        // view is made visible on the next line.
        mShowState = true;
        setVisibility(VISIBLE);
        LogzTagUtils.d("LiveSvgaLayout startTextAnimation setVisibility(VISIBLE)");
        //当transactionId存在，此时giftTip依然不可见的话，将其设置为可见
        if (liveWebAnimEffect.getTransactionId() != 0 && giftTipLayout.getVisibility() == GONE) {
            // Undoes a hide from textPosition 5 or an earlier effect when the gift belongs to a
            // transaction.
            giftTipLayout.setVisibility(VISIBLE);
        }
        if (PartyGiftEffectManager.newInstance().getMaxViewSum(liveWebAnimEffect.getTransactionId()) != 0) {
            currentShowNumber = PartyGiftEffectManager.newInstance()
                    .getMaxViewSum(liveWebAnimEffect.getTransactionId()) + liveWebAnimEffect.getLiveGiftRepeatEffect().getStep();
        } else {
            currentShowNumber = liveWebAnimEffect.getLiveGiftRepeatEffect().getBase();
        }
        giftTipLayout.setGiftTip(liveWebAnimEffect.getLiveGiftEffectResource().getSenderName(),
                liveWebAnimEffect.getLiveGiftEffectResource().getReceiverName(),
                liveWebAnimEffect.getLiveGiftEffectResource().getGiftName(),
                "x" + currentShowNumber);
        // Recorded after the count is shown, so the next effect of the same transaction continues
        // from this target.
        PartyGiftEffectManager.newInstance().addMaxViewSum(liveWebAnimEffect.getTransactionId(), liveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
    }

    /**
     * Extra hit while playing: runs only when the effect's current count is below its target. It
     * marks the effect as at its target, advances the shown count by one step, and restarts
     * playback with the 3000 ms duration.
     */
    @Override
    public void triggerDoubleHit() {
        LogzTagUtils.e("triggerDoubleHit====");
        if (mLiveWebAnimEffect != null && mShowState && mLiveWebAnimEffect.getCurrCount() < mLiveWebAnimEffect.getLiveGiftRepeatEffect().getCount()) {
            // Setting currCount to count makes the guard above fail for later hits on this effect
            // until isAppendAnimEffect raises the count again.
            mLiveWebAnimEffect.setCurrCount(mLiveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
            currentShowNumber += mLiveWebAnimEffect.getLiveGiftRepeatEffect().getStep();
            giftTipLayout.setGiftTip(mLiveWebAnimEffect.getLiveGiftEffectResource().getSenderName(),
                    mLiveWebAnimEffect.getLiveGiftEffectResource().getReceiverName(),
                    mLiveWebAnimEffect.getLiveGiftEffectResource().getGiftName(),
                    "x" + currentShowNumber);
            if (mSVGAVideoEntity != null) {
                svgaImageView.setGivenDuration(ANIM_DURATION);
                svgaImageView.startAnimation();
            }
        }
    }

    /**
     * Returns true when the incoming effect continues the combo on screen, matched by transaction
     * id while visible. Its step and count are copied into the current effect, so onFinished keeps
     * replaying toward the new target instead of a second animation being loaded.
     */
    @Override
    public boolean isAppendAnimEffect(PartyGiftEffect liveWebAnimEffect) {
        if (mShowState && mLiveWebAnimEffect != null && liveWebAnimEffect.getLiveGiftRepeatEffect() != null &&
                mLiveWebAnimEffect.getTransactionId() == liveWebAnimEffect.getTransactionId()) {
            LogzTagUtils.e("isAppendAnimEffect==effect.propStep====" + liveWebAnimEffect.getLiveGiftRepeatEffect().getStep());
            LogzTagUtils.e("isAppendAnimEffect==effect.propCount====" + liveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
            mLiveWebAnimEffect.getLiveGiftRepeatEffect().setStep(liveWebAnimEffect.getLiveGiftRepeatEffect().getStep());
            mLiveWebAnimEffect.getLiveGiftRepeatEffect().setCount(liveWebAnimEffect.getLiveGiftRepeatEffect().getCount());
            return true;
        }
        return false;
    }

    /**
     * Forgets the current effect, so onFinished and later parse results stop acting, and stops
     * both animations. It does not change visibility or mShowState; onFinished and setShowState
     * handle those.
     */
    @Override
    public void closeView(boolean closeNow) {
        mLiveWebAnimEffect = null;
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
        }
        if (mountSvgaImage != null) {
            mountSvgaImage.stopAnimation(true);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
