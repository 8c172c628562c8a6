/*
 * Shows a party room's moderation lists as tabs inside a bottom-sheet dialog fragment, and routes
 * moderation actions from those tabs through a presenter. A caller builds the panel with
 * newInstance(partyId), then calls initPanel to store the root component and the viewer's role and
 * show the sheet. onCreateView reads the party id, lays out either a one-tab pager (role 2) or a
 * three-tab pager, and creates the presenter once. The child list fragments receive this component
 * as their parent. The operateGuest, operateAdmin and operateCommentBan methods re-check the root
 * component's live role, ask for confirmation and forward to the presenter, whose results come
 * back through the onOperate callbacks and setListCount.
 */
package com.dorvinia.squeak.live.myroom.components;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.BidiFormatter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorvinia.cylavik.sdk.platformtools.ResUtil;
import com.dorvinia.squeak.base.base.utils.ButtonUtils;
import com.dorvinia.squeak.base.base.utils.ShowUtils;
import com.dorvinia.squeak.base.mvp.IBasePresenter;
import com.dorvinia.squeak.common.base.router.ModuleServiceUtil;
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil;
import com.dorvinia.squeak.live.R;
import com.dorvinia.squeak.live.party.components.IPartyOperationFunctionComponent;
import com.dorvinia.squeak.live.party.components.IPartyProcessComponent;
import com.dorvinia.squeak.live.party.fragment.operate.PartyOperateForbiddenWordFragment;
import com.dorvinia.squeak.live.party.fragment.operate.PartyOperateManagerFragment;
import com.dorvinia.squeak.live.party.fragment.operate.PartyOperateWaitingFragment;
import com.dorvinia.squeak.live.party.model.ManagerListType;
import com.dorvinia.squeak.live.party.models.bean.User;
import com.dorvinia.squeak.live.party.presenters.PartyOperationFunctionPresenter;
import com.dorvinia.squeak.live.party.views.viewpagerbottomsheet.ViewPagerBottomSheetBehavior;
import com.dorvinia.squeak.live.party.views.viewpagerbottomsheet.ViewPagerBottomSheetDialog;
import com.dorvinia.squeak.live.party.views.viewpagerbottomsheet.ViewPagerBottomSheetDialogFragment;

import java.util.ArrayList;

public class PartyOperationFunctionComponent extends ViewPagerBottomSheetDialogFragment implements IPartyOperationFunctionComponent.IView {

    /**
     * Bundle key that newInstance writes the party id under and onCreateView reads it back from.
     */
    public static final String KEY_PARTY_ID = "KEY_PARTY_ID";
    /**
     * Created in onCreateView only when null and cleared in onDestroy; getPresenter returns
     * whatever is held at the time.
     */
    private IPartyOperationFunctionComponent.IPresenter mPartyOperationFunctionPresenter;
    private long mPartyId;
    /**
     * Role given to initPanel. The value 2 selects the single-tab layout in initContent and the
     * tab mapping in setListCount, and onHandleDialog compares it with the root's current role.
     */
    private int mRole;
    /**
     * Host set by initPanel and used for toasts, confirmation dialogs, progress and the live role;
     * it stays null until initPanel runs.
     */
    private IPartyProcessComponent.IView mRootComponent;

    /**
     * Two parallel tab/pager pairs share one layout; initContent makes exactly one pair visible
     * and hides the other.
     */
    private TabLayout mTabLayout = null;
    private TabLayout mTabSingleLayout  = null;
    private ViewPager mVpContent;
    private ViewPager mVpSingleContent;
    /**
     * Indexed by the same positions as mFragments (0 waiting, 1 managers, 2 mute), so its order
     * must match the insertion order in initContent and the indices used by setListCount.
     */
    private String[] sTitles = new String[]{
            ResUtil.getString(R.string.request_list_name),
            ResUtil.getString(R.string.live_party_operation_function_component_administrators),
            ResUtil.getString(R.string.string_mute_list_name)};
    /**
     * Holds one title for the only page that mSingleFragments ever holds.
     */
    private final String[] mSingleTitles = new String[]{
            ResUtil.getString(R.string.live_party_operation_function_component_list_of_prohibitions)};

    /**
     * Filled only when empty, so a recreated view reuses the same page fragments instead of adding
     * duplicates.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private ArrayList<Fragment> mSingleFragments = new ArrayList<>();

    /**
     * The page count comes from mFragments while titles come from sTitles by the same position, so
     * the title array must be at least as long as the fragment list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return sTitles[position];
        }
    }

    /**
     * Works like MyPagerAdapter but reads from mSingleFragments and mSingleTitles.
     */
    private class MySinglePagerAdapter extends FragmentPagerAdapter {

        MySinglePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mSingleFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mSingleFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mSingleTitles[position];
        }
    }

    /**
     * Fragments need a public no-argument constructor for framework recreation, so the party id is
     * passed through the arguments set by newInstance.
     */
    public PartyOperationFunctionComponent() {
    }

    public static PartyOperationFunctionComponent newInstance(long partyId) {
        // Storing the id in the arguments lets it survive recreation, unlike a field set directly.
        Bundle args = new Bundle();
        args.putLong(KEY_PARTY_ID, partyId);
        PartyOperationFunctionComponent fragment = new PartyOperationFunctionComponent();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("WrongConstant")
    private void onClickHidePanel() {
        // Looks up the sheet behavior when onStart has not cached it yet; if the
        // design_bottom_sheet view is missing, the panel stays as it is.
        if(bottomSheetBehavior == null) {
            ViewPagerBottomSheetDialog dialog = (ViewPagerBottomSheetDialog) getDialog();
            FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
            }
        }
        if(bottomSheetBehavior != null) {
            // 5: hidden state
            bottomSheetBehavior.setState(5);
        }
    }

    @Override
    public void initPanel(FragmentActivity activity, IPartyProcessComponent.IView rootComponent, int role) {
        // A rapid repeat call returns before anything is stored, so the previous root component
        // and role remain in effect.
        if(ButtonUtils.isFastDoubleClick())
            return;
        this.mRootComponent = rootComponent;
        this.mRole = role;
        // The fragment is shown only when not already added, to avoid adding it twice; any
        // exception from show is swallowed, which leaves the panel unshown.
        if(!isAdded()) {
            try {
                show(activity.getSupportFragmentManager(), "PartyOperationFunctionComponent");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the tab text as count, a space, then the title: count 12 with title T gives "12 T".
     * The title is wrapped by BidiFormatter so it keeps its own direction beside the number in
     * right-to-left locales.
     */
    private void handleSingleListCountUI(int index, int count) {
       try {
           BidiFormatter bidi = BidiFormatter.getInstance();
           String text = String.format("%s %s", String.valueOf(count), bidi.unicodeWrap(mSingleTitles[index]));
           TabLayout.Tab tab = mTabSingleLayout.getTabAt(index);
           SpannableString ss = new SpannableString(text);
           AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
           // The 12dp span covers only the digits of the count; for count 12 that is characters 0
           // to 2.
           ss.setSpan(absoluteSizeSpan, 0, String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
           tab.setText(ss);
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * Same text building as handleSingleListCountUI, but it indexes sTitles and the three-tab
     * layout.
     */
    private void handleListCountUI(int index, int count) {
        try {
            BidiFormatter bidi = BidiFormatter.getInstance();
            String text = String.format("%s %s", String.valueOf(count), bidi.unicodeWrap(sTitles[index]));
            TabLayout.Tab tab = mTabLayout.getTabAt(index);
            SpannableString ss = new SpannableString(text);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            ss.setSpan(absoluteSizeSpan, 0, String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tab.setText(ss);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Relies on mRole and mPartyId already being set, so initPanel must run before the view is
     * created.
     */
    private void initContent() {
        if(mRole == 2) {
            if(mSingleFragments.size() == 0) {
                PartyOperateForbiddenWordFragment operateForbiddenWordFragment = PartyOperateForbiddenWordFragment.newInstance(mPartyId);
                operateForbiddenWordFragment.setParentComponent(this);
                mSingleFragments.add(operateForbiddenWordFragment);
            }
            mVpSingleContent.setVisibility(View.VISIBLE);
            mTabSingleLayout.setVisibility(View.VISIBLE);
            mVpContent.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.GONE);

            // The off-screen limit equals the page count, so no page is torn down while the user
            // switches tabs.
            mVpSingleContent.setOffscreenPageLimit(mSingleFragments.size());
            // The child fragment manager is used because the pages are nested inside this dialog
            // fragment.
            MySinglePagerAdapter mySinglePagerAdapter = new MySinglePagerAdapter(getChildFragmentManager());
            mVpSingleContent.setAdapter(mySinglePagerAdapter);
            mTabSingleLayout.setupWithViewPager(mVpSingleContent);
            // Starts at 0 until the presenter reports a real count through setListCount.
            handleSingleListCountUI(0, 0);
            mTabSingleLayout.getTabAt(0).select();
        }else {
            // The order waiting, manager, mute fixes positions 0, 1 and 2 for sTitles,
            // setListCount and onResume.
            if(mFragments.size() == 0) {
                PartyOperateWaitingFragment operateWaitingFragment = PartyOperateWaitingFragment.newInstance(mPartyId);
                operateWaitingFragment.setParentComponent(this);
                mFragments.add(operateWaitingFragment);
                PartyOperateManagerFragment operateManagerFragment = PartyOperateManagerFragment.newInstance(mPartyId);
                operateManagerFragment.setParentComponent(this);
                mFragments.add(operateManagerFragment);
                PartyOperateForbiddenWordFragment operateForbiddenWordFragment = PartyOperateForbiddenWordFragment.newInstance(mPartyId);
                operateForbiddenWordFragment.setParentComponent(this);
                mFragments.add(operateForbiddenWordFragment);
            }
            mVpContent.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.VISIBLE);
            mVpSingleContent.setVisibility(View.GONE);
            mTabSingleLayout.setVisibility(View.GONE);

            mVpContent.setOffscreenPageLimit(mFragments.size());
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            mVpContent.setAdapter(myPagerAdapter);
            mTabLayout.setupWithViewPager(mVpContent);
            // Each page selection passes the pager to the inherited onPageChange.
            mVpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int position) {
                    onPageChange(mVpContent);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Gives all three tabs the count format at 0 before any list has loaded.
            handleListCountUI(0, 0);
            handleListCountUI(1, 0);
            handleListCountUI(2, 0);
            mTabLayout.getTabAt(0).select();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Caches the behavior of the Material sheet container so onClickHidePanel and
        // onHandleDialog can set its state.
        ViewPagerBottomSheetDialog dialog = (ViewPagerBottomSheetDialog) getDialog();
        FrameLayout bottomSheet = (FrameLayout) dialog.getDelegate().findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            bottomSheetBehavior = ViewPagerBottomSheetBehavior.from(bottomSheet);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // Needs initPanel to have set mRootComponent first.
        mRootComponent.hideProgressDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_party_myroom_operation_panel, container);
        mVpContent = v.findViewById(R.id.vpContent);
        mTabLayout = v.findViewById(R.id.tabLayout);
        mVpSingleContent = v.findViewById(R.id.vpSingleContent);
        mTabSingleLayout  = v.findViewById(R.id.tabSingleLayout);
        // The id is read before initContent because the page fragments are created with it;
        // without arguments it stays 0.
        if (getArguments() != null)
            this.mPartyId = getArguments().getLong(KEY_PARTY_ID);
        initContent();
        // The presenter is built after the pages exist and only once per instance.
        if(this.mPartyOperationFunctionPresenter == null)
            this.mPartyOperationFunctionPresenter = new PartyOperationFunctionPresenter(this, mPartyId);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once cleared, the null check in operateGuest skips the presenter call.
        this.mPartyOperationFunctionPresenter.onDestroy();
        this.mPartyOperationFunctionPresenter = null;
    }

    @Override
    public void onOperateAdminSuccess(User user, boolean isOperate) {
        if(mRootComponent != null) {
            // The toast puts the user's nickname before the granted or revoked message.
            if(isOperate)
                mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_function_component_set_to_administrator));
            else
                mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_function_component_administrator_has_been_abolished));
        }
    }

    @Override
    public void onOperateCommentBanSuccess(User user, boolean isBan, int banType) {
        try {
            // Records a success event with result "1" and userType "4"; a logging failure is
            // printed and does not block the toast below.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_NOSPEAKLIST_RESULT", "partyId", mPartyId, "targetId", user.getUserId(), "result", "1",
                    "errorType", "", "userType", "4");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Closes the root's progress dialog before showing the result toast.
        dismissProgressDialog();
        if(mRootComponent != null) {
            if(isBan)
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_function_component_prohibitions_have_been_set));
            else
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_function_component_prohibitions_have_been_lifted));
        }
    }

    @Override
    public void onOperateCommentBanFailed(long targetId, int code) {
        try {
            // Records a failure event with result "0" and the error code appended to the error
            // text.
            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_NOSPEAKLIST_RESULT", "partyId", mPartyId, "targetId", targetId, "result", "0",
                "errorType", "取消禁言失败:" + code, "userType", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The unmute-failed text is shown whatever the ban direction was, because this callback
        // does not receive it.
        onShowToast(ResUtil.getString(R.string.unmute_failed));
    }

    @Override
    public void onOperateGuestSuccess(User user, int guestType) {
        if(mRootComponent != null) {
            mRootComponent.showToast(user.getNickname() + ResUtil.getString(R.string.live_party_operation_function_component_had_gone_to_wheat));
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns the three-tab pager to the first page; the single pager is not
        // reset.
        if(mVpContent != null && mVpContent.getCurrentItem() != 0) {
            mVpContent.setCurrentItem(0);
        }
    }

    @Override
    public IBasePresenter getPresenter() {
        return mPartyOperationFunctionPresenter;
    }

    @Override
    public void onLifeCycleDestroy() {

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onHandleDialog() {
        // Hides the sheet when the root's current role differs from the role the panel opened
        // with; for example, opened with 3 and now reported as 2 gives state 5.
        if(bottomSheetBehavior != null && mRootComponent != null && mRole != mRootComponent.getUserFirstRole())
            bottomSheetBehavior.setState(5);
    }

    @Override
    public void onShowToast(String message) {
        if(mRootComponent != null) {
            mRootComponent.showToast(message);
        }
    }

    @Override
    public void setListCount(ManagerListType listType, int listCount) {
        // In role 2 only MUTE_LIST reaches a tab (position 0); other list types are ignored there.
        if(mRole == 2) {
            if(listType == ManagerListType.MUTE_LIST)
                handleSingleListCountUI(0, listCount);
        }else {
            // Maps each list type to its fixed tab position: waiting 0, manager 1, mute 2.
            if(listType == ManagerListType.MIC_WAITING_LIST)
                handleListCountUI(0, listCount);
            else if(listType == ManagerListType.MANAGER_LIST)
                handleListCountUI(1, listCount);
            else if(listType == ManagerListType.MUTE_LIST)
                handleListCountUI(2, listCount);
        }
    }

    @Override
    public void operateGuest(final User user, final int guestType) {
        // The network check comes first, so an offline device gets the no-network toast even when
        // there is no root component or user.
        if(!ModuleServiceUtil.HostService.module.isNetworkConnected()) {
            ShowUtils.toast(ResUtil.getString(R.string.common_no_net_hint));
            return;
        }
        if(mRootComponent != null && user != null) {
            // Only roles 4 and 3 get the confirmation dialog; any other role gets the
            // no-permission toast.
            if(mRootComponent.getUserFirstRole() != 4 && mRootComponent.getUserFirstRole() != 3)
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_function_component_no_operational_permission));
            else {
                mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_function_component_shangmai, user.getNickname()), new Runnable() {
                    @Override
                    public void run() {
                        // The role is checked again inside the callback, so a role change while
                        // the dialog is open cancels the action.
                        if(mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_APPLYMICROLIST_APPLY_CLICK", "userType", mRootComponent.getUserFirstRole(), "partyId", mPartyId, "targetId", user.getUserId());
                            // The click is logged first; the presenter call is then skipped if the
                            // presenter has already been released.
                            if(mPartyOperationFunctionPresenter != null)
                                mPartyOperationFunctionPresenter.operateGuest(user, guestType);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void operateAdmin(final User user, final boolean isOperate) {
        if(mRootComponent != null && user != null) {
            // Uses the same 4-or-3 role gate as operateGuest, checked both before the dialog and
            // again on confirm.
            if(mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                mRootComponent.showOperateSureDialog(ResUtil.getString(R.string.live_party_operation_function_component_cancel_administrator, user.getNickname()), new Runnable() {
                    @Override
                    public void run() {
                        if(mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3) {
                            // Only the role is logged for this event, not the party or target.
                            ZYUmsAgentUtil.onEvent("EVENT_PARTY_PARTYROOM_ADMINLIST_CANCEL_CLICK", "userType", mRootComponent.getUserFirstRole());
                            mPartyOperationFunctionPresenter.operateAdmin(user, isOperate);
                        }
                    }
                });
            }else {
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_function_component_no_operational_permission));
            }
        }
    }

    @Override
    public void operateCommentBan(final User user, final boolean isOperate, final int banType) {
        if(mRootComponent != null && user != null) {
            // Muting also allows role 2, the role that gets the single mute-list tab.
            if(mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3 || mRootComponent.getUserFirstRole() == 2) {
                // The mute confirmation dialog takes explicit cancel and unblock button labels,
                // unlike the other operations.
                mRootComponent.showOperateSureMuteDialog(ResUtil.getString(R.string.live_party_operation_function_component_cancel_prohibition), new Runnable() {
                    @Override
                    public void run() {
                        // The same three roles are checked again when the user confirms.
                        if(mRootComponent.getUserFirstRole() == 4 || mRootComponent.getUserFirstRole() == 3 || mRootComponent.getUserFirstRole() == 2) {
                            mPartyOperationFunctionPresenter.operateCommentBan(user, isOperate, banType);
                        }
                    }
                }, ResUtil.getString(R.string.live_party_on_seat_operation_component_cancel),ResUtil.getString(R.string.unblock));
            }else {
                mRootComponent.showToast(ResUtil.getString(R.string.live_party_operation_function_component_no_operational_permission));
            }
        }
    }

    @Override
    public void showUserInfo(User user) {
        if(user != null && mRootComponent != null) {
            mRootComponent.showUserInfoDialog(user);
            // Hides the sheet after opening the user info dialog, so only that dialog stays
            // visible.
            onClickHidePanel();
        }
    }

    @Override
    public int getUserFirstRole() {
        // Returns the root's live role rather than mRole, so it can differ from the role the panel
        // opened with.
        return mRootComponent.getUserFirstRole();
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void showProgressDialog() {
        // Like dismissProgressDialog, needs mRootComponent to have been set by initPanel.
        mRootComponent.showProgressDialog();
    }
}
