/*
 * Collects and edits a user's profile after login or registration, inside a single activity that
 * hosts a navigation graph. onCreate runs three setup steps in a fixed order: initView, then
 * initNavigation, then initData, and last SetUserInfoManager.updateConfig(). initView inflates the
 * layout that the later steps search with findViewById. initNavigation sets the graph and its
 * start screen. initData builds a SetUserInfoBean from intent extras, overlays cached profile data
 * for the same user id, and publishes the bean through the activity-scoped view model. It also
 * watches the view model's flags to toggle the back icon and the progress dialog.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.os.Bundle
import android.widget.Space
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.luojilab.router.facade.annotation.RouteNode
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.initStatusBarHeight
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visibleIf
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.activity.BaseActivity
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.SetUserInfoBean
import com.dorvinia.squeak.login_tiya.manager.SetUserInfoManager
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel

@RouteNode(path = "/SetUserInfoActivity")
class SetUserInfoActivity : BaseActivity() {

    /**
     * Created on first access, which is initNavigation, and scoped to this activity, so the same
     * instance survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(SetUserInfoViewModel::class.java) }

    private fun initData() {
        // A missing extra yields user id 0, and the bean is still built and looked up with that
        // id.
        val userId = intent.getLongExtra("KEY_USER_ID", 0L)
        val setUserInfoBean = SetUserInfoBean(userId)
        // Without the extra, bindPlatform is 1, and registerType is derived from whatever value
        // ends up here.
        setUserInfoBean.bindPlatform = intent.getIntExtra("KEY_BIND_PLATFORM", 1)
        setUserInfoBean.isNewRegister = intent.getBooleanExtra("KEY_IS_NEW_REGISTER", false)
        setUserInfoBean.avatar = intent.getStringExtra("KEY_AVATAR").orEmpty()
        setUserInfoBean.nickname = intent.getStringExtra("KEY_NICKNAME").orEmpty()
        setUserInfoBean.registerType = SetUserInfoBean.getRegisterType(setUserInfoBean.bindPlatform)
        // Published once with intent values alone, so observers get a bean even when no cached
        // user exists.
        viewModel.userInfoLiveData.value = setUserInfoBean

        //资料自动填充
        val userInfo = GeneralUserInfoUtil.getInstance().getUserInfoById(userId)
        if (userInfo != null) {
            // For bindPlatform 10, a non-empty intent nickname is kept; otherwise a non-empty
            // cached nickname wins. Example: platform 10 with "Ann" keeps "Ann", while platform 1
            // takes the cached name.
            if ((setUserInfoBean.bindPlatform != 10 || setUserInfoBean.nickname.isEmpty()) && userInfo.nickname.notEmpty()) {
                setUserInfoBean.nickname = userInfo.nickname
            }
            if (userInfo.birthday.notEmpty()) {
                setUserInfoBean.birthday = userInfo.birthday
            }
            // Only gender values 0, 1 or 2 are copied; any other value leaves the bean's own
            // default.
            if (userInfo.gender in 0..2) {
                setUserInfoBean.gender = userInfo.gender
            }
            if (userInfo.country.notEmpty()) {
                setUserInfoBean.country = userInfo.country
            }
            if (userInfo.city.notEmpty()) {
                setUserInfoBean.city = userInfo.city
            }
            setUserInfoBean.isDefaultPortrait = userInfo.isDefaultPortrait
            // Unlike the other fields, this overwrites the intent avatar with cardImage without an
            // emptiness check.
            setUserInfoBean.avatar = userInfo.cardImage
            // The same mutated object is set again so observers are notified of the merged fields.
            viewModel.userInfoLiveData.value = setUserInfoBean
        }

        // Both observers follow the activity lifecycle; the back icon is shown only while the flag
        // is true.
        viewModel.isShowBtnBackLiveData.observe(this) {
            val iftvBack = findViewById<IconFontTextView>(R.id.iftvBack)
            iftvBack.visibleIf(it)
        }
        viewModel.isShowProgressLiveData.observe(this) {
            if (it) {
                showProgressDialog(false)
            } else {
                dismissProgressDialog()
            }
        }
    }

    private fun initNavigation() {
        // Stored through the MMKV-backed helper before the graph exists.
        SharedPreferencesUtils.putMmkvBoolean("KEY_NEED_SHOW_READ_CONTACT_DIALOG", true)
        viewModel.isFromPhoneRegisterLiveData.value = true

        val navGraphId = R.xml.nav_set_user_info
        val startDestinationId = R.id.setPortraitNameFragment

        // Access the NavController from the NavHostFragment
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment?
        val navController = navHostFragment?.navController ?: return

        // Inflate the desired navigation graph
        val graph = navController.navInflater.inflate(navGraphId)

        // Set the default destination
        graph.setStartDestination(startDestinationId)

        // Set the new graph
        navController.graph = graph
    }

    private fun initView() {
        // Must come first, because every findViewById here and in the later init steps depends on
        // this layout.
        setContentView(R.layout.login_set_user_info_activity)
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        val spaceStatusBar = findViewById<Space>(R.id.spaceStatusBar)
        spaceStatusBar.initStatusBarHeight()
        val iftvBack = findViewById<IconFontTextView>(R.id.iftvBack)
        iftvBack.click {
            onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: views before navigation, which needs the fragment container, and
        // navigation before data.
        initView()
        initNavigation()
        initData()
        SetUserInfoManager.updateConfig()
    }

}
