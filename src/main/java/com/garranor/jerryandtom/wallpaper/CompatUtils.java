package com.garranor.jerryandtom.wallpaper;

import android.os.Build;

public class CompatUtils {
    /**
     * WallpaperManager, which the galleries set the wallpaper through, came with API level 5.
     */
    public static boolean isWallpaperUnsupported() {
        // ECLAIR is API level 5, so levels 1 to 4 count as unsupported.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
