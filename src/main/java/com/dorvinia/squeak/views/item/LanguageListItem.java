/*
 * Renders one row of a language picker. It maps a language code to that language's native name and
 * shows a check icon only when the code equals the stored previous selection. It also registers
 * the row's container for click handling. The selection is checked at bind time, so setPreCheck
 * affects only rows bound after it is called.
 */
package com.dorvinia.squeak.views.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.cylavik.ui.recyclerview.adapter.model.BaseItemModel;
import com.dorvinia.squeak.R;
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView;

public class LanguageListItem extends BaseItemModel<String> {

    // 前一个被点击的
    private String preCheck;

    public LanguageListItem(ViewGroup parent, int type) {
        super(parent, type);
    }

    public String getPreCheck() {
        return preCheck;
    }

    @Override
    public void setData(String data) {

        TextView tvLanguageName = getView(R.id.tvLanguageName);
        IconFontTextView iftCheckLanguage = getView(R.id.iftCheckLanguage);

        // Codes other than the seven listed leave whatever text the name view already holds, and a
        // null code throws NullPointerException at this switch.
        switch (data) {
            case "en":
                tvLanguageName.setText("English");
                break;
            case "in":
                tvLanguageName.setText("Bahasa Indonesia");
                break;
            case "ja":
                tvLanguageName.setText("日本語");
                break;
            case "es":
                tvLanguageName.setText("Español");
                break;
            case "pt":
                tvLanguageName.setText("Português");
                break;
            case "ar":
                tvLanguageName.setText("العربية");
                break;
            case "vi":
                tvLanguageName.setText("Tiếng Việt");
                break;
        }

        // Calling equals on the code rather than on preCheck means a null preCheck just hides the
        // icon; with preCheck "ja", only the ja row shows the check.
        if (data.equals(preCheck)) {
            iftCheckLanguage.setVisibility(View.VISIBLE);
        } else {
            iftCheckLanguage.setVisibility(View.GONE);
        }

        // Clicks are registered on the ll_change_language view through the base model's listener
        // mechanism.
        addOnClickListener(R.id.ll_change_language);
    }

    public void setPreCheck(String item) {
        preCheck = item;
    }

    @Override
    protected int setItemLayoutRes() {
        return R.layout.item_language_list;
    }
}
