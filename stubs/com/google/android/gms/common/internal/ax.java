// Stand-in for play-services' client settings, handed to the clients that an API builder makes.
package com.google.android.gms.common.internal;

public final class ax {
}
