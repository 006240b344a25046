// Robolectric 4.18.1's WallpaperManager shadow refers to this class, which only SDK 36 has: on
// SDK 35 WallpaperManager fails to load without it. The host's gap, not the app's.
package android.app.wallpaper;

public final class WallpaperDescription {
}
