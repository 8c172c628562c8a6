package com.dorvinia.cylavik.plugin.imagepicker.model.functionmodel.preview.selectmodel;

/**
 * The preview screen as the select mode drives it.
 */
public interface ISelectPresenter {
    void isShowSelectBar(boolean isShow);

    void isShowTitleBar(boolean isShow);

    void setTitleData(String data);

    void setHasSelectState(boolean hasSelect);

    void onSelectNumChange(boolean isSelect, String selectNum);

    void setOriginSelectState(boolean isSelect);

    void setOriginSize(String size);
}
