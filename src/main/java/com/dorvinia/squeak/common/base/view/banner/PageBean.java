package com.dorvinia.squeak.common.base.view.banner;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a pager (any objects) and the indicator that follows it, made with the Builder.
 */
public class PageBean {
    public List<?> datas;
    public View indicator;

    private PageBean(Builder<?> builder) {
        this.datas = builder.datas == null ? new ArrayList<>() : builder.datas;
        this.indicator = builder.indicator;
    }

    public static class Builder<T> {
        private List<?> datas;
        private View indicator;

        public Builder<T> setDataObjects(List<?> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(View indicator) {
            this.indicator = indicator;
            return this;
        }

        public PageBean builder() {
            return new PageBean(this);
        }
    }
}
