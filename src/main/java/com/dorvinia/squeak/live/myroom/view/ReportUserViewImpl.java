/*
 * Builds a report-user panel on an existing root view. It binds a list of reasons, a free-text
 * area and two buttons, then fills the list with one inflated row per entry of a string array
 * resource. Typing enables the report button only while the trimmed text is non-empty. Tapping the
 * last row swaps the list for the text area, focuses the edit field and toggles the soft keyboard.
 * Clicks on the return and report buttons go to onClick, which only records them with the
 * analytics helper.
 */
package com.dorvinia.squeak.live.myroom.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ViewUtils;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.R;
import com.dorvinia.squeak.live.myroom.contract.IReportUserComponent;
import com.dorvinia.squeak.live.myroom.presenter.ReportUserPresenterImpl;

/**
 * Serves as the view side of the report contract and as the click listener for the return and
 * report buttons.
 */
public class ReportUserViewImpl extends BaseMvpComponent implements IReportUserComponent.IView, View.OnClickListener {
    private Context mContext;
    private IReportUserComponent.IPresenter mPresenter = null;
    /**
     * Row height in dp, passed through ViewUtils.dipToPx for every row's layout params.
     */
    private static final int ITEM_HEIGHT_CONST = 54;
    private int mStringArrayRes = 0;
    LinearLayout accusationListLayout;
    RelativeLayout otherReasonLayout;
    TextView returnView;
    TextView reportView;
    EditText detailEdit;

    public ReportUserViewImpl(View rootView) {
        // initView runs before the presenter is created, so all views are bound by the time the
        // presenter receives this component.
        initView(rootView);
        mPresenter = new ReportUserPresenterImpl(this);
    }

    private void initView(View rootView) {
        mContext = rootView.getContext();
        //初始化控件
        accusationListLayout = rootView.findViewById(R.id.lly_accusations);
        otherReasonLayout = rootView.findViewById(R.id.rl_other_reason);
        returnView = rootView.findViewById(R.id.tv_return);
        reportView = rootView.findViewById(R.id.tv_report);
        detailEdit = rootView.findViewById(R.id.etDetail);

        // Starts disabled, and only afterTextChanged below turns it back on, so it stays off until
        // the field holds non-whitespace text.
        reportView.setEnabled(false);
        // Returning true marks an enter-key editor action as handled, so it does not get the
        // default handling; any other key returns false.
        detailEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 键盘enter键的码值为：66
                return event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s and trims it, so input of only spaces such
                // as "   " has length 0 and keeps the report button disabled.
                String text = detailEdit.getText().toString().trim();
                if (text.length() > 0) {
                    reportView.setEnabled(true);
                } else {
                    reportView.setEnabled(false);
                }
            }
        });

        returnView.setOnClickListener(this);
        reportView.setOnClickListener(this);


        //初始化数据
        String[] accusationStringArr = mContext.getResources().getStringArray(R.array.accusation_item_array);
        // Only the row whose index equals length - 1 gets the last flag; with three strings, index
        // 2 becomes the row that opens the text area. An empty array adds no rows.
        for (int i = 0; i < accusationStringArr.length; i++) {
            String itemString = accusationStringArr[i];
            setAccusationMenuItemFeature(i, itemString, accusationListLayout,
                    i == accusationStringArr.length - 1);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }


    /**
     * 初始化控件
     *
     * @param index        第几个位置
     * @param itemString   文字
     * @param accusationMenuLayout rootview
     * @param isLast       是否最后一个
     */
    private void setAccusationMenuItemFeature(int index, String itemString, View accusationMenuLayout, boolean isLast) {
        // Inflated with a null parent, so the root's own layout params are ignored; the params
        // built next give each row full width and the fixed height.
        LinearLayout itemContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_chat_accusation_option, null);
        LinearLayout.LayoutParams accusationMenuItemParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dipToPx(ITEM_HEIGHT_CONST));

        TextView itemText = itemContainer.findViewById(R.id.assusation_item);
        itemText.setText(itemString);

        itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Only the last row does more than analytics: it hides the list, shows the text
                // area, and focuses the field before raising the keyboard so typing lands in it.
                if (isLast) {
                    accusationListLayout.setVisibility(View.GONE);
                    otherReasonLayout.setVisibility(View.VISIBLE);
                    detailEdit.requestFocus();
                    showKeyBoard();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ((LinearLayout) accusationMenuLayout).addView(itemContainer, accusationMenuItemParams);
        // The last row gets its own background selector, applied after the row is added.
        if (isLast) {
            itemText.setBackground(ResUtil.getDrawable(R.drawable.im_chat_menu_item_last_selector));
        }
    }

    public void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) ApplicationContext.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The window token comes from detailEdit, so the request targets the window holding
            // that field; HIDE_NOT_ALWAYS leaves a keyboard shown with SHOW_FORCED open.
            inputMethodManager.hideSoftInputFromWindow(detailEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    //弹出键盘
    public void showKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) ApplicationContext.getContext()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // toggleSoftInput flips the current keyboard state instead of forcing it shown, so a
            // call while the keyboard is up hides it.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
