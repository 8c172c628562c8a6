/*
 * Activity for reporting a user. It sets a dark status bar, inflates the report layout and passes
 * that layout's clContent view to ReportUserViewImpl. The resulting view object is kept in a field
 * of type IReportUserComponent.IView.
 */
package com.dorvinia.squeak.live.myroom.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvinia.squeak.base.base.utils.StatusBarUtil;
import com.dorvinia.squeak.common.base.activity.BaseActivity;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.myroom.contract.IReportUserComponent;
import com.dorvinia.squeak.live.myroom.view.ReportUserViewImpl;

public class ReportUserActivity extends BaseActivity{

    IReportUserComponent.IView reportUserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Dark);
        setContentView(R.layout.activity_common_report_user);
        View clContent = findViewById(R.id.clContent);
        // The view implementation is given only the clContent container and looks up its own
        // children from it.
        reportUserView = new ReportUserViewImpl(clContent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
