// Stand-in for play-services' API client: its connection callbacks (b) and failure listener (c).
package com.google.android.gms.common.api;

public abstract class e {

    /** Connection callbacks. */
    public interface b {
    }

    /** Connection failure listener. */
    public interface c {
    }
}
