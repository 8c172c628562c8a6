/*
 * Builds the protobuf request header sent with each call. Client identity settings live in static
 * fields that start from Const values and can be changed by the setters; token and language start
 * empty or null. Each call to getPbHead reads the current session and fills in the uid and session
 * key when a session exists. It derives a trace ID from an MD5 hash and sets optional string
 * fields only when they are non-empty. Setters must run before getPbHead for their values to
 * appear in the header.
 */
package com.dorvinia.cylavik.quasafen;

import com.dorvinia.cylavik.protocol.LZModelsPtlbuf;
import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.cylavik.sdk.platformtools.Const;
import com.dorvinia.cylavik.sdk.platformtools.Md5Util;
import com.dorvinia.cylavik.sdk.platformtools.MobileUtils;
import com.dorvinia.cylavik.sdk.platformtools.TextUtils;
import com.dorvinia.cylavik.sdk.platformtools.UniqId;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.LzSession;
import com.dorvinia.cylavik.sdk.platformtools.db.storage.session.SessionDBHelper;

public class PBHelper {
	/**
	 * Captured from Const once, at class initialization. Later changes go only through the
	 * setters.
	 */
	static private int sClientVersion = Const.clientVersion;
	static private String sDeviceType = Const.deviceType;
	static private String sChannelID = Const.channelID;
	static private int sAppId = 0;
	static private int sSubAppId = 0;
    static private String sToken = "";
    /**
     * Stays -1 until getPbHead first runs. After that it holds the uid from the latest call, or 0
     * when no session existed.
     */
    static private long sUserId = -1;
    static private String sLang = null;

	public static void setClientVersion(int clientVersion){
		sClientVersion = clientVersion;
	}

	public static void setDeviceType(String deviceType){
		sDeviceType = deviceType;
	}

	public static void setChannelID(String channelID){
		sChannelID = channelID;
	}
	
	public static void setAppId(int appId){
		sAppId = appId;
	}

	public static void setSubAppId(int subAppId){
		sSubAppId = subAppId;
	}  
    
	public static void setToken(String token){
		sToken = token;
	}
	
	public static void setLang(String lang){
	    sLang = lang;
	}
	
	public static long getUserId(){
	    return sUserId;
	}

	public static LZModelsPtlbuf.head getPbHead() {
		LZModelsPtlbuf.head.Builder head = LZModelsPtlbuf.head.newBuilder();
		long uniqId = UniqId.getUniqId();
		// Stage is 0 when MobileUtils.isOriginal reports true for the application context, and 1
		// otherwise.
		int stage = MobileUtils.isOriginal(ApplicationContext.getContext()) ? 0 : 1;
		String deviceId = MobileUtils.getDeviceId();

		Long uid = null;
		String sessionKey = null;
		// Reset on every call so that, after logout, getUserId returns 0 rather than the previous
		// user's id.
		sUserId = 0L;
		SessionDBHelper sdbHelper = LzSession.getSession();
	    if (sdbHelper != null && sdbHelper.hasSession()) {
	        uid = sdbHelper.getSessionUid();
	        sUserId = uid;
	        // property 14 holds the session key
	        sessionKey = sdbHelper.getValue(14, "");
	    }

		head.setUniqueId(uniqId);
		head.setStage(stage);
		head.setDeviceID(deviceId);

	    // The uid is set only when a session was found; otherwise the field stays unset in the
	    // head.
	    if(uid != null) {
	        head.setUid(uid);
	    }
		if (!TextUtils.isEmpty(sessionKey)) {
			head.setSessionKey(sessionKey);
		}
	    // With no session, channel "ch" and device "dev", the hashed input is "chdev0" followed by
	    // the current milliseconds. So the trace ID changes on every call.
	    head.setTraceID(Md5Util.getMD5String(sChannelID + deviceId + sUserId + System.currentTimeMillis()));

		// These three int fields are always set, even when they are still 0.
		head.setAppID(sAppId);
		head.setSubAppID(sSubAppId);
		head.setClientVersion(sClientVersion);

		// Null or empty strings are skipped, which leaves the matching head field unset.
		if (!TextUtils.isEmpty(sDeviceType)) {
			head.setDeviceType(sDeviceType);
		}

		if (!TextUtils.isEmpty(sChannelID)) {
			head.setChannelID(sChannelID);
		}
		if (!TextUtils.isEmpty(sToken)) {
			head.setToken(sToken);
		}
		if (!TextUtils.isEmpty(sLang)) {
		    head.setLang(sLang);
		}

		return head.build();
	}

	public static void setDeviceId(String deviceId) {
		// no-op: the device id is read from MobileUtils when building the head
	}
}
