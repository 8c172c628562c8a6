/*
 * Static helpers for share pop-up windows: looking up item layouts by a numbered id name,
 * inflating a text item with a top icon, and building ThirdPlatform arrays.
 * loadThirdPlatformsFromMember parses the share config asset, turns each enabled platform element
 * into a BaseMember, and lets the given IMemberToThirdPlatform decide which platform object, if
 * any, to create.
 */
package com.dorvinia.cylavik.share.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.cylavik.share.R;
import com.dorvinia.cylavik.share.ShareThirdPlatformManagerFactory;
import com.dorvinia.cylavik.share.base.contants.ShareConfig;
import com.dorvinia.cylavik.share.base.platforms.BaseThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.cylavik.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.cylavik.share.base.utils.ContextGetterUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ShareUtils {

    /**
     * 根据索引获取pop窗口item对应的布局
     */
    public static LinearLayout getShareItemLayout(View view, int index) {
        // The id is resolved by name at run time in the application package, so index 2 looks up
        // the id named share_popwindow_item2; that name must exist among the id resources.
        return view.findViewById(ContextGetterUtils.applicationContext().getResources().getIdentifier("share_popwindow_item" + index,
                "id", ContextGetterUtils.applicationContext().getPackageName()));
    }


    /**
     * 获取某个pop窗口item布局
     *
     * @param resources 顶部图标的资源id
     * @param viewId    要设置的某个分享平台
     * @param text      布局上显示的文字
     */
    public static View getShareItemView(int resources, int viewId, String text) {
        TextView tv = (TextView) LayoutInflater.from(ContextGetterUtils.applicationContext()).inflate(R.layout
                .view_sharelib_popwindow_item, null);
        // The icon is drawn above the text, and the view id is set to viewId so callers can tell
        // items apart by getId().
        tv.setCompoundDrawablesWithIntrinsicBounds(0, resources, 0, 0);
        tv.setText(text);
        tv.setId(viewId);
        return tv;
    }

    public static ThirdPlatform[] loadQQWechatPlatforms() {
        return ShareThirdPlatformManagerFactory.getThirdPlatformManager().getPlatforms(22, 23, 24, 6);
    }


    /**
     * 从配置文件中加载share列表
     */
    public static ThirdPlatform[] loadThirdPlatformsFromMember(IMemberToThirdPlatform changeObj) {
        try {
            List<ThirdPlatform> platformList = new ArrayList<ThirdPlatform>();
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            Document document = builder.parse(ContextGetterUtils.applicationContext().getAssets().open(ShareConfig
                    .ASSETS_NAME));
            // getElementsByTagName finds platform elements at any depth in document order, which
            // sets the order of the returned array.
            NodeList list = document.getElementsByTagName("platform");
            for (int i = 0; i < list.getLength(); ++i) {
                Node node = list.item(i);
                if (node instanceof Element) {
                    BaseThirdPlatform.BaseMember member = new BaseThirdPlatform.BaseMember((Element) node);
                    if (member.enable) {
                        ThirdPlatform platform = changeObj.newPlatform(member);
                        if (platform != null) {
                            platformList.add(platform);
                        }
                    }
                }
            }
            // Both an empty result and any parse or IO exception give null instead of an empty
            // array, so callers must check for null.
            if (platformList.size() > 0) {
                return platformList.toArray(new ThirdPlatform[platformList.size()]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
