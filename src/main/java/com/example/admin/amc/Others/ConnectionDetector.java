package com.example.admin.amc.Others;

import android.content.Context;

/**
 * Held by the sign-in screens for the context it is given. Common.isNetworkAvailable does the
 * online check.
 */
public class ConnectionDetector {

    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }
}
