/*
 * Holds audio engine settings in static fields: headset and non-headset voice volume, an ear
 * monitor flag, equalizer frequencies, equalizer gains and reverb values. Every instance and both
 * static parsers read and write this one shared state. The static methods fill it from a JSON
 * string, and the instance setters and getters change single values. Creating an instance resets
 * the non-headset volume to the device default from ModelAdapter and zeroes all ten gains, which
 * overwrites anything parsed earlier.
 */
package com.dorvinia.cylavik.utilities;

import com.dorvinia.cylavik.lzlogan.Logz;

import org.json.JSONArray;
import org.json.JSONObject;

public class LizhiEngineParameter {
	private static final String TAG = "LizhiEngineParameter";

	/**
	 * These starting values hold until a constructor call, a parser or a setter replaces them.
	 */
	public static float voice_headset_volume = 4.f;
	public static float voice_non_headset_volume = 0.025f;
	public static boolean ear_monitor = false;
	/**
	 * The sizes are fixed at ten equalizer bands and nine reverb values; parsers and setters write
	 * into these arrays in place and never resize them.
	 */
	public static float[] voice_beautify_filter_eq_freq = new float[10];
	public static float[] voice_beautify_filter_eq_gain = new float[10];
	public static float[] voice_beautify_filter_reverb = new float[9];
	
	public LizhiEngineParameter(){
		voice_non_headset_volume = ModelAdapter.getPhoneVolume();
		for (int i = 0; i < voice_beautify_filter_eq_gain.length; i++) {
			voice_beautify_filter_eq_gain[i] = 0;
		}
	}
	
	/*
	 {
		    "voice_beautify_filter_eq_freq": [32, 64, 128, 250, 500, 1000, 2000, 4000, 8000, 16000],
		    "voice_beautify_filter_eq_gain": [1, 2, 3, 4, 5, 6, 7, 8, 9, 10],
	    	"voice_beautify_filter_reverb_android": [3, 300, 100],
	    	"non_headset_volume": 0.037,
	    	"headset_volume": 0.037,
	    	"ear_monitor": false
	   }
	 */
	public static void initParameters(String parameters)
	{
		// Keys are read in order. A missing key or a wrong type throws, and the catch only prints
		// the stack trace. Values assigned before the failure stay changed, and later ones keep
		// their old values; for example, without "ear_monitor" both volumes are still updated.
		try {
			JSONObject paramJsonObj = new JSONObject(parameters);
			JSONArray tempJsonArray;			
			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_eq_freq");
			// A shorter JSON array leaves the remaining slots unchanged. A longer one throws once
			// its index passes the end, for example an eleventh gain at index 10.
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_eq_freq[i] = (float)tempJsonArray.getDouble( i );
			}

			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_eq_gain");
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_eq_gain[i] = (float)tempJsonArray.getDouble( i );
			}

			// Reverb is read from the key ending in _android, not from a key that matches the
			// field name.
			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_reverb_android");
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_reverb[i] = (float)tempJsonArray.getDouble( i );
			}

			voice_headset_volume = (float)paramJsonObj.getDouble("headset_volume");
			voice_non_headset_volume = (float)paramJsonObj.getDouble("non_headset_volume");
			ear_monitor = paramJsonObj.getBoolean("ear_monitor");
			
			
			Logz.tag(TAG).d( "initParameters voice_beautify_filter_eq_freq = %s" + voice_beautify_filter_eq_freq );
			Logz.tag(TAG).d( "initParameters voice_beautify_filter_eq_gain = %s" + voice_beautify_filter_eq_gain );
			Logz.tag(TAG).d( "initParameters voice_beautify_filter_reverb = %s" + voice_beautify_filter_reverb );
			Logz.tag(TAG).d( "initParameters voice_headset_volume = " + voice_headset_volume );
			Logz.tag(TAG).d( "initParameters voice_non_headset_volume = " + voice_non_headset_volume );
			Logz.tag(TAG).d( "initParameters ear_monitor = " + ear_monitor );

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Parses the three arrays the same way as initParameters, with the same partial-update
	 * behaviour on a throw; volumes and the ear monitor flag are left untouched.
	 */
	public static void setVoiceBeautifyFilterParameters(String parameters)
	{
		try {
			JSONObject paramJsonObj = new JSONObject(parameters);
			JSONArray tempJsonArray;						
			
			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_eq_freq");
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_eq_freq[i] = (float)tempJsonArray.getDouble( i );
			}

			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_eq_gain");
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_eq_gain[i] = (float)tempJsonArray.getDouble( i );
			}

			tempJsonArray = paramJsonObj.getJSONArray("voice_beautify_filter_reverb_android");
			for ( int i = 0; i < tempJsonArray.length(); i++ )
			{
				voice_beautify_filter_reverb[i] = (float)tempJsonArray.getDouble( i );
			}

			Logz.tag(TAG).d( "setVoiceBeautifyFilterParameters voice_beautify_filter_eq_freq = %s" + voice_beautify_filter_eq_freq );
			Logz.tag(TAG).d( "setVoiceBeautifyFilterParameters voice_beautify_filter_eq_gain = %s" + voice_beautify_filter_eq_gain );
			Logz.tag(TAG).d( "setVoiceBeautifyFilterParameters voice_beautify_filter_reverb = %s" + voice_beautify_filter_reverb );
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
	
	/**
	 * Instance setters write the shared static fields, so a change made through one instance is
	 * seen by every instance and can be replaced by a later parse.
	 */
	public void setEarMonitor(boolean isEarMonitor)
	{
		Logz.tag(TAG).d( "setEarMonitor ear_monitor = " + isEarMonitor );
		ear_monitor = isEarMonitor;
	}
	
	public boolean getEarMonitor()
	{
		return ear_monitor;
	}
	
	public void setVoiceNonHeadsetVolume(float non_headset_volume)
	{
		Logz.tag(TAG).d( "setVoiceNonHeadsetVolume voice_non_headset_volume = " + non_headset_volume );
		voice_non_headset_volume = non_headset_volume;
	}
	
	public float getVoiceNonHeadsetVolume()
	{
		return voice_non_headset_volume;
	}
	
	public void setVoiceHeadsetVolume(float headset_volume)
	{
		Logz.tag(TAG).d( "setVoiceHeadsetVolume voice_headset_volume = " + headset_volume );
		voice_headset_volume = headset_volume;
	}
	
	public float getVoiceHeadsetVolume()
	{
		return voice_headset_volume;
	}
	
	public void setVoiceBeautifyFilterEqualizer(float[] equalizer)
	{
		// An empty array throws here on equalizer[0] before any gain is copied.
		Logz.tag(TAG).d( "setVoiceBeautifyFilterEqualizer equalizer.length = " + equalizer.length );
		Logz.tag(TAG).d( "setVoiceBeautifyFilterEqualizer equalizer[0] = " + equalizer[0] );

		// Copies only the overlap: a 12-value input fills all 10 gains and drops two, while a
		// 3-value input sets gains 0 to 2 and keeps gains 3 to 9.
		int minLen = voice_beautify_filter_eq_gain.length < equalizer.length ? voice_beautify_filter_eq_gain.length : equalizer.length;
		
		for (int i = 0; i < minLen; i++) {
			 voice_beautify_filter_eq_gain[i] = equalizer[i];
		}
	}	
	
	/**
	 * Returns the shared array itself, so writes by the caller change the stored gains directly.
	 */
	public float[] getVoiceBeautifyFilterEqualizer()
	{
		return voice_beautify_filter_eq_gain;
	}
	
	public void setVoiceBeautifyFilterReverb(float[] reverb)
	{
		Logz.tag(TAG).d( "setVoiceBeautifyFilterReverb reverb.length = " + reverb.length );
		Logz.tag(TAG).d( "setVoiceBeautifyFilterReverb reverb[0] = " + reverb[0] );

		// Uses the same overlap rule as the equalizer, over the nine reverb slots.
		int minLen = voice_beautify_filter_reverb.length < reverb.length ? voice_beautify_filter_reverb.length : reverb.length;
		
		for (int i = 0; i < minLen; i++) {
			 voice_beautify_filter_reverb[i] = reverb[i];
		}
	}

	/**
	 * Returns the live reverb array, not a copy.
	 */
	public float[] getVoiceBeautifyFilterReverb()
	{
		return voice_beautify_filter_reverb;
	}
}
