/*
 * Stand-in for the Android support library's AlertDialog (no registry here serves the support
 * library): its Builder is the Android framework's AlertDialog.Builder.
 */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {
    /**
     * Builds framework dialogs, unlike the library.
     */
    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
