/*
 * Maps the client push configuration from JSON with Gson. It holds one optional object per
 * channel, each carrying an enable flag, plus a default channel number and a list of spare
 * channels. Keys missing from the JSON leave the channel objects and the spare list null, and
 * defaultChanel 0. toString renders everything as a multi-line block for logs, using each nested
 * class's own toString.
 */
package com.zentezo.component.push.lzpushsdk.config

import com.google.gson.annotations.SerializedName

class PushAppConfig {

    @SerializedName("meizu")
    var meizu: Meizu? = null

    @SerializedName("xiaomi")
    var xiaomi: Xiaomi? = null

    @SerializedName("vivo")
    var vivo: Vivo? = null

    @SerializedName("oppo")
    var oppo: Oppo? = null

    @SerializedName("huawei")
    var huawei: Huawei? = null

    @SerializedName("xinge")
    var xinge: Xinge? = null

    @SerializedName("getui")
    var getui: Getui? = null

    @SerializedName("google")
    var google: Google? = null

    /**
     * The JSON key is defaultChannel while the property is spelled defaultChanel; renaming the
     * property is harmless, but changing the key breaks parsing.
     */
    @SerializedName("defaultChannel")
    var defaultChanel: Int = 0


    /**
     * Stays null, not empty, when the JSON lacks the key.
     */
    @SerializedName("spareChanel")
    var spareChanel: List<Int>? = null

    override fun toString(): String {
        // trimIndent removes the common leading indentation from the template, so the log shows
        // flush-left lines; a null channel prints as "null".
        return """
            ----------客户端配置解析如下--------------
            PushAppConfig{meizu=$meizu,
            xiaomi=$xiaomi,
            vivo=$vivo,
            oppo=$oppo,
            huawei=$huawei,
            xinge=$xinge,
            getui=$getui,
            google=$google,
            defaultChannel=$defaultChanel,
            spareChannel=$spareChanel}
            ------------------------
            """.trimIndent()
    }

    /**
     * Each channel class has a no-argument constructor through its default, so Gson keeps enable =
     * 1 when the channel object is present without an enable key; only an explicit 0 switches it
     * off.
     */
    class Meizu {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Meizu{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Xiaomi {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Xiaomi{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Vivo {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Vivo{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Oppo {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Oppo{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Huawei {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Huawei{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Xinge {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Xinge{" +
                    "enable=" + enable +
                    '}'
        }
    }

    class Getui {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Getui{" +
                    "enable=" + enable +
                    '}'
        }
    }

    /**
     * Same shape as the other channel classes; enable defaults to 1.
     */
    class Google {
        /**
         * 通道是否启动 0 为不启动
         */
        var enable = 1
        override fun toString(): String {
            return "Google{" +
                    "enable=" + enable +
                    '}'
        }
    }
}
