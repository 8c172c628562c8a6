/*
 * Describes a navigation action (target type, link, weex package data, scheme and extra JSON) and
 * converts it between org.json objects and this Serializable form. The two JSONObject parsers read
 * each key only when present, so absent keys keep the field defaults, including urlShareable true.
 * The String parser wraps the first one and turns a JSONException into null. toJson writes a
 * smaller key set than the first parser reads, so packageName, sign, keyId and finish do not
 * survive a toJson then parseJson round trip.
 */
package com.dorvinia.squeak.base.base.models.bean.scenedata;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Action implements Serializable {
    public static final int TYPE_WEBVIEW_ACTIVITY = 1;//打开webview
    public static final int TYPE_VOICE_CARD_ACTIVITY = 2;//跳到声音卡片播放
    public static final int TYPE_MAIN_ACTIVITY = 3;//打开mainactivity
    public static final int TYPE_WEEX = 4;//打开weex

    public static final int TYPE_WEEX_ACTIVE_PAGE = 5;//打开weex活动页容器

    public int type;//Action类型
    public String url;//Action的链接（可能是weex活动页的链接，也可能是webview链接）
    public String weexPackageName;//weex的包名，不是weexpage的包名，weex的bundle可能会根据逻辑切分为多个weexpage，此为weex完整包名
    public String sign;//bundle包的校验

    public String scheme;//scheme
    public boolean finish;// true 为二级页面（sdk调用） 跳转之后要求关掉 默认false

    public int groupType; //主页已关注的推荐小组上部标识，1-可点击，2-不可点击
    public int keyId; //唯一表示的key
    public boolean isFull;//weex活动页移到容器判断是否为透明无标题栏
    public long id; //id用于数据上传唯一id
    public boolean urlShareable = true;//URL是否能分享
    public JSONObject extraData;//额外扩展数据
    public Action(){

    }


    /**
     * A present key whose value getInt, getBoolean or getJSONObject cannot convert, such as
     * "type":"abc", throws JSONException out of this method. A bad id is caught below, and scheme
     * and finish use opt reads that do not throw.
     */
    public static Action parseJson(JSONObject jsonObject) throws JSONException {
        Action action = new Action();
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/Action");
        LogzTagUtils.d("Action parseJson =%s", jsonObject.toString());
        try {
            // The id is read as text and trimmed, so " 42 " becomes 42. A value that does not
            // parse, such as "x", throws inside the try, is logged, and leaves id at 0.
            if(jsonObject.has("id")) {
                String id = jsonObject.getString("id");
                if (!TextUtils.isNullOrEmpty(id)) {
                    action.id = Long.parseLong(id.trim());
                }
            }
        }catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/Action");
            LogzTagUtils.e(e);
        }
        if (jsonObject.has("type")) {
            action.type = jsonObject.getInt("type");
        }
        if (jsonObject.has("url")) {
            action.url = jsonObject.getString("url");
        }
        if (jsonObject.has("urlShareable")) {
            action.urlShareable = jsonObject.getBoolean("urlShareable");
        }
        if (jsonObject.has("isFull")) {
            action.isFull = jsonObject.getBoolean("isFull");
        }
        if (jsonObject.has("groupType")) {
            action.groupType = jsonObject.getInt("groupType");
        }
        if (jsonObject.has("extraData")){
            action.extraData = jsonObject.getJSONObject("extraData");
        }
        // The JSON key is packageName while the field is weexPackageName, and toJson does not
        // write it back.
        if (jsonObject.has("packageName")) {
            action.weexPackageName = jsonObject.getString("packageName");
        }
        if (jsonObject.has("sign")) {
            action.sign = jsonObject.getString("sign");
        }
        if (jsonObject.has("keyId")) {
            action.keyId = jsonObject.getInt("keyId");
        }
        if (jsonObject.has("scheme")) {
            action.scheme =jsonObject.optString("scheme");
        }
        if (jsonObject.has("finish")) {
            action.finish =jsonObject.optBoolean("finish");
        }

        return action;
    }
    /**
     * Returns null instead of throwing when the text is not valid JSON or a typed read in the
     * parser fails, so callers must check for null.
     */
    public static Action parseJson(String json) {
        try {
            return parseJson(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * id, type, urlShareable, groupType and isFull are written unconditionally, even when 0 or
     * false. url, scheme and extraData are skipped when null. Any exception is logged and the
     * partly filled object is still returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("type", type);
            if(url!=null){
                jsonObject.put("url", url);
            }
            jsonObject.put("urlShareable", urlShareable);
            jsonObject.put("groupType",groupType);
            jsonObject.put("isFull", isFull);
            if (scheme!=null){
                jsonObject.put("scheme", scheme);
            }
            if(extraData!=null) {
                jsonObject.put("extraData", extraData);
            }
        } catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/Action");
            LogzTagUtils.e(e);
        }
        return jsonObject;
    }

    /**
     * Yields text that parseJson(String) can read back, minus the keys toJson omits.
     */
    public String toJsonString() {
        return toJson().toString();
    }



    /**
     * Reads the same keys as the single-argument parser except packageName, sign and keyId, so
     * those fields keep their defaults; the same exception rules apply.
     */
    public static Action parseJson(JSONObject jsonObject, String url) throws JSONException{
        Action action = new Action();
        LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/Action");
        LogzTagUtils.d("Action parseJson =%s", jsonObject.toString());
        try {
            if(jsonObject.has("id")) {
                String id = jsonObject.getString("id");
                if (!TextUtils.isNullOrEmpty(id)) {
                    action.id = Long.parseLong(id.trim());
                }
            }
        }catch (Exception e) {
            LogzTagUtils.setTag("com/dorvinia/squeak/base/base/models/bean/scenedata/Action");
            LogzTagUtils.e(e);
        }
        if (jsonObject.has("type")) {
            action.type = jsonObject.getInt("type");
        }
        if (jsonObject.has("url")) {
            action.url = jsonObject.getString("url");
        }
        if (jsonObject.has("urlShareable")) {
            action.urlShareable = jsonObject.getBoolean("urlShareable");
        }
        if (jsonObject.has("isFull")) {
            action.isFull = jsonObject.getBoolean("isFull");
        }
        if (jsonObject.has("groupType")) {
            action.groupType = jsonObject.getInt("groupType");
        }
        if (jsonObject.has("extraData")){
            action.extraData = jsonObject.getJSONObject("extraData");
        }

        if (jsonObject.has("scheme")) {
            action.scheme =jsonObject.optString("scheme");
        }
        if (jsonObject.has("finish")) {
            action.finish =jsonObject.optBoolean("finish");
        }
        return action;
    }
}
