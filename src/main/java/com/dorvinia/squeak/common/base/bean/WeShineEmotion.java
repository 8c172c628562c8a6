package com.dorvinia.squeak.common.base.bean;

import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Column;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.PrimaryKey;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.annotation.Table;
import com.dorvinia.squeak.common.base.utils.database.lib.liteorm.enums.AssignType;

import com.dorvinia.cylavik.ui.recyclerview.adapter.entity.MultiItemEntity;

import org.json.JSONObject;

/**
 * One hot emotion of the WeShine sticker group. The server sends each emoticon as a JSON string with
 * the keys of an emoticon message (originGif, thumbGif, originWebp, thumbWebp); WeShineEmotionDao
 * caches the list in this table.
 */
@Table(value = "WeShineEmotion")
public class WeShineEmotion implements MultiItemEntity {
    public final static String ID = "id";
    public final static String ORIGIN_GIF = "originGif";
    public final static String THUMB_GIF = "thumbGif";
    public final static String ORIGIN_WEBP = "originWebp";
    public final static String THUMB_WEBP = "thumbWebp";

    @Column(ID)
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public long id;

    @Column(ORIGIN_GIF)
    public String originGif;

    @Column(THUMB_GIF)
    public String thumbGif;

    @Column(ORIGIN_WEBP)
    public String originWebp;

    @Column(THUMB_WEBP)
    public String thumbWebp;

    public WeShineEmotion() {
    }

    public WeShineEmotion(String emoticon) {
        try {
            JSONObject json = new JSONObject(emoticon);
            originGif = json.optString(ORIGIN_GIF);
            thumbGif = json.optString(THUMB_GIF);
            originWebp = json.optString(ORIGIN_WEBP);
            thumbWebp = json.optString(THUMB_WEBP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getOriginGif() {
        return originGif;
    }

    public String getThumbGif() {
        return thumbGif;
    }

    public String getOriginWebp() {
        return originWebp;
    }

    public String getThumbWebp() {
        return thumbWebp;
    }

    /** One row kind: the hot-word sticker strip shows all stickers alike. */
    @Override
    public int getItemType() {
        return 0;
    }
}
