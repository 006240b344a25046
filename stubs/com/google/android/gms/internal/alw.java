// Stand-in for the ads SDK's video controller that mediation adapters hand out.
package com.google.android.gms.internal;

public final class alw {
}
