package com.crashlytics.android.answers;

import android.util.Log;

/**
 * Stand-in for Crashlytics Answers, an analytics service: each event goes to the log.
 */
public class Answers {

    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /**
     * Unlike the real Answers, which reports each event to its service, nothing is sent here.
     */
    public void logCustom(CustomEvent event) {
        Log.i("Answers", event.getEventName());
    }
}
