// Stand-in for the crash-report SDK: it only lets the app run and reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
