/*
 * Keeps the analytics agent's small settings in several SharedPreferences files. These cover the
 * last session time, a check-apps code, the upload host, a device identifier, cached client data,
 * a once-per-day client-data marker, the report policy mode and the last report time. Getters fall
 * back to fixed defaults when a key is unset. Most methods also swallow exceptions and return that
 * default, with setHost and getReportPolicyMode as the exceptions. Some methods take a Context,
 * while others use the process-wide ApplicationContext. A separate in-memory counter numbers
 * uploads and is not persisted.
 */
package com.wbtech.ums.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

public class Persistent {

	/**
	 * Lives only in memory, so it restarts at 0 in each process and the first getUploadNo returns
	 * 1.
	 */
	private static AtomicInteger uploadNo = new AtomicInteger(0); 

    //上次打开app，返回最后一个页面的时间
    public static void saveSessionTime (Context context) {
    	// Stores the current wall-clock time in milliseconds. Failures such as a null context are
    	// ignored, so the old value stays.
    	try {
    		SharedPreferences save_session_time = context.getSharedPreferences("UMS_session_ID_savetime", Context.MODE_PRIVATE);
    		save_session_time.edit().putLong("session_save_time", System.currentTimeMillis()).commit();
    	} catch (Exception e) {
    	}
    }

    /**
     * Returns the stored time. If nothing has been saved or the read fails, it returns the
     * caller's fallback unchanged.
     */
    public static long getSessionTime(Context context, long old_last_active_time) {
        long last_active_time = old_last_active_time;
    	try {
    		SharedPreferences save_session_time = context.getSharedPreferences("UMS_session_ID_savetime", Context.MODE_PRIVATE);
			last_active_time = save_session_time.getLong("session_save_time", old_last_active_time);
		} catch (Exception e) {
		}
    	return last_active_time;
    }

	/**
	 * Uses the application-wide context and does nothing when that context is not yet set.
	 */
	public static void setCheckAppsCode(int code){
		try {
			if (ApplicationContext.getContext() == null){
				return;
			}
			SharedPreferences check_apps_data = ApplicationContext.getContext().getSharedPreferences("UMS_check_apps", Context.MODE_PRIVATE);
			check_apps_data.edit().putInt("check_apps",code).commit();
		}catch (Exception e){

		}
	}

	/**
	 * There are three outcomes: 1000 when no application context exists, -1 when the code was
	 * never set or the read fails, and otherwise the stored code.
	 */
	public static int getCheckAppsCode(){
    	int code = -1;
		try {
			if (ApplicationContext.getContext() == null){
				return 1000;
			}
			SharedPreferences check_apps_data = ApplicationContext.getContext().getSharedPreferences("UMS_check_apps", Context.MODE_PRIVATE);
			code =  check_apps_data.getInt("check_apps",-1);
		}catch (Exception e){
		}
		return code;
	}

    /**
     * Writes and then reads back, so the return value is what the preferences now hold. It has no
     * try block, so a null context throws to the caller.
     */
    public static String setHost(Context context,String strhost) {
        SharedPreferences agentPreferences = context
                .getSharedPreferences("ums_cobub_agent_online_setting",Context.MODE_PRIVATE);
        agentPreferences.edit().putString("host", strhost).commit();
        return agentPreferences.getString("host", "https://collector.example");
    }

    /**
     * The default host is returned when none is stored or the lookup fails. Upload code appends
     * "/v1/uploadlog" to the result.
     */
    public static String getHost(Context context) {
		try {
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_cobub_agent_online_setting", Context.MODE_PRIVATE);
			String setting = agentPreferences.getString("host","https://collector.example");
			return setting;
		}catch (Exception e){

		}
		return "https://collector.example";
    }
    
    /**
     * Shares the "ums_agent_online_setting" file with the report policy but uses a separate key.
     * It returns "" on failure.
     */
    public static String setIdentifier(Context context,String identifier) {
        try{
			SharedPreferences agentPreferences = context
					.getSharedPreferences("ums_agent_online_setting",Context.MODE_PRIVATE);
			agentPreferences.edit().putString("identifier", identifier).commit();
			return agentPreferences.getString("identifier", "");
		}catch (Exception e){

		}
		return "";
    }

    public static String getIdentifier(Context context) {
		try{
			SharedPreferences agentPreferences = context
					.getSharedPreferences("ums_agent_online_setting",Context.MODE_PRIVATE);
			return agentPreferences.getString("identifier", "");
		}catch (Exception e){

		}
		return "";
    }

	/**
	 * Returns "" when nothing is cached or no application context is available, since the
	 * resulting exception is caught.
	 */
	public static String getClientDataCache() {
		String cacheClientData = "";
		try{
			Context context = ApplicationContext.getContext();
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_cache_client_data", Context.MODE_PRIVATE);
			cacheClientData = agentPreferences.getString("client_data", "");
		}catch (Exception e){
		}
		return cacheClientData;
	}

	/**
	 * Rejects null and otherwise reports commit's success, so a false return means the value may
	 * not be stored.
	 */
	public static boolean saveClientDataCache(String cacheClientData) {
		if(cacheClientData == null){
			return false;
		}
		try{
			Context context = ApplicationContext.getContext();
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_cache_client_data", Context.MODE_PRIVATE);
			return agentPreferences.edit().putString("client_data", cacheClientData).commit();
		}catch (Exception e){
		}
		return false;
	}

	/**
	 * True only when the stored stamp equals today's. The default "" never matches, so this is
	 * false until setTodayIsPostClientData runs.
	 */
	public static boolean isTodayPostClientData(Context context) {
		try{
			SharedPreferences agentPreferences = context
					.getSharedPreferences("ums_agent_online_setting_client_data", Context.MODE_PRIVATE);
			String postDay = agentPreferences.getString("post_day_and_year", "");
			return getDayAndYear().equals(postDay);
		}catch (Exception e){
		}
		return false;
	}

	/**
	 * Records today's stamp, which makes isTodayPostClientData true until the calendar day
	 * changes.
	 */
	public static boolean setTodayIsPostClientData(Context context) {
		try{
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_online_setting_client_data", Context.MODE_PRIVATE);
			return agentPreferences.edit().putString("post_day_and_year", getDayAndYear()).commit();
		}catch (Exception e){
		}
		return false;
	}

	/**
	 * Builds a year/day-of-year stamp in the default time zone. The 45th day gives "<year>/45";
	 * the year part keeps the same day in different years distinct.
	 */
	private static String getDayAndYear() {
		Calendar cal = Calendar.getInstance();
		return cal.get(Calendar.YEAR)+"/"+cal.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * The write is made while holding UmsConstants.saveOnlineConfigMutex, so it cannot interleave
	 * with other code that locks the same object.
	 */
	public static void setReportPolicyMode(Context context,int e) {
		try{
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_online_setting",Context.MODE_PRIVATE);
			synchronized (UmsConstants.saveOnlineConfigMutex) {
				agentPreferences.edit().putInt("ums_local_report_policy",e).commit();
			}
		}catch (Exception exception){}
	}

	/**
	 * Returns 0 for a null context or an unset mode. It has no try block, unlike most getters
	 * here.
	 */
	public static int getReportPolicyMode(Context context) {
		if(context == null){
			return 0;
		}
		SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_online_setting", Context.MODE_PRIVATE);
		if(agentPreferences == null){
			return 0;
		}
		return agentPreferences.getInt("ums_local_report_policy", 0);
	}

	/**
	 * Overwrites the previous timestamp, and failures are ignored.
	 */
	public static void setLastDataTime(Context context,long time) {
		try{
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_last_report_time",Context.MODE_PRIVATE);
			agentPreferences.edit().putLong("last_time",time).commit();
		}catch (Exception exception){}
	}

	/**
	 * Returns 0 when no time has been stored or the read fails.
	 */
	public static long getLastDataTime(Context context) {
		try{
			SharedPreferences agentPreferences = context.getSharedPreferences("ums_agent_last_report_time", Context.MODE_PRIVATE);
			return agentPreferences.getLong("last_time", 0);
		}catch (Exception e){}
		return 0;
	}

	/**
	 * The atomic increment gives every caller a distinct, increasing number, even across threads.
	 */
	public static int getUploadNo(){
		return uploadNo.incrementAndGet();
	}

	
}
