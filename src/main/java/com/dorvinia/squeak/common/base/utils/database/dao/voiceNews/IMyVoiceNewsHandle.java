package com.dorvinia.squeak.common.base.utils.database.dao.voiceNews;

import com.dorvinia.squeak.common.base.utils.database.db.MyVoiceNews;

import java.util.List;

/**
 * The session user's own voice news, keyed by trend id.
 */
public interface IMyVoiceNewsHandle {
    void deleteMyVoiceNew(long trendId);

    List<MyVoiceNews> getMyVoiceNews();

    MyVoiceNews queryMyVoiceNew(long trendId);

    void saveMyVoiceNew(MyVoiceNews myVoiceNews);
}
