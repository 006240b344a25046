package com.google.android.gms.b;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ax;
import com.google.android.gms.internal.adi;

final class m extends com.google.android.gms.common.api.a.b {
    @Override
    public final com.google.android.gms.common.api.a.f a(Context context, Looper looper, ax settings, Object options, com.google.android.gms.common.api.e.b callbacks, com.google.android.gms.common.api.e.c failedListener) {
        // The options argument is not passed on to adi, so any value given here has no effect.
        return new adi(context, looper, settings, callbacks, failedListener);
    }
}
