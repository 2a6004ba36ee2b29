package com.crashlytics.android.answers;

/**
 * Stand-in for Crashlytics Answers' named event (see Answers).
 */
public class CustomEvent {

    private final String eventName;

    public CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
