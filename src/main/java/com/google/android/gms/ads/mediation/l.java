/*
 * Requires implementers to provide one method that returns an alw.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.alw;

public interface l {
    alw getVideoController();
}
