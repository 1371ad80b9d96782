// Stand-in for the crash-report SDK: it only lets the app run and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    public static Fabric with(Context context, Crashlytics... kits) {
        return new Fabric();
    }
}
