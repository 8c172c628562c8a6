/*
 * Shows a horizontal strip of suggested emoticons for a chat input and sends the one the user taps
 * to the current chat. The constructor builds the list and adapter, then creates the presenter,
 * and text to match goes to the presenter through checkHotWord. renderEmojis fills the strip from
 * an emoticon group or hides it when given null. A tap hands the chosen emotion's image URLs to
 * the listener as a private-conversation message, then clears the input, empties the adapter and
 * hides the strip. Scroll state changes are forwarded to the presenter.
 */
package com.dorvinia.squeak.im.im.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentezo.im5.agent.common.IMErrorCode;
import com.zentezo.im5.agent.common.UUIDUtil;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.zentezo.im5.sdk.message.IMessage;
import com.zentezo.im5.sdk.message.MessageCallback;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.cylavik.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.LzMultiItemQuickAdapter;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.LzItemDelegate;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.bean.WeShineEmotion;
import com.dorvinia.squeak.im.R;
import com.dorvinia.squeak.im.im.contract.IHotWordEmojiComponent;
import com.dorvinia.squeak.im.im.presenter.HotWordEmojiPresenterImpl;
import com.dorvinia.squeak.im.im.view.items.SearchEmojiItemModel;
import com.dorvinia.zhiya.protocol.ZYIMModelPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class HotWordEmojiViewImpl extends BaseMvpComponent implements IHotWordEmojiComponent.IView {

    private IHotWordEmojiComponent.IPresenter mPresenter = null;
    private EditText etContent;
    private RecyclerView rvEmoji;
    private BaseQuickAdapter mListAdapter;
    /**
     * The chat id as text; it is the target of every emoji sent from this strip.
     */
    private String mTargetIdStr;
    private OnHotWordEmojiListener mOnHotWordEmojiListener;
    private int mAddTag;

    public HotWordEmojiViewImpl(View root, long chatId, int addTag, OnHotWordEmojiListener onHotWordEmojiListener) {
        this.initView(root);
        this.mPresenter = new HotWordEmojiPresenterImpl(this);
        mTargetIdStr = String.valueOf(chatId);
        mAddTag = addTag;
        mOnHotWordEmojiListener = onHotWordEmojiListener;
    }

    /**
     * Runs before the presenter is assigned; the scroll listener reads mPresenter only when a
     * scroll happens, which comes after the constructor has finished.
     */
    private void initView(View root) {
        tryInitEtContent(root);

        rvEmoji = root.findViewById(R.id.rvEmoji);
        // The strip starts hidden and only becomes visible when renderEmojis receives a non-null
        // group.
        rvEmoji.setVisibility(View.GONE);
        rvEmoji.setClickable(true);

        LzItemDelegate<WeShineEmotion> mLzItemDelegate = new LzItemDelegate<WeShineEmotion>() {
            @Override
            public BaseItemModel<WeShineEmotion> onCreateItemModel(ViewGroup parent, int viewType) {
                return new SearchEmojiItemModel(parent, viewType);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemClick(adapter, view, position);
                List<WeShineEmotion> list = (List<WeShineEmotion>) adapter.getData();
                // Guards against a position past the current data; in that case nothing is sent,
                // but the input is still cleared and the strip still hidden below.
                if (list.size() > position) {
                    // A fresh id for each send, passed in the reportId slot of the listener call.
                    String uuid = UUIDUtil.randomUUID().toString();
                    WeShineEmotion weShineEmotion = list.get(position);
                    if (mOnHotWordEmojiListener != null) {
                        // Arguments go by position: the GIF URLs fill the originName and thumbName
                        // slots, the WebP URLs fill the originGif and thumbGif slots, and
                        // refContent is empty. Nothing is sent when no listener was given.
                        mOnHotWordEmojiListener.sendRYEmojiMessage(IM5ConversationType.PRIVATE, mTargetIdStr, weShineEmotion.getOriginGif(), weShineEmotion.getThumbGif(),
                                weShineEmotion.getOriginWebp(), weShineEmotion.getThumbWebp(), "", uuid, new MessageCallback() {
                                    @Override
                                    public void onSuccess(IMessage iMessage) {

                                    }

                                    @Override
                                    public void onError(IMessage iMessage, int i, int i1, String s) {
                                        // The second error code decides the toast: the blacklist
                                        // rejection value or 3 shows the blacklisted message, and
                                        // any other value shows the network error.
                                        if (i1 == IMErrorCode.REJECTED_BY_BLACKLIST.getValue()
                                                || i1 == 3) {
                                            ShowUtils.toast(ResUtil.getString(R.string.other_add_you_to_black_list));
                                        } else {
                                            ShowUtils.toast(ResUtil.getString(R.string.net_error));
                                        }
                                    }

                                    @Override
                                    public void onAttached(IMessage iMessage) {

                                    }
                                });
                    }
                }

                // etContent is null when the root has no view with that id or the view is not an
                // EditText, so the clear is skipped.
                if (etContent != null) {
                    etContent.setText("");
                }
                // Clearing the data as well as hiding the strip means a later renderEmojis always
                // starts from an empty list.
                mListAdapter.setNewData(null);
                rvEmoji.setVisibility(View.GONE);
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(root.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvEmoji.setLayoutManager(linearLayoutManager);

        mListAdapter = new LzMultiItemQuickAdapter<>(mLzItemDelegate);
        // The whole result set arrives in one renderEmojis call, so paging in either direction is
        // turned off.
        mListAdapter.setEnableLoadMore(false);
        mListAdapter.setUpFetchEnable(false);
        // The same delegate serves as the click listener, which is how taps reach onItemClick
        // above.
        mListAdapter.setOnItemClickListener(mLzItemDelegate);
        rvEmoji.setAdapter(mListAdapter);

        rvEmoji.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                mPresenter.scrollStateChanged(newState);
            }
        });
    }

    /**
     * Only assigns the field when the found view really is an EditText; otherwise etContent keeps
     * its null value.
     */
    private void tryInitEtContent(View root) {
        View etContent = root.findViewById(R.id.etContent);
        if (etContent instanceof EditText) {
            this.etContent = (EditText) etContent;
        }
    }

    @Override
    public void checkHotWord(String targetName) {
        mPresenter.checkHotWord(targetName);
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * The presenter is fixed by the constructor; this override leaves it unchanged.
     */
    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void renderEmojis(ZYIMModelPtlbuf.EmoticonGroup emoticonGroup) {
        // A null group hides the strip and drops the old items instead of showing an empty list.
        if (emoticonGroup != null) {
            List<WeShineEmotion> emotions = new ArrayList<>();
            // Each protobuf emoticon is wrapped in a WeShineEmotion, keeping the group's order.
            for (int i = 0; i < emoticonGroup.getEmoticonsCount(); i++) {
                emotions.add(new WeShineEmotion(emoticonGroup.getEmoticons(i)));
            }

            rvEmoji.setVisibility(View.VISIBLE);
            mListAdapter.setNewData(emotions);
            // Jumps back to the first item so a new result set is not shown at the previous scroll
            // offset.
            rvEmoji.scrollToPosition(0);
        } else {
            rvEmoji.setVisibility(View.GONE);
            mListAdapter.setNewData(null);
        }
    }

    /**
     * Implemented by the host screen, which performs the actual send and reports the outcome
     * through the given callback.
     */
    public interface OnHotWordEmojiListener {
        void sendRYEmojiMessage(IM5ConversationType im5ConversationType, String mTargetIdStr, String originName,
                                String thumbName, String originGif, String thumbGif, String refContent, String reportId,
                                MessageCallback messageCallback);
    }
}
