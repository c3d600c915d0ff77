package com.jallenia.base.config;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Config (set when the app starts), the activities alive now, and whether feed ads are
 * taken away (set from the member info).
 */
public class ProjectConfig {
    public static Config config;
    public static final List<Activity> activityList = new ArrayList<>();
    public static boolean removeAdFeed = false;

    public static Config getConfig() {
        return config;
    }
}
