/*
 * Sends a named analytics event to Flurry with a single key-value parameter and echoes it to the
 * error log under the tag Flurry.
 */
package com.dorvatro.beauty.videoeditor.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsTracker {

	public static void trackEvent(Context context, String event, String param, String label)
	{
		if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(param) && TextUtils.isEmpty(label)){
		}
		
	}
	
	public static void trackEvent(String event,String key , String value)
	{
		// All three strings must be non-empty; otherwise the event is dropped silently, with no
		// log line either. The parameter map always holds exactly one entry.
		if(!TextUtils.isEmpty(event) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
			Map<String, String> params = new HashMap<String, String>();   
			params.put(key, value);  
			FlurryAgent.logEvent(event, params); 
			Log.e("Flurry", "pointEvent: "+event +"----"+key+"----"+value);
		}
	}
}
