package com.garranor.jerryandtom.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * How the app sets a wallpaper: through the "Set as" chooser, with the direct WallpaperManager
 * call as the fallback, and no other wallpaper app to hand the photo to.
 */
public class WallpaperUtils {
    public static boolean isChooserPreferred() {
        // Fixed: the chooser is always tried before WallpaperManager.
        return true;
    }

    public static boolean hasAlternativeHandler() {
        // Fixed: no other wallpaper handler is offered.
        return false;
    }

    public static void openAlternativeHandler(Activity activity) {
        // Throws ActivityNotFoundException if no wallpaper picker handles this.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
