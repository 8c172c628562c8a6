/*
 * Binds a gift notice row. The comment text is shown as-is, and when the bean's extra JSON has an
 * entry keyed by the bean's type, that entry's textColor recolors the text. Empty content leaves
 * the text view hidden and skips the color lookup.
 */
package com.dorvinia.squeak.live.party.item.comment;

import android.graphics.Color;
import android.view.ViewGroup;

import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.models.bean.partyComments.PartyCommentBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PartyCommentsGiftItem extends BaseItemModel<PartyCommentBean> {

    public PartyCommentsGiftItem(ViewGroup parent, int viewType) {
        super(parent, viewType);
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.party_comments_gift_item;
    }

    @Override
    public void setData(PartyCommentBean bean) {
        setGone(R.id.tvText, false);
        if (!TextUtils.isNullOrEmpty(bean.content)) {
            setText(R.id.tvText, bean.content);
            setGone(R.id.tvText, true);

            if (!TextUtils.isEmpty(bean.extra)) {
                try {
                    final String extra = bean.extra;
                    final JSONObject content = new JSONObject(extra);
                    // The key is the type as a string. For example, type 3 with extra
                    // {"3":{"textColor":"#ff0000"}} yields the inner object as text, which is
                    // parsed again to read the color. A missing key gives an empty string, and the
                    // default color stays.
                    final String typeValue = content.optString(String.valueOf(bean.type));
                    if (!TextUtils.isEmpty(typeValue)) {
                        final JSONObject typeValueJsonObject = new JSONObject(typeValue);
                        final String textColor = typeValueJsonObject.optString("textColor");
                        setTextColor(R.id.tvText, Color.parseColor(textColor));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
