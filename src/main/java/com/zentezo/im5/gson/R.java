package com.zentezo.im5.gson;

/**
 * 资源常用类
 *
 */
public final class R {

    private R() {
    }

    /**
     * 字符串资源
     */
    public static final class string {
        public static final int app_name = 0x7f13008d;

        private string() {
        }

    }
}
