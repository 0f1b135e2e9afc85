package android.app.wallpaper;

/**
 * Stand-in for a host class: Robolectric 4.18.1's ShadowWallpaperManager names this class, which
 * the platform has only from API 36, so under android-all 15 WallpaperManager fails to load
 * without it. Empty: nothing calls it on API 35.
 */
public final class WallpaperDescription {
}
