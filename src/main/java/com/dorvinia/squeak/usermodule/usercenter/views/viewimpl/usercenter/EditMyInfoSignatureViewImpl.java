/*
 * Shows the signature ("about me") block of the edit-profile screen and opens the signature editor
 * from it. The constructor binds the item view, creates a UserSignaturePresenter holding this view
 * and wires the edit button. requestSignature asks that presenter for the logged-in user's
 * signature. onShowSignature renders a signature, keeps its text for the editor and stores it in
 * MyInfoManager.
 */
package com.dorvinia.squeak.usermodule.usercenter.views.viewimpl.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.mvp.BaseMvpComponent;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.manager.user.MyInfoManager;
import com.dorvinia.squeak.common.base.router.NavActivityUtils;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper;
import com.dorvinia.squeak.usermodule.R;
import com.dorvinia.squeak.usermodule.usercenter.component.usercenter.IUserSignatureComponent;
import com.dorvinia.squeak.usermodule.usercenter.presenter.usercenter.UserSignaturePresenter;
import com.dorvinia.zhiya.protocol.ZYComuserModelPtlbuf;

/**
 * 编辑个人资料界面，用户签名显示
 */
public class EditMyInfoSignatureViewImpl extends BaseMvpComponent implements IUserSignatureComponent.IView{
    private IUserSignatureComponent.IPresenter mIPresenter;
    private View mRootView;
    private TextView tvAboutMe;
    private View mEditBtn;
    private TextView mEditText;
    private Context mContext;
    /**
     * Last non-empty signature content shown. It is handed to the editor when the edit button is
     * clicked, and it keeps its earlier value when only a hint arrives.
     */
    private String mySignature;

    public EditMyInfoSignatureViewImpl(View itemView) {
        mContext = itemView.getContext();
        mRootView = itemView;
        mIPresenter = new UserSignaturePresenter(this);
        initView();
    }


    private void initView() {
        tvAboutMe = mRootView.findViewById(R.id.tv_about_me);
        mEditBtn = mRootView.findViewById(R.id.ll_edit);
        mEditText = mRootView.findViewById(R.id.tv_edit);
        mEditBtn.setOnClickListener(v -> {
            // An unset or empty signature becomes "", so the editor always receives a non-null
            // string.
            String editString = "";
            if(!TextUtils.isEmpty(mySignature)){
                editString = mySignature;
            }
            ZYUmsAgentUtil.onEvent("EVENT_PUBLIC_USERCENTER_DECLARATION_EDIT_EXPOSURE");
            NavActivityUtils.startSignatureEditActivity(mContext, editString);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    public IBasePresenter getPresenter() {
        return mIPresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        //viewImpl没这个方法
    }

    @Override
    public void onShowSignature(ZYComuserModelPtlbuf.UserSignature signature) {
        if(signature == null){
            return;
        }
        String contents = signature.getContent();
        // Real content takes priority and is shown with the "edit" label. Otherwise a non-empty
        // hint is shown with the "create" label. If both are empty, the texts stay as they were.
        if(!TextUtils.isEmpty(contents)){
            mySignature = contents;
            tvAboutMe.setText(contents);
            mEditText.setText(ResUtil.getString(R.string.user_info_about_me_edit));
        }else if(!TextUtils.isEmpty(signature.getHint())){
            tvAboutMe.setText(signature.getHint());
            mEditText.setText(ResUtil.getString(R.string.user_info_about_me_create));
        }
        // The signature is cached for any non-null input, even one with neither content nor hint.
        MyInfoManager.getInstance().setSignature(signature);
    }

    @Override
    public void requestSignature() {
        if(mIPresenter == null){
            return;
        }
        // Only a session whose uid is positive counts as logged in here; with no session or a uid
        // of zero or below, nothing is requested.
        if(ZySessionDbHelper.getSession() == null || ZySessionDbHelper.getSession().getSessionUid() <= 0){
            return;
        }
        mIPresenter.requestSignature(ZySessionDbHelper.getSession().getSessionUid());
    }
}
