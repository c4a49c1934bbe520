package android.app.wallpaper;

/**
 * Test-host shim, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * Android 16 class, which SDK 35's android-all lacks, so WallpaperManager can't load without it.
 */
public final class WallpaperDescription
{
}
