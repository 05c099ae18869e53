/*
 * Stand-in for the Android support library's ContextCompat (no registry here serves the support
 * library): only the member that the app calls, handed on to the Android framework.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        // Needs API 23, unlike ContextCompat.
        return context.checkSelfPermission(permission);
    }
}
