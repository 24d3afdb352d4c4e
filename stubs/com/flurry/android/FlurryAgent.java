package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent (a closed analytics service, not served on Maven
 * Central): events are written to the local log instead of being sent.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;

    private FlurryAgent() {
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, "event " + eventId + " " + parameters);
    }

    public static class Builder {
        private boolean logEnabled = true;

        public Builder withLogEnabled(boolean enabled) {
            logEnabled = enabled;
            return this;
        }

        /** Starts the agent; with logging on, it says so in the log. */
        public void build(Context context, String apiKey) {
            // apiKey is unused here; Flurry starts its session for that key.
            FlurryAgent.logEnabled = logEnabled;
            if (FlurryAgent.logEnabled) {
                Log.i(TAG, "started for " + context.getPackageName());
            }
        }
    }
}
