/*
 * Runs the registration profile step where the user picks a birthday and can edit the nickname
 * before going on to choose a gender. Intent extras build a UserInfo, which is then overlaid with
 * any stored profile for the same user id. The date picker listener recomputes the age on each
 * change and enables the next button only at 13 or older. nextStep formats the picked date into
 * the UserInfo and hands it to the gender screen. initData must run before eventTrack and the
 * exposure event, because both read registerType from mUserInfo.
 */
package com.dorvinia.squeak.login_tiya.views.activitys

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.animation.AccelerateInterpolator
import android.widget.DatePicker

import androidx.constraintlayout.widget.ConstraintLayout

import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.utils.click
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.isEmpty
import com.dorvinia.squeak.base.base.utils.notEmpty
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.utils.StatusBarUtil
import com.dorvinia.squeak.base.base.views.activities.BaseActivity
import com.dorvinia.squeak.common.base.manager.ad.AFAdManager
import com.dorvinia.squeak.common.base.router.NavActivityUtils
import com.dorvinia.squeak.common.base.utils.GeneralUserInfoUtil
import com.dorvinia.squeak.common.base.utils.SharedPreferencesUtils
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.utils.ZYUmsAgentUtil
import com.dorvinia.squeak.common.base.utils.database.session.ZySessionDbHelper
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.bean.UserInfo
import com.dorvinia.squeak.login_tiya.block.blockLogin.view.ChooseBirthdayEditNameBlock
import kotlinx.android.synthetic.main.fragment_user_choose_birthday.*

import java.text.DateFormat
import java.util.Calendar

/**
 * Implements the edit-name block's provider so the block can push nickname edits back through
 * onNicknameChanged.
 */
class ChooseBirthdayActivity : BaseActivity(), ChooseBirthdayEditNameBlock.IProvider {
    /**
     * Age from the latest picker change; stays 0 until the listener first fires, which is harmless
     * because the next button starts disabled.
     */
    private var mAge = 0
    /**
     * Makes the under-13 event fire at most once per screen, however often the user crosses below
     * 13.
     */
    private var mHasBeenBelow13 = false
    /**
     * Makes the birth-input event fire only on the first picker change.
     */
    private var mHasInputBirthday = false

    /**
     * Built in initData; null only before that call.
     */
    private var mUserInfo: UserInfo? = null
    /**
     * Created before initView so the edit and back handlers have a block to delegate to.
     */
    private var mEditNameBlock: ChooseBirthdayEditNameBlock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_user_choose_birthday)

        mEditNameBlock = ChooseBirthdayEditNameBlock(this, this.clRoot, this)

        initView()
        initData()
        eventTrack()
        AFAdManager.sendRequestNewUserRecHomePage()

        ZYUmsAgentUtil.onEvent(
            "EVENT_USERINFO_PAGE_EXPOSURE",
            "page", "birthday",
            "registerType", mUserInfo?.registerType
        )
    }

    /**
     * Back presses go only to the edit-name block, and super is not called, so this method never
     * finishes the activity itself.
     */
    override fun onBackPressed() {
        mEditNameBlock?.onBackPressed()
    }

    private fun initView() {
        StatusBarUtil.setColor(this, StatusBarUtil.StatusBarState.Light)
        val statusBarHeight = StatusBarUtil.getStatusBarHeight(this)
        // Pushes the title down by the status bar height so the light status bar does not cover
        // it.
        val titleLP = tvHi.layoutParams as ConstraintLayout.LayoutParams
        titleLP.topMargin += statusBarHeight
        tvHi.layoutParams = titleLP

        initDatePicker()

        tvNextStep.click { nextStep() }
        iftDelete.click { etNickname.setText("") }
        iftEdit.click {
            // Reloads the field from the saved nickname, so a draft left from an earlier edit is
            // discarded when editing starts again.
            mUserInfo?.let {
                etNickname.setText(it.nickname)
            }
            mEditNameBlock?.showEditName(true)
            ZYUmsAgentUtil.onEvent("EVENT_USERINFO_CLICK_NAME")
        }
    }

    /**
     * Bounds the picker between 1900-01-01 and now, and opens it 18 years back from today. The
     * next button stays disabled until a change pushes the age to 13 or more. The picker then
     * slides up from below after a short delay.
     */
    @SuppressLint("SetTextI18n")
    private fun initDatePicker() {
        // Blocks focus on the picker's inner fields, so values change only by scrolling and never
        // through a soft keyboard.
        datePicker.descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
        val minDate = Calendar.getInstance()//设定最小日期
        // Calendar months are zero-based, so 0 is January.
        minDate.set(1900, 0, 1)
        val maxDate = Calendar.getInstance()//设定最大日期
        datePicker.minDate = minDate.timeInMillis
        datePicker.maxDate = maxDate.timeInMillis
        val timeformat = DateFormat.getDateInstance()
        val calendar = Calendar.getInstance()
        // The initial date is exactly 18 years back; merely opening the screen calls no listener
        // and leaves mAge at 0.
        calendar.add(Calendar.YEAR, -18)
        val year = calendar[Calendar.YEAR]
        val monthOfYear = calendar[Calendar.MONTH]
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]

        tvNextStep.isEnabled = false
        tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))

        datePicker.init(
            year, monthOfYear, dayOfMonth
        ) { _, year1, month, dayOfMonth1 ->
            val endDate = Calendar.getInstance()
            // Only year, month and day are replaced; the time of day stays at the current time,
            // which the date-only format ignores.
            endDate[year1, month] = dayOfMonth1
            val outEndDate = endDate.timeInMillis
            tvBirthday.text = timeformat.format(outEndDate)

            if (!mHasInputBirthday) {
                mHasInputBirthday = true
                ZYUmsAgentUtil.onEvent(
                    "EVENT_USERINFO_INPUT_BIRTH",
                    "page", "birthday",
                    "registerType", mUserInfo?.registerType
                )
            }

            mAge = getAge(year1, month, dayOfMonth1)
            // The gate is strict: an age of 12 disables the button and shows the hint, while 13
            // enables it and hides the hint.
            if (mAge < 13) {
                tvBirthdayHint.visible()
                tvBirthdayHint.text = ResUtil.getString(R.string.抱歉_你未达到注册T_481)
                tvNextStep.isEnabled = false
                tvNextStep.setTextColor(ResUtil.getColor(R.color.color_ffffff))
                if (!mHasBeenBelow13) {
                    mHasBeenBelow13 = true
                    ZYUmsAgentUtil.onEvent(
                        "EVENT_USERINFO_YOUNG_AGE",
                        "page", "birthday",
                        "registerType", mUserInfo?.registerType
                    )
                }
            } else {
                tvNextStep.isEnabled = true
                tvNextStep.setTextColor(ResUtil.getColor(R.color.color_000000))
                tvBirthdayHint.gone()
            }
        }

        // The 100 ms delay lets layout finish first, so datePicker.height is non-zero when the
        // slide starts.
        datePicker.postDelayed(Runnable {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.duration = 400
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener { anim ->
                val fraction = anim.animatedFraction
                // As the fraction goes from 0 to 1, the offset goes from the full picker height
                // down to 0, so with a 300 px picker it falls to 150 px at the halfway fraction.
                datePicker.translationY = (1 - fraction) * datePicker.height
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                // Setting the full offset at start stops the picker from showing in place for a
                // frame before the first update.
                override fun onAnimationStart(animation: Animator?) {
                    datePicker.apply {
                        translationY = datePicker.height.toFloat()
                    }
                }

                override fun onAnimationEnd(animation: Animator?) {
                    datePicker.apply {
                        translationY = 0F
                    }
                }
            })
            animator.start()
        }, 100)
    }

    /**
     * Takes the difference of the calendar years, then subtracts one if this year's birthday has
     * not come yet. For example, with a 20-year gap, a birth day-of-year of 200 and today at 150,
     * the result is 19.
     */
    private fun getAge(yearBirth: Int, monthBirth: Int, dayBirth: Int): Int {
        val birth = Calendar.getInstance()//存储用户生日
        val today = Calendar.getInstance()
        birth.set(yearBirth, monthBirth, dayBirth)
        var yearMinus: Int = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        // Compares by day of year and not by month and day, so the check turns on the ordinal day
        // number of each year.
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            yearMinus--
        }
        return yearMinus
    }

    /**
     * Builds the UserInfo from intent extras, then overlays the stored profile for that user id
     * when one exists. For the nickname, a non-empty stored value wins unless the platform is 10
     * and a nickname was already passed in.
     */
    private fun initData() {
        mUserInfo = UserInfo().apply {
            this.userId = intent.getLongExtra(ChooseBirthdayActivity.KEY_USER_ID, 0)
            // A missing platform extra defaults to 1, which initRegisterType maps to "phone".
            this.bindPlatform = intent.getIntExtra(ChooseBirthdayActivity.KEY_BIND_PLATFORM, 1)
            this.isNewRegister = intent.getBooleanExtra(ChooseBirthdayActivity.KEY_IS_NEW_REGISTER, false)
            // Absent avatar and nickname extras become empty strings, so later code never sees
            // null for them.
            this.avatar = intent.getStringExtra(ChooseBirthdayActivity.KEY_AVATAR) ?: ""
            this.nickname = intent.getStringExtra(ChooseBirthdayActivity.KEY_NICKNAME) ?: ""
            this.registerType = initRegisterType(this.bindPlatform)
        }
        tvNickname.text = mUserInfo?.nickname
        etNickname.setText(mUserInfo?.nickname)

        mUserInfo?.let {
            // With no stored profile, the extras alone stand.
            GeneralUserInfoUtil.getInstance().getUserInfoById(it.userId)?.let { portraitUser ->
                val isS = it.bindPlatform == 10
                if (isS && !mUserInfo?.nickname.isEmpty()) {
                    //如果是账号登录，且已有用户昵称，则保持不变
                } else if (portraitUser.nickname.notEmpty()) {
                    it.nickname = portraitUser.nickname
                    tvNickname.text = it.nickname
                    etNickname.setText(it.nickname)
                }
                // Only the label shows the stored birthday; the picker keeps its 18-years-ago
                // date, and nextStep overwrites this field from the picker.
                if (portraitUser.birthday.notEmpty()) {
                    it.birthday = portraitUser.birthday
                    tvBirthday.text = portraitUser.birthday
                }
                // Gender is copied only when the value is 0, 1 or 2; any other value leaves the
                // default.
                if (portraitUser.gender in 0..2) {
                    it.gender = portraitUser.gender
                }
                if (portraitUser.country.notEmpty()) {
                    it.country = portraitUser.country
                }
                if (portraitUser.city.notEmpty()) {
                    it.city = portraitUser.city
                }
                // Portrait flag and avatar are always taken from the stored profile, even when the
                // stored card image is empty.
                it.isDefaultPortrait = portraitUser.isDefaultPortrait
                it.avatar = portraitUser.cardImage
            }
        }
    }

    /**
     * Keeps the model and the label in step with edits made in the name block.
     */
    override fun onNicknameChanged(newName: String) {
        mUserInfo?.nickname = newName
        tvNickname.text = newName
    }

    /**
     * Reads the date from the picker rather than from mAge's inputs, stores it as a formatted
     * string and starts the gender screen. It then logs the age, split at 13, to the analytics and
     * attribution trackers.
     */
    private fun nextStep() {
        val year = datePicker.year
        val month = datePicker.month
        val dayOfMonth = datePicker.dayOfMonth
        // A fresh Calendar keeps the current time of day; only the date fields are replaced before
        // formatting.
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = dayOfMonth
        mUserInfo?.birthday = TimeAndDateUtils.format3TimeDay(c.timeInMillis)
        Logz.d("用户选择生日: ${mUserInfo?.birthday} , 昵称：${mUserInfo?.nickname}")
        NavActivityUtils.startChooseGenderActivity(this, mUserInfo)
        ZYUmsAgentUtil.onEvent(
            "EVENT_USERINFO_CLICK_NEXT",
            "page", "birthday",
            "registerType", mUserInfo?.registerType,
            "content", mAge
        )
        // Under the button gate this branch is normally false, since the button is enabled only at
        // 13 or older.
        if (mAge < 13) {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_young_13", null)
        } else {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_normal_age", null)
        }
    }

    /**
     * Logs the profile exposure event and registration completion, and marks the current session
     * user as new in shared preferences under a key suffixed with the session uid.
     */
    private fun eventTrack() {
        mUserInfo?.let {
            ZYUmsAgentUtil.onEvent(
                "EVENT_ACCOUNT_REGISTER_PROFILE_EXPOSURE",
                "registerType", it.registerType,
                true
            )
        }

        val session = ZySessionDbHelper.getSession()
        //设置为新用户
        SharedPreferencesUtils.putBoolean("is_new_user_or_not_" + session.sessionUid, true)
        Logz.i("AppsFlyerTracker", "af_complete_registration " + TimeAndDateUtils.formatTime4(System.currentTimeMillis()))
        AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_complete_registration", null)
    }

    /**
     * Turns the numeric bind platform into the label sent with analytics events; any code not
     * listed becomes "unknown".
     */
    private fun initRegisterType(bindPlatform: Int): String {
        return when (bindPlatform) {
            1 -> {
                "phone"
            }
            5 -> {
                "facebook"
            }
            8 -> {
                "email"
            }
            9 -> {
                "snapchat"
            }
            10 -> {
                "account"
            }
            11 -> {
                "tiktok"
            }
            4 -> {
                "google"
            }
            else -> {
                "unknown"
            }
        }
    }

    /**
     * Intent extra keys read by initData; a caller must use these same strings for the values to
     * arrive.
     */
    companion object {
        private const val KEY_USER_ID = "KEY_USER_ID"
        private const val KEY_BIND_PLATFORM = "KEY_BIND_PLATFORM"
        private const val KEY_IS_NEW_REGISTER = "KEY_IS_NEW_REGISTER"
        private const val KEY_AVATAR = "KEY_AVATAR"
        private const val KEY_NICKNAME = "KEY_NICKNAME"

    }
}
