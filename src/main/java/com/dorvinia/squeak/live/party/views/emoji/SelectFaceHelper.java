/*
 * Builds the face list once, in the constructor: each non-zero drawable id in
 * MsgFaceUtils.faceImgs becomes a model paired with the name at the same index, and one delete
 * model is appended last. Only when the given view is a ViewGroup and the context is non-null are
 * its children replaced by a seven-column grid over that list. Otherwise the list is built but
 * nothing is shown. Taps go through onFaceClick to the listener from setFaceOpreateListener, and
 * taps before a listener is set are dropped.
 */
package com.dorvinia.squeak.live.party.views.emoji;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.dorvinia.squeak.common.base.utils.emoji.EmojiParser;
import com.dorvinia.squeak.common.base.utils.emoji.MsgFaceUtils;
import com.dorvinia.squeak.common.base.utils.emoji.adapter.ChatFaceAdapter;
import com.dorvinia.squeak.common.base.utils.emoji.model.MsgEmojiModel;
import com.dorvinia.squeak.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's emoji panel: a grid of the built-in faces, ending in a delete cell, put into the
 * given panel view. A tapped face is handed over as the span to insert; the delete cell asks to
 * remove the face before the cursor.
 */
public class SelectFaceHelper {

    public interface OnFaceOperateListener {
        void onFaceSelected(SpannableString spanEmojiStr);

        void onFaceDeleted();
    }

    private static final int COLUMNS = 7;

    private final Context mContext;
    private final List<MsgEmojiModel> mFaces = new ArrayList<>();
    private OnFaceOperateListener mOnFaceOperateListener;

    public SelectFaceHelper(Context context, View view) {
        mContext = context;
        // faceImgs and faceImgNames are read at the same index, so faceImgNames must be at least
        // as long as faceImgs.
        for (int i = 0; i < MsgFaceUtils.faceImgs.length; i++) {
            if (MsgFaceUtils.faceImgs[i] != 0) {
                MsgEmojiModel face = new MsgEmojiModel();
                face.setId(MsgFaceUtils.faceImgs[i]);
                face.setCharacter(MsgFaceUtils.faceImgNames[i]);
                mFaces.add(face);
            }
        }
        // The delete cell gets no character; onFaceClick tells it apart by its drawable id alone.
        MsgEmojiModel delete = new MsgEmojiModel();
        delete.setId(R.drawable.im_face_delete_select);
        mFaces.add(delete);
        if (view instanceof ViewGroup && context != null) {
            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new ChatFaceAdapter(context, mFaces));
            // position indexes mFaces directly, in the same order the adapter shows, so the delete
            // cell is always the last position.
            grid.setOnItemClickListener((parent, itemView, position, id) -> onFaceClick(mFaces.get(position)));
            ((ViewGroup) view).removeAllViews();
            ((ViewGroup) view).addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void onFaceClick(MsgEmojiModel face) {
        if (mOnFaceOperateListener == null) {
            return;
        }
        if (face.getId() == R.drawable.im_face_delete_select) {
            mOnFaceOperateListener.onFaceDeleted();
        } else if (face.getCharacter() != null) {
            EmojiParser parser = EmojiParser.getInstance(mContext);
            mOnFaceOperateListener.onFaceSelected(
                    parser.addFace(mContext, face.getId(), parser.convertEmoji(face.getCharacter())));
        }
    }

    public void setFaceOpreateListener(OnFaceOperateListener onFaceOperateListener) {
        mOnFaceOperateListener = onFaceOperateListener;
    }
}
