// Stand-in for the ads SDK's internal logger: writes errors to the Android log.
package com.google.android.gms.internal;

import android.util.Log;

public final class mt {

    private mt() {
    }

    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
