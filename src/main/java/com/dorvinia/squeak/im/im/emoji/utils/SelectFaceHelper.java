/*
 * Builds and drives the chat emoji panel, which has up to three tabs: built-in emoji, hot stickers
 * and GIFs. The constructor loads the built-in emoji table into a list, turns it into a one-page
 * grid, pages the hot sticker list into grids of eight, and then wires the tab buttons. Tab
 * buttons switch panes by toggling visibility and backgrounds. Taps are turned into calls on an
 * OnFaceOprateListener set after construction. When the server-synced flag enables GIFs, a
 * ChatEmjioBlock takes over the GIF pane and the GIF tab is selected at startup.
 */
package com.dorvinia.squeak.im.im.emoji.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.common.base.manager.emoji.WeShineEmojiManager;
import com.dorvinia.squeak.common.base.utils.CollectionUtils;
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.emoji.EmojiParser;
import com.dorvinia.squeak.common.base.utils.emoji.MsgFaceUtils;
import com.dorvinia.squeak.common.base.utils.emoji.adapter.ChatFaceAdapter;
import com.dorvinia.squeak.common.base.utils.emoji.adapter.NormalEmojiViewPagerAdapter;
import com.dorvinia.squeak.common.base.utils.emoji.model.MsgEmojiModel;
import com.dorvinia.squeak.common.base.view.banner.NormalIndicator;
import com.dorvinia.squeak.common.base.view.banner.PageBean;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.view.EmojiGridViewAdapter;
import com.dorvinia.squeak.im.im.view.EmojiViewPagerAdapter;
import com.dorvinia.squeak.im.im.view.block.ChatEmjioBlock;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SelectFaceHelper {
    private Context mContext;
    private LayoutInflater mInflater;
    private View mFaceView;
    private ViewPager vpFace;
    private View flDelete;
    private NormalIndicator vIndicatorFace;
    private NormalIndicator vIndicatorHot;

    private ViewPager vpHotEmojis;
    private List<EmojiGridViewAdapter> hotEmojisAdapters;
    public List<List<MsgEmojiModel>> mPageEmojiDatas;
    private EmojiViewPagerAdapter mEmojiAdapter;
    private List<GridView> gridList;
    private List<ChatFaceAdapter> chatFaceAdapters;

    private View lyGifList;

    private int current = 0;

    private List<MsgEmojiModel> mMsgEmojiData;
    /**
     * Number of real cells per page used by getData; a delete cell is added after these.
     */
    private int pageSize = 20;
    private RelativeLayout rlNormalEmoji;
    private RelativeLayout rlHotEmoji;
    private RelativeLayout rlGIFEmoji;
    private ArrayList<View> pageViews;
    private OnFaceOprateListener mOnFaceOprateListener;
    private ArrayList<ImageView> pointViews;
    private ChatEmjioBlock chatEmjioBlock;
    private View ivGifPowerBy;
    private IM5ConversationType mIM5ConversationType;
    private long mTargetId;

    /**
     * The view must contain every id looked up below, and when GIFs are enabled the context must
     * be a BaseActivity because of the cast.
     */
    public SelectFaceHelper(Context context, View view, IM5ConversationType IM5ConversationType, long targetId) {
        mMsgEmojiData = new ArrayList<MsgEmojiModel>();
        mPageEmojiDatas = new ArrayList<List<MsgEmojiModel>>();
        gridList = new ArrayList<>();

        this.mFaceView = view;
        mContext = context;
        mIM5ConversationType = IM5ConversationType;
        mTargetId = targetId;
        mInflater = LayoutInflater.from(context);
        rlNormalEmoji = mFaceView.findViewById(R.id.rlNormalEmoji);
        rlHotEmoji = mFaceView.findViewById(R.id.rlHotEmoji);
        rlGIFEmoji = mFaceView.findViewById(R.id.rlGifEmoji);

        vIndicatorFace = mFaceView.findViewById(R.id.vIndicatorFace);
        vIndicatorFace.setVisibility(View.GONE);
        vIndicatorHot = mFaceView.findViewById(R.id.vIndicatorHot);

        vpFace = (ViewPager) mFaceView.findViewById(R.id.vpFace);
        flDelete = mFaceView.findViewById(R.id.flDelete);

        vpHotEmojis = (ViewPager) mFaceView.findViewById(R.id.vpHotEmojis);
        lyGifList = mFaceView.findViewById(R.id.lyGifList);
        ivGifPowerBy = mFaceView.findViewById(R.id.ivGIFEmojiPowerBy);

        // parseData fills mMsgEmojiData before initView hands that same list to the grid adapter,
        // so the grid sees the loaded entries when it is first built.
        parseData();
        initView();

        //初始化GIF表情view
        if (SyncServerInfoManager.getInstance().getSyncServerInfo().openGifBag) {
            // Each provider method reads mOnFaceOprateListener when it is called, not when it is
            // created, so a listener set later through setFaceOpreateListener is the one the block
            // reaches.
            chatEmjioBlock = new ChatEmjioBlock(((BaseActivity) context), mFaceView, new ChatEmjioBlock.IProvider() {
                @Override
                public void showPlane() {
                    mOnFaceOprateListener.showEmoji();
                }

                @Override
                public void dismissPlane() {
                    mOnFaceOprateListener.dismissEmoji();
                }

                @NonNull
                @Override
                public IM5ConversationType getIM5ConversationType() {
                    return mIM5ConversationType;
                }

                @Override
                public long getTargetId() {
                    return mTargetId;
                }

                @NotNull
                @Override
                public OnFaceOprateListener getOnFaceOperateListener() {
                    return mOnFaceOprateListener;
                }
            });
            // This runs the GIF tab handler defined in initView. isAutoSelectGif still holds its
            // initial true here, so this startup selection logs no click event, and the handler
            // then clears the flag for real taps.
            rlGIFEmoji.performClick();
            ivGifPowerBy.setVisibility(View.VISIBLE);
        } else {
            rlGIFEmoji.setVisibility(View.GONE);
            ivGifPowerBy.setVisibility(View.GONE);
        }
    }

    /**
     * 填充数据
     *
     * @param page:第几页
     */
    private List<MsgEmojiModel> getData(int page) {
        // Slices one page and pads it to a fixed 21 entries. For example, with 45 emoji, page 2
        // gives start 40 and end 60, which is clamped to 45. That yields 5 real entries, 15 blank
        // ones and the delete entry. startIndex must not exceed the list size, or subList throws.
        int startIndex = page * pageSize;
        int endIndex = startIndex + pageSize;
        if (endIndex > mMsgEmojiData.size()) {
            endIndex = mMsgEmojiData.size();
        }
        List<MsgEmojiModel> list = new ArrayList<MsgEmojiModel>();
        list.addAll(mMsgEmojiData.subList(startIndex, endIndex));
        if (list.size() < pageSize) {
            //全部用空数据填充
            for (int i = list.size(); i < pageSize; i++) {
                MsgEmojiModel entry = new MsgEmojiModel();
                list.add(entry);
            }
        }
        // After padding, the list is exactly pageSize long, so the delete entry is always appended
        // as the last cell.
        if (list.size() == pageSize) {
            MsgEmojiModel entry = new MsgEmojiModel();
            entry.setId(R.drawable.im_face_delete_select);
            list.add(entry);
        }
        return list;
    }

    private void initView() {

        initViewPager();
        // The standalone delete button and the grid's delete cell both end in onFaceDeleted.
        flDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFaceOprateListener != null) {
                    mOnFaceOprateListener.onFaceDeleted();
                }
            }
        });
        rlNormalEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlNormalEmoji.setBackgroundResource(R.drawable.base_shape_f5f5f5_oval);
                rlHotEmoji.setBackground(null);
                vpFace.setVisibility(View.VISIBLE);
                flDelete.setVisibility(View.VISIBLE);
                vIndicatorFace.setVisibility(View.GONE);
                vpHotEmojis.setVisibility(View.GONE);
                vIndicatorHot.setVisibility(View.GONE);
                lyGifList.setVisibility(View.GONE);
                rlGIFEmoji.setBackground(null);
                ivGifPowerBy.setVisibility(View.GONE);
                // The view_source value is "groupIm" for GROUP conversations and "im" for every
                // other type.
                ZYUmsAgentUtil.onEvent("$AppClick",
                        "exclusive_id", "AC2021122402",
                        "$element_name", "表情tab",
                        "$title", "聊天室-表情弹窗",
                        "page_type", "chat",
                        "page_business_id", mTargetId,
                        "view_source", mIM5ConversationType == IM5ConversationType.GROUP ? "groupIm" : "im",
                        "element_business_content", "emoji");
            }
        });
        rlHotEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows only the hot sticker pager and hides the emoji pager, the delete button,
                // both indicators, the GIF list and the attribution view.
                rlGIFEmoji.setBackgroundResource(R.drawable.base_shape_f5f5f5_oval);
                rlHotEmoji.setBackground(null);
                rlNormalEmoji.setBackground(null);
                vpFace.setVisibility(View.GONE);
                flDelete.setVisibility(View.GONE);
                vIndicatorFace.setVisibility(View.GONE);
                vpHotEmojis.setVisibility(View.VISIBLE);
                vIndicatorHot.setVisibility(View.GONE);
                lyGifList.setVisibility(View.GONE);
                ivGifPowerBy.setVisibility(View.GONE);
                ZYUmsAgentUtil.onEvent("EVENT_CHAT_CHATROOM_EXPRESSION_HOT_CLICK");
            }
        });
        rlGIFEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivGifPowerBy.setVisibility(View.VISIBLE);
                rlGIFEmoji.setBackgroundResource(R.drawable.base_shape_f5f5f5_oval);
                rlNormalEmoji.setBackground(null);
                rlHotEmoji.setBackground(null);
                vpFace.setVisibility(View.GONE);
                flDelete.setVisibility(View.GONE);
                vIndicatorFace.setVisibility(View.GONE);
                vpHotEmojis.setVisibility(View.GONE);
                vIndicatorHot.setVisibility(View.GONE);
                lyGifList.setVisibility(View.VISIBLE);
                // Only user taps are logged here; the programmatic click from the constructor is
                // skipped by the flag.
                if (!isAutoSelectGif) {
                    ZYUmsAgentUtil.onEvent("$AppClick",
                            "exclusive_id", "AC2021122402",
                            "$element_name", "表情tab",
                            "$title", "聊天室-表情弹窗",
                            "page_type", "chat",
                            "page_business_id", mTargetId,
                            "view_source", mIM5ConversationType == IM5ConversationType.GROUP ? "groupIm" : "im",
                            "element_business_content", "gif");
                }
                isAutoSelectGif = false;
            }
        });

        // The hot tab is shown only when WeShine is enabled. Its pager is still set up in
        // initViewPager either way.
        if (WeShineEmojiManager.getInstance().isEnableWeShine()) {
            rlHotEmoji.setVisibility(View.VISIBLE);
        } else {
            rlHotEmoji.setVisibility(View.GONE);
        }
    }

    private void initViewPager() {
        pageViews = new ArrayList<View>();
        chatFaceAdapters = new ArrayList<>();

        // All built-in emoji go into a single GridView, so vpFace has one page and its indicator
        // stays hidden.
        GridView gridView = (GridView) mInflater.inflate(R.layout.view_msg_face_gridview, null);
        ChatFaceAdapter chatFaceAdapter = new ChatFaceAdapter(mContext, mMsgEmojiData);
        gridView.setSelector(R.drawable.transparent_background);
        gridView.setAdapter(chatFaceAdapter);
        // The adapter's list position must match the pager page, because the click listener looks
        // adapters up by vpFace.getCurrentItem().
        chatFaceAdapters.add(chatFaceAdapter);
        // The listener fields are assigned by field initializers, which run before the constructor
        // body, so they are already set here.
        gridView.setOnItemClickListener(mNormalEmojiClickListener);
        pageViews.add(gridView);
        NormalEmojiViewPagerAdapter normalRoomEmojiViewPagerAdapter = new NormalEmojiViewPagerAdapter(pageViews);
        vpFace.setAdapter(normalRoomEmojiViewPagerAdapter);

        //顶部指示灯
        PageBean pageBean = new PageBean.Builder<ArrayList<View>>().setDataObjects(pageViews).builder();
        vIndicatorFace.addPagerData(pageBean, vpFace);

        List<WeShineEmotion> hotEmojis = WeShineEmojiManager.getInstance().getHotEmotions();
        // Pages are built only when gridList is still empty and the hot list exists. If the hot
        // list is null, mEmojiAdapter and hotEmojisAdapters are not assigned here.
        if (CollectionUtils.isNullOrEmpty(gridList) && hotEmojis != null) {
            hotEmojisAdapters = new ArrayList<>();
            // Ceiling division into pages of eight stickers. For example, 17 stickers give 17 / 8
            // = 2 with a remainder, so 3 pages.
            int pageNums = (hotEmojis.size() % 8 == 0) ? (hotEmojis.size() / 8) : (hotEmojis.size() / 8 + 1);

            for (int i = 0; i < pageNums; i++) {
                GridView gv = new GridView(mContext);
                // Each adapter gets the whole list plus its page number, and four columns lay out
                // each page of eight.
                EmojiGridViewAdapter emojiAdapter = new EmojiGridViewAdapter(hotEmojis, i);
                gv.setNumColumns(4);
                gv.setAdapter(emojiAdapter);
                gv.setOnItemClickListener(mEmojiClickListener);
                // Adapters are added in page order so that hotEmojisAdapters.get(pager position)
                // finds the grid the user tapped.
                hotEmojisAdapters.add(emojiAdapter);
                gridList.add(gv);
            }

            mEmojiAdapter = new EmojiViewPagerAdapter();
            mEmojiAdapter.add(gridList);
        }

        vpHotEmojis.setAdapter(mEmojiAdapter);
        //顶部指示灯
        PageBean pageBeanHot = new PageBean.Builder<List<GridView>>().setDataObjects(gridList).setIndicator(vIndicatorHot).builder();
        vIndicatorHot.addPagerData(pageBeanHot, vpHotEmojis);
    }

    //解析表情数据
    private void parseData() {
        // Each nonzero id in faceImgs becomes an entry paired by index with faceImgNames. Any
        // exception is swallowed, so the entries added before it stay in the list.
        try {
            int length = MsgFaceUtils.faceImgs.length;
            for (int i = 0; i < length; i++) {
                int faceId = MsgFaceUtils.faceImgs[i];
                if (faceId != 0) {
                    MsgEmojiModel entry = new MsgEmojiModel();
                    entry.setId(faceId);
                    entry.setCharacter(MsgFaceUtils.faceImgNames[i]);
                    mMsgEmojiData.add(entry);
                }
            }
        } catch (Exception e) {
        }
    }

    private AdapterView.OnItemClickListener mNormalEmojiClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // vpFace has one page, so the index is 0 in practice.
            int index = vpFace.getCurrentItem();
            ChatFaceAdapter faceAdapter = chatFaceAdapters.get(index);
            MsgEmojiModel selectedEntry = (MsgEmojiModel) faceAdapter.getItem(position);
            int resId = selectedEntry.getId();
            // A delete cell reports a deletion. It still goes through the character check below,
            // and only produces a selection if its character is set.
            if (resId == R.drawable.im_face_delete_select) {
                if (mOnFaceOprateListener != null) {
                    mOnFaceOprateListener.onFaceDeleted();
                }
            }
            // Cells without a character, such as padding cells, produce no selection. Otherwise
            // the character is converted and wrapped with the face drawable into a
            // SpannableString.
            if (selectedEntry.getCharacter() != null) {
                String content = EmojiParser.getInstance(mContext).convertEmoji(selectedEntry.getCharacter());
                SpannableString emoji = EmojiParser.getInstance(mContext).addFace(mContext, resId, content);
                if (mOnFaceOprateListener != null) {
                    mOnFaceOprateListener.onFaceSelected(emoji);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mEmojiClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int index = vpHotEmojis.getCurrentItem();
            // The current pager page selects the adapter, and that adapter maps the tapped
            // position to a WeShineEmotion.
            EmojiGridViewAdapter gridAdapter = hotEmojisAdapters.get(index);
            WeShineEmotion selectedEntry = (WeShineEmotion) gridAdapter.getItem(position);
            if (mOnFaceOprateListener != null) {
                mOnFaceOprateListener.onClickHotEmoji(selectedEntry);
            }
        }
    };

    /**
     * Forwards panel visibility to the GIF block only when GIFs were enabled at construction.
     */
    public void onVisible(int visibility) {
        if (chatEmjioBlock != null) {
            chatEmjioBlock.onPlaneVisible(visibility);
        }
    }

    /**
     * Starts true so that only the constructor's programmatic GIF tab click skips analytics. The
     * first run of the GIF handler sets it to false for good.
     */
    private boolean isAutoSelectGif = true;

    public void setFaceOpreateListener(OnFaceOprateListener onFaceOperateListener) {
        this.mOnFaceOprateListener = onFaceOperateListener;
    }

    /**
     * Callbacks for the panel's host. Most are invoked from this class; showEmoji, dismissEmoji
     * and the listener itself reach ChatEmjioBlock through its provider.
     */
    public interface OnFaceOprateListener {
        void onFaceSelected(SpannableString faceName);

        void onFaceDeleted();

        void onClickHotEmoji(WeShineEmotion weShineEmotion);

        /**
         * Not called in this class. The listener is handed to ChatEmjioBlock through
         * getOnFaceOperateListener.
         */
        void onClickGIFImg(GIFObject gifItem);

        void showEmoji();

        void dismissEmoji();
    }
}
