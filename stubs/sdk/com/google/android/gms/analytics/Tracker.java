// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics, legacy). The app only
// names the type (BaseAnalytics keeps a HashMap<TrackerName, Tracker> it never fills) and calls
// nothing on it, so the stand-in has no members.
package com.google.android.gms.analytics;

public class Tracker {
}
