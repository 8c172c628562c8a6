package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.normalmodel;

/**
 * The preview screen as the normal mode drives it.
 */
public interface INormalPresenter {
    void isShowSelectBar(boolean isShow);

    void isShowTitleBar(boolean isShow);

    void setTitleData(String data);

    void isDelete(boolean isDelete);

    void hasOriginalCache(boolean hasOriginal);

    void progress(String progress);

    void isLoading(boolean isLoading);

    void isDone(boolean isDone);

    void isLocal(boolean isLocal);

    void notifyAdapterDataSetChanged();
}
