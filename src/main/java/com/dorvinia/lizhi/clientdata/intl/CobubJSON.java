/*
 * Changes JSONObject so an empty key is silently ignored and a null or single-newline value is
 * stored as the text "null", so every key that is kept gets a value.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class CobubJSON extends JSONObject {

	/**
	 * Only null and a value equal to the one-character string "\n" count as missing; other blank
	 * strings pass through.
	 */
	private boolean nullValueCheck(Object value) {
		if (value == null) {
			return true;
		}

		if (value instanceof CharSequence) {
			if (value.equals("\n")) {
				return true;
			}
		}

		return false;
	}

	@Override
	public JSONObject put(String key, Object value) throws JSONException {
		// Returns this without storing anything, so chained calls continue and no exception is
		// thrown for an empty or null key.
		if (TextUtils.isEmpty(key)) {
			return this;
		}

		if (nullValueCheck(value)) {
			value = "null";
		}

		return super.put(nameReplace(key), value);
	}

	/**
	 * Because value is never null by the time super.putOpt runs, the key is always stored, unlike
	 * plain putOpt which skips nulls.
	 */
	@Override
	public JSONObject putOpt(String key, Object value) throws JSONException {
		if (TextUtils.isEmpty(key)) {
			return this;
		}

		if (nullValueCheck(value)) {
			value = "null";
		}
		return super.putOpt(nameReplace(key), value);
	}

	private String nameReplace(String key) {
		return key;
	}
}
