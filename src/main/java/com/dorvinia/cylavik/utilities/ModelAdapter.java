/*
 * Maps the device model string from Build.MODEL to a non-headset voice volume. It checks a series
 * of substrings from top to bottom and returns the value of the first one that matches, or 0.025
 * when none does. LizhiEngineParameter's constructor uses the result as its starting non-headset
 * volume.
 */
package com.dorvinia.cylavik.utilities;

import android.os.Build;

public class ModelAdapter {

	public static float getPhoneVolume()
	{
		// This fallback is returned for any model that matches none of the checks below, and it
		// equals the field default in LizhiEngineParameter.
		float default_volume = 0.025f;
		String phoneModel = Build.MODEL;

		// contains is a substring test, so a token also matches any longer model name that
		// includes it, and the first hit ends the search.
		if( phoneModel.contains("HUAWEI P6") )
		{
			default_volume = 0.05f;
			return default_volume;
		}
		
		if( phoneModel.contains("HUAWEI G750") )
		{
			default_volume = 0.02f;
			return default_volume;
		}
		
		// Several model tokens share one volume here, and any one of them matching selects 0.015.
		if( phoneModel.contains("PE-TL") || phoneModel.contains("PE-UL") || phoneModel.contains("PE-CL"))
		{
			default_volume = 0.015f;
			return default_volume;
		}
		
		if( phoneModel.contains("EVA-AL") || phoneModel.contains("EVA-TL") || phoneModel.contains("EVA-CL") || phoneModel.contains("EVA-DL"))
		{
			default_volume = 0.045f;
			return default_volume;
		}
		
		if( phoneModel.contains("NXT-AL") || phoneModel.contains("NXT-TL") || phoneModel.contains("NXT-CL") || phoneModel.contains("NXT-DL"))
		{
			default_volume = 0.05f;
			return default_volume;
		}
		
		if( phoneModel.contains("MX4 Pro") )
		{
			default_volume = 0.01f;
			return default_volume;
		}

		if( phoneModel.contains("m1 note") )
		{
			default_volume = 0.11f;
			return default_volume;
		}

		if( phoneModel.contains("M571") )
		{
			default_volume = 0.03f;
			return default_volume;
		}

		// This case returns the same value as the fallback, so its result matches what an
		// unmatched name would get.
		if( phoneModel.contains("U705") )
		{
			default_volume = 0.025f;
			return default_volume;
		}

		if( phoneModel.contains("R7Plus") )
		{
			default_volume = 0.01f;
			return default_volume;
		}

		if( phoneModel.contains("GT-I93") )
		{
			default_volume = 0.06f;
			return default_volume;
		}

		if( phoneModel.contains("GT-I95") )
		{
			default_volume = 0.005f;
			return default_volume;
		}

		
		if( phoneModel.contains("GT-N71") )
		{
			default_volume = 0.02f;
			return default_volume;
		}

		if( phoneModel.contains("SM-N90") )
		{
			default_volume = 0.025f;
			return default_volume;
		}

		if( phoneModel.contains("SM-G9350") )
		{
			default_volume = 0.01f;
			return default_volume;
		}

		
		if( phoneModel.contains("MI NOTE Pro") )
		{
			default_volume = 0.01f;
			return default_volume;
		}

		if( phoneModel.contains("MI 5") )
		{
			default_volume = 0.03f;
			return default_volume;
		}

		// Because the checks run in order, a name such as "MI 4LTE" gets 0.015 here unless an
		// earlier token already matched it.
		if( phoneModel.contains("MI 4") )
		{
			default_volume = 0.015f;
			return default_volume;
		}
		if( phoneModel.contains("MI 3") )
		{
			default_volume = 0.035f;
			return default_volume;
		}
		if( phoneModel.contains("Mi-4c") )
		{
			default_volume = 0.06f;
			return default_volume;
		}
		
		
		// Numeric tokens are matched as plain substrings too, so they can also hit inside longer
		// names.
		if( phoneModel.contains("2014011") )
		{
			default_volume = 0.08f;
			return default_volume;
		}
		
		if( phoneModel.contains("2013023") )
		{
			default_volume = 0.04f;
			return default_volume;
		}

		if( phoneModel.contains("2014811") )
		{
			default_volume = 0.015f;
			return default_volume;
		}
		

		if( phoneModel.contains("HM NOTE 1") )
		{
			default_volume = 0.05f;
			return default_volume;
		}
		
		if( phoneModel.contains("D6503") )
		{
			default_volume = 0.2f;
			return default_volume;
		}
		
		if( phoneModel.contains("YQ60") )
		{
			default_volume = 0.008f;
			return default_volume;
		}		

		if( phoneModel.contains("vivo Y35") )
		{
			default_volume = 0.02f;
			return default_volume;
		}

		if( phoneModel.contains("vivo X5") )
		{
			default_volume = 0.02f;
			return default_volume;
		}

		if( phoneModel.contains("NX511") )
		{
			default_volume = 0.01f;
			return default_volume;
		}
		
		if( phoneModel.contains("x600") )
		{
			default_volume = 0.01f;
			return default_volume;
		}

		return default_volume;
	}
}
