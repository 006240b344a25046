// Stand-in for the play-services ads client that com.google.android.gms.b.m builds: there is no
// service to connect to here.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.internal.ax;

public final class adi implements a.f {

    public adi(Context context, Looper looper, ax settings, e.b connectionCallbacks, e.c failedListener) {
    }
}
