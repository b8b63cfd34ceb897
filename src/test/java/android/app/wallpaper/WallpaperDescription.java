/*
 * Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 (SDK 36) class in its method
 * signatures; SDK 35, which the tests run on, lacks it, so WallpaperManager could not load there.
 * This empty class on the test class path lets the shadow load. The app never uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
