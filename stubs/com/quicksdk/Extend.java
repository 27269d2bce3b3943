/*
 * Stand-in for the QuickSDK channel SDK, which no registry serves: a plain replacement with only the
 * members this project calls, so that its code runs under Robolectric. Not the real SDK.
 */
package com.quicksdk;

import java.util.HashMap;
import java.util.Map;

/** The channel's extra settings: null where none is set. */
public class Extend {
    private static final Extend instance = new Extend();

    private final Map<String, String> extrasConfig = new HashMap<String, String>();

    public static Extend getInstance() {
        return instance;
    }

    public String getExtrasConfig(String key) {
        return extrasConfig.get(key);
    }

    /** For tests: sets what the channel would configure. */
    public void setExtrasConfig(String key, String value) {
        extrasConfig.put(key, value);
    }
}
