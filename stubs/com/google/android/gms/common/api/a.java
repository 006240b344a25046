// Stand-in for play-services' API description: its client builder (b) and the client type (f).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.ax;

public final class a {

    private a() {
    }

    /** A client that an API builder makes. */
    public interface f {
    }

    /** Builds the client of an API. */
    public abstract static class b {

        public abstract f a(Context context, Looper looper, ax settings, Object options, e.b callbacks, e.c failedListener);
    }
}
