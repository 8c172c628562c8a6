/*
 * Loads GIPHY GIFs for the chat GIF panel and its search dialog, and passes picks and dialog
 * events back to the UI. getGifs and searchGifs build a paged URL from their own offset and hand
 * it to request. request runs the call on OkHttp's thread, parses the JSON, advances the matching
 * offset from the response's pagination, and posts a GifsResult. A freshType of 1 resets the
 * offset (and for search, the keyword), so it must come before any freshType 2 call for paging to
 * continue from the right place.
 */
package com.dorvinia.squeak.im.im.view.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.zentezo.im5.sdk.conversation.IM5ConversationType;
import com.dorvinia.cylavik.lzlogan.Logz;
import com.dorvinia.squeak.base.base.utils.OkHttpClientManager;
import com.dorvinia.squeak.im.im.bean.GIFObject;
import com.dorvinia.squeak.im.im.bean.GIPHYObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The GIF panel of the chat input and its search dialog: trending GIFs (getGifs) and a keyword
 * search (searchGifs) from GIPHY, a page of PAGE_SIZE at a time. freshType 1 is a first page,
 * 2 the next one; the results arrive on mGetGifsLiveData / mSearchGifsLiveData. A GIF picked in
 * the search dialog is passed on through mSendGifsLiveData, and mDissmissSearchDialogLiveData
 * tells the panel that the dialog has closed.
 */
public class ChatEmjioViewModel extends ViewModel {
    /**
     * Sent as the limit parameter for both trending and search requests.
     */
    public static final int PAGE_SIZE = 24;

    /**
     * GIPHY's address and API key: a setting, so a run can point them elsewhere.
     */
    public static String sGiphyHost = "https://api.giphy.com";
    /**
     * Both values are read each time a URL is built, so a change takes effect from the next
     * getGifs or searchGifs call.
     */
    public static String sGiphyApiKey = "";

    /**
     * Written with postValue from the network callback thread, never with setValue.
     */
    public MutableLiveData<GifsResult> mGetGifsLiveData = new MutableLiveData<>();
    public MutableLiveData<GifsResult> mSearchGifsLiveData = new MutableLiveData<>();
    public MutableLiveData<GIFObject> mSendGifsLiveData = new MutableLiveData<>();
    public MutableLiveData<Boolean> mDissmissSearchDialogLiveData = new MutableLiveData<>();

    /**
     * Only stored and returned through the getters and setters below; no request here reads them.
     */
    private IM5ConversationType iM5ConversationType = IM5ConversationType.PRIVATE;
    private long targetId;

    /**
     * The offset for the next page request. It is reset to 0 by a freshType 1 call and set to the
     * response's offset plus count when a page arrives.
     */
    private int mHotOffset = 0;
    private int mSearchOffset = 0;
    /**
     * Kept so that freshType 2 pages the same query; the keyWord argument is ignored unless
     * freshType is 1.
     */
    private String mKeyWord = "";

    /**
     * One page of results. On failure, or when the response has no pagination, the list is empty
     * or unpaged and isLastPage is true, so the UI stops asking for more.
     */
    public static class GifsResult {
        public List<GIFObject> list;
        public int freshType;
        public boolean isLastPage;

        public GifsResult(List<GIFObject> list, int freshType, boolean isLastPage) {
            this.list = list;
            this.freshType = freshType;
            this.isLastPage = isLastPage;
        }
    }

    public IM5ConversationType getIM5ConversationType() {
        return iM5ConversationType;
    }

    public void setIM5ConversationType(IM5ConversationType type) {
        this.iM5ConversationType = type;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void getGifs() {
        getGifs(1);
    }

    /**
     * @param freshType 1 reloads the first trending page, 2 loads the page after the last one.
     */
    public void getGifs(int freshType) {
        // Any value other than 1 continues from mHotOffset as left by the last response.
        if (freshType == 1) {
            mHotOffset = 0;
        }
        HttpUrl url = HttpUrl.get(sGiphyHost + "/v1/gifs/trending").newBuilder()
                .addQueryParameter("api_key", sGiphyApiKey)
                .addQueryParameter("limit", String.valueOf(PAGE_SIZE))
                .addQueryParameter("offset", String.valueOf(mHotOffset))
                .build();
        // hot is true, so the response advances mHotOffset rather than mSearchOffset.
        request(url, freshType, mGetGifsLiveData, true);
    }

    /**
     * @param freshType 1 starts a search for keyWord, 2 loads its next page.
     */
    public void searchGifs(int freshType, String keyWord) {
        if (freshType == 1) {
            mSearchOffset = 0;
            // A null keyword is stored as an empty query rather than left null.
            mKeyWord = keyWord == null ? "" : keyWord;
        }
        HttpUrl url = HttpUrl.get(sGiphyHost + "/v1/gifs/search").newBuilder()
                .addQueryParameter("api_key", sGiphyApiKey)
                .addQueryParameter("q", mKeyWord)
                .addQueryParameter("limit", String.valueOf(PAGE_SIZE))
                .addQueryParameter("offset", String.valueOf(mSearchOffset))
                .build();
        request(url, freshType, mSearchGifsLiveData, false);
    }

    private void request(HttpUrl url, int freshType, MutableLiveData<GifsResult> target, boolean hot) {
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the callbacks off the main thread, which is why results are posted and the
        // offsets are written from there.
        OkHttpClientManager.INSTANCE.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                Logz.tag("ChatEmjioViewModel").e(e);
                // The offset is left unchanged, and an empty last page is posted so the list stops
                // loading more.
                target.postValue(new GifsResult(new ArrayList<>(), freshType, true));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                GIPHYObject giphy = null;
                // The try-with-resources closes the body. The RuntimeException catch covers Gson
                // parse errors, which then fall through to an empty result.
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        giphy = new Gson().fromJson(body.string(), GIPHYObject.class);
                    }
                } catch (RuntimeException e) {
                    Logz.tag("ChatEmjioViewModel").e(e);
                }
                List<GIFObject> list = giphy != null && giphy.data != null ? giphy.data : new ArrayList<>();
                boolean isLastPage = true;
                // Without pagination the offset is not advanced and isLastPage stays true.
                if (giphy != null && giphy.pagination != null) {
                    // For example, offset 24 and count 24 give next 48. With total_count 100 more
                    // pages remain, while with total_count 40 this is the last page. An empty data
                    // list is also treated as the last page.
                    int next = giphy.pagination.offset + giphy.pagination.count;
                    isLastPage = list.isEmpty() || next >= giphy.pagination.total_count;
                    if (hot) {
                        mHotOffset = next;
                    } else {
                        mSearchOffset = next;
                    }
                }
                target.postValue(new GifsResult(list, freshType, isLastPage));
            }
        });
    }
}
