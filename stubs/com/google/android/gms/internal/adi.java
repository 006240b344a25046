// Stand-in for the play-services ads client that com.google.android.gms.b.m builds: it keeps
// what it was built from; there is no service to connect to here.
package com.google.android.gms.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.e;
import com.google.android.gms.common.internal.ax;

public final class adi implements a.f {

    private final Context context;
    private final Looper looper;
    private final ax settings;
    private final e.b connectionCallbacks;
    private final e.c failedListener;

    public adi(Context context, Looper looper, ax settings, e.b connectionCallbacks, e.c failedListener) {
        this.context = context;
        this.looper = looper;
        this.settings = settings;
        this.connectionCallbacks = connectionCallbacks;
        this.failedListener = failedListener;
    }
}
