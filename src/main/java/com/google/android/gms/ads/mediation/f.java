/*
 * Holds a Bundle, a View and two boolean flags, with final getters and setters for both flags,
 * plus four empty public methods that subclasses can override. a() and a(boolean) use field a,
 * while b() and b(boolean) use field b.
 */
package com.google.android.gms.ads.mediation;

import android.os.Bundle;
import android.view.View;

import com.google.android.gms.internal.bat;

@bat
public class f {

    protected Bundle c = new Bundle();
    protected boolean a = false;
    protected boolean b = false;
    protected View d = null;

    public final Bundle c() {
        return this.c;
    }

    public View d() {
        return this.d;
    }

    public void a(View view) {
    }

    public void b(View view) {
    }

    public void c(View view) {
    }

    public void e() {
    }

    public final boolean b() {
        return this.b;
    }

    public final void a(boolean value) {
        this.a = value;
    }

    public final boolean a() {
        return this.a;
    }

    public final void b(boolean value) {
        this.b = value;
    }
}
