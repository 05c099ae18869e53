/*
 * Stand-in for the Android support library's ActivityCompat (no registry here serves the support
 * library): only the members that the app calls, each handed on to the Android framework.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Framework call only: needs API 23, unlike ActivityCompat.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
