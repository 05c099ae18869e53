/*
 * Test-only placeholder: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * a method signature, and SDK 35 lacks it, so WallpaperManager could not load under the tests.
 */
package android.app.wallpaper;

/**
 * Needs no members: the shadow's signature only has to resolve.
 */
public final class WallpaperDescription {
}
