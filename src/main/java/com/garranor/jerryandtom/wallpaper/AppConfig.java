package com.garranor.jerryandtom.wallpaper;

import android.content.Context;

import java.util.Arrays;

public class AppConfig {
    /**
     * The index of the screen's class among the launcher's entries, or -1 when it is not listed.
     */
    public static int getContentIndex(Context context) {
        String[] classes = context.getResources().getStringArray(R.array.activity_000_classes);
        // Matched by simple name, as the array lists them; an unlisted class, or the application
        // context, gives -1.
        return Arrays.asList(classes).indexOf(context.getClass().getSimpleName());
    }
}
