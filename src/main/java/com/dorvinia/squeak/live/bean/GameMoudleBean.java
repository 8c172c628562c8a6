/*
 * Gson-mapped description of one game module inside a party room. It gives the module type, the
 * model version and the zip address, plus English and Arabic icon and highlight variants. It also
 * includes SVGA fields stored as numbers rather than strings.
 */
package com.dorvinia.squeak.live.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 派对房内游戏模块
 * variable name,          type,    description
 * zipPacket,              string,  zip文件地址
 * version,                integer, 当前模型版本号
 * type,                   integer, 游戏模块类型
 */
public class GameMoudleBean {

    @SerializedName("type")
    public int type;
    @SerializedName("version")
    public int version;
    @SerializedName("zipPacket")
    public String zipPacket;
    @SerializedName("enIcon")
    public String enIcon;
    @SerializedName("enIconHighLight")
    public String enIconHighLight;
    @SerializedName("enSvga")
    public long enSvga;
    @SerializedName("enSvgaHighLight")
    public long enSvgaHighLight;
    @SerializedName("arIcon")
    public String arIcon;
    @SerializedName("arIconHighLight")
    public String arIconHighLight;
    @SerializedName("arSvga")
    public long arSvga;
    @SerializedName("arSvgaHighLight")
    public long arSvgaHighLight;

    /**
     * Known values of type. Other integers can arrive from the server and are not matched by these
     * constants.
     */
    public static final int TYPE_DICE = 1;//骰子
    public static final int TYPE_TURNTABLE = 4;//转盘游戏
}
