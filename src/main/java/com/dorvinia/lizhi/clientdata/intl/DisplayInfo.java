/*
 * Reports the app's display metrics and an estimated diagonal size in inches, rounded to one
 * decimal place, returning whatever keys were added before any failure.
 */
package com.dorvinia.lizhi.clientdata.intl;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;

import com.dorvinia.cylavik.sdk.platformtools.ApplicationContext;
import com.dorvinia.squeak.base.base.utils.LogzTagUtils;

import org.json.JSONObject;

class DisplayInfo {
	@SuppressLint("DefaultLocale")
	JSONObject collectDisplayInfo() {
		JSONObject dli = new CobubJSON();
		try {
			DisplayMetrics dm = ApplicationContext.getContext().getResources().getDisplayMetrics();
			dli.put("heightPixels", dm.heightPixels);
			dli.put("widthPixels", dm.widthPixels);
			dli.put("densityDpi", dm.densityDpi);
			dli.put("density", dm.density);

			// xdpi and ydpi are floats, so the division is in floating point. For example, 1080 px
			// at 400 dpi gives 2.7 in, and 1920 px at 400 dpi gives 4.8 in; the diagonal is
			// sqrt(7.29 + 23.04) ≈ 5.51, written as "5.5".
			double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
			double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
			double screenInches = Math.sqrt(x + y);
			// Formatting uses the default locale, so the decimal separator can be a comma.
			dli.put("screenSize", String.format("%.1f", screenInches));
		} catch (Exception ex) {
			LogzTagUtils.setTag("com/dorvinia/lizhi/clientdata/intl/DisplayInfo");
			LogzTagUtils.d(ex);
		}

		return dli;
	}

}
