/*
 * Runs the birthday step of a user-info form. It limits a DatePicker to dates from 1 January 1900
 * through today and preselects the date eighteen years back. On each date change it shows the
 * formatted date and enables the next button only when the age is 13 or more. After a 100 ms delay
 * the picker slides up from below its own height. initLiveData puts a saved birthday back into the
 * picker, and nextStep writes the picked date into the view model's user info and reports the age
 * group to AppsFlyer and the tracker.
 */
package com.dorvinia.squeak.login_tiya.block

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.DatePicker
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.appsflyer.AppsFlyerLib
import com.dorvinia.cylavik.lzlogan.Logz
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext
import com.dorvinia.cylavik.sdk.platformtools.ResUtil
import com.dorvinia.squeak.base.base.baseblock.BaseBlockWithLayout
import com.dorvinia.squeak.base.base.utils.gone
import com.dorvinia.squeak.base.base.utils.visible
import com.dorvinia.squeak.base.base.views.widget.IconFontTextView
import com.dorvinia.squeak.common.base.utils.RequestSyncServerInfoUtils
import com.dorvinia.squeak.common.base.utils.SyncServerInfoManager
import com.dorvinia.squeak.common.base.utils.TimeAndDateUtils
import com.dorvinia.squeak.common.base.view.view.CommonButton
import com.dorvinia.squeak.login_tiya.R
import com.dorvinia.squeak.login_tiya.model.LoginOrRegisterTracker
import com.dorvinia.squeak.login_tiya.viewModel.SetUserInfoViewModel
import java.text.DateFormat
import java.text.Format
import java.util.Calendar

class SetBirthdayBlock(var fragment: Fragment, var viewModel: SetUserInfoViewModel, override val containerView: View?) :
    BaseBlockWithLayout(fragment , containerView) {

    /**
     * Runs during construction, so containerView must already be non-null here; every later !!
     * would otherwise throw.
     */
    init {
        initDatePicker()
    }


    /**
     * Counts whole years from the given date to today, with a 0-based month as Calendar uses.
     * Example: today is 10 March 2024 and the pick is 2011, month 2, day 15. The year difference
     * is 13, the months match and 10 < 15, so the result is 12.
     */
    private fun getAge(selectedYear: Int, selectedMonth: Int, selectedDay: Int): Int{
        val currentCalendar: Calendar = Calendar.getInstance()
        val selectCalendar = Calendar.getInstance()
        // Only the year, month and day are replaced; the time-of-day fields keep the current time,
        // and the age only compares date fields.
        selectCalendar.set(selectedYear , selectedMonth , selectedDay)
        var year =  currentCalendar.get(Calendar.YEAR) - selectCalendar.get(Calendar.YEAR)
        // 今年的生日还没到则减一岁
        val currentMonth = currentCalendar.get(Calendar.MONTH)
        val selectMonth = selectCalendar.get(Calendar.MONTH)
        if(currentMonth < selectMonth || (currentMonth == selectMonth
                    && currentCalendar.get(Calendar.DAY_OF_MONTH) < selectCalendar.get(Calendar.DAY_OF_MONTH))) year--
        return year
    }

    private fun initDatePicker() {
        // Both hint views start hidden and are shown only by the under-13 branch of the change
        // listener.
        val iftvBirthdayHint: IconFontTextView = containerView!!.findViewById(R.id.iftvBirthdayHint)
        iftvBirthdayHint.gone()
        val tvBirthdayHint: TextView = containerView!!.findViewById(R.id.tvBirthdayHint)
        tvBirthdayHint.gone()
        // Stops the picker's child views from taking focus, so a date can't be typed into its
        // fields.
        containerView!!.findViewById<DatePicker>(R.id.datePicker).descendantFocusability = DatePicker.FOCUS_BLOCK_DESCENDANTS
        val minCalendar: Calendar = Calendar.getInstance()
        minCalendar.set(1900, 0, 1) // 年月日 ,月份API中定义为0-11故这里需要减一
        val maxDate: Long = Calendar.getInstance().getTimeInMillis()
        //datePicker 设置最小显示日期
        containerView!!.findViewById<DatePicker>(R.id.datePicker).setMinDate(minCalendar.timeInMillis)
        //dataPicker 设置最大显示日期
        containerView!!.findViewById<DatePicker>(R.id.datePicker).setMaxDate(maxDate)
        //生日显示使用系统默认日期格式
        val mDateFormat: Format = DateFormat.getDateInstance()
        //默认选中18年前的今天
        val mDefaultDate: Calendar = Calendar.getInstance()
        mDefaultDate.add(Calendar.YEAR, -18)
        val defaultYear: Int = mDefaultDate.get(Calendar.YEAR)
        val defaultMonth: Int = mDefaultDate.get(Calendar.MONTH)
        val defaultDay: Int = mDefaultDate.get(Calendar.DAY_OF_MONTH)
        // The button stays disabled until the change listener computes an age of 13 or more.
        containerView!!.findViewById<CommonButton>(R.id.btnNextStep).isEnabled = false

        containerView!!.findViewById<DatePicker>(R.id.datePicker).init(defaultYear, defaultMonth, defaultDay) { view, year, month, day ->
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(year, month, day)
            val time: Long = calendar.getTimeInMillis()
            containerView!!.findViewById<TextView>(R.id.tvBirthday).text = mDateFormat.format(time)
            viewModel.eventInputBirthday()
            // With the default date eighteen years back the age is 18, so this branch runs only
            // after the user picks a later date.
            if(getAge(year , month , day) < 13){
                iftvBirthdayHint.visible()
                tvBirthdayHint.visible()
                tvBirthdayHint.text = ResUtil.getString(R.string.抱歉_你未达到注册T_481)
                containerView!!.findViewById<CommonButton>(R.id.btnNextStep).isEnabled = false
                viewModel.eventAgeBelow13()
            }else{
                containerView!!.findViewById<CommonButton>(R.id.btnNextStep).isEnabled = true
                iftvBirthdayHint.gone()
                tvBirthdayHint.gone()
            }
        }
        // The 100 ms delay gives the picker time to be laid out, so its height is non-zero when
        // the animation reads it.
        containerView!!.findViewById<DatePicker>(R.id.datePicker).postDelayed( {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            val duration = 400L
            animator.duration = duration
            animator.interpolator = AccelerateInterpolator()
            animator.addUpdateListener {
                // Offset shrinks from full height to zero. Example: height 400 at fraction 0.25
                // gives 300.
                containerView!!.findViewById<DatePicker>(R.id.datePicker).translationY = containerView!!.findViewById<DatePicker>(R.id.datePicker).height * (1 - it.animatedFraction)
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    // Sets the start offset explicitly so the first frame already begins
                    // off-screen.
                    containerView!!.findViewById<DatePicker>(R.id.datePicker).translationY = containerView!!.findViewById<DatePicker>(R.id.datePicker).height.toFloat()
                }
                override fun onAnimationEnd(animation: Animator?) {
                    // Sets the final offset to exactly zero so the picker ends fully in place.
                    containerView!!.findViewById<DatePicker>(R.id.datePicker).translationY = 0f
                }
            })
            animator.start()
        } , 100L)
    }

    fun initLiveData() {
         viewModel.userInfoLiveData.value?.let {
            // A year above zero marks a stored birthday. The month is 0-based because nextStep
            // stores the picker's month unchanged.
            if(it.birthdayYear > 0){
                containerView!!.findViewById<DatePicker>(R.id.datePicker).updateDate(it.birthdayYear , it.birthdayMonth , it.birthdayDay)
            }
        }
    }

    fun nextStep() {
        val datePickerYear = containerView!!.findViewById<DatePicker>(R.id.datePicker).year
        val datePickerMonth = containerView!!.findViewById<DatePicker>(R.id.datePicker).month
        val datePickerDay = containerView!!.findViewById<DatePicker>(R.id.datePicker).dayOfMonth
        // Only the date fields change; the time of day stays at now before the value is formatted.
        val beginTimeCalendar: Calendar = Calendar.getInstance()
        beginTimeCalendar.set(Calendar.YEAR , datePickerYear)
        beginTimeCalendar.set(Calendar.MONTH , datePickerMonth)
        beginTimeCalendar.set(Calendar.DAY_OF_MONTH , datePickerDay)
        val beginTimeStr = TimeAndDateUtils.format3TimeDay(beginTimeCalendar.timeInMillis)
        // If there is no user info, nothing is stored, but the sync request and tracking below
        // still run.
        viewModel.userInfoLiveData.value?.apply {
            birthday = beginTimeStr
            birthdayYear = datePickerYear
            birthdayMonth = datePickerMonth
            birthdayDay = datePickerDay
            Logz.d("用户选择生日: ${beginTimeStr}} , 昵称：${nickname}")
        }
        // The sync request is sent only when the manager's flag is set.
        if (SyncServerInfoManager.getInstance().isGetSyncServerInfo) {
            RequestSyncServerInfoUtils.requestSyncServerInfo()
        }
        // Age is recomputed from the picker with the same under-13 threshold that the change
        // listener uses.
        val age: Int = getAge(datePickerYear , datePickerMonth , datePickerDay)
        if(age < 13) {
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_young_13", null);
        }else{
            AppsFlyerLib.getInstance().logEvent(ApplicationContext.getContext(), "af_normal_age", null);
        }

        // Reports the "birthday" step with the register type and the age as text.
        LoginOrRegisterTracker.onSetUserInfoNext("birthday" , viewModel.registerType , age.toString())
    }

}
