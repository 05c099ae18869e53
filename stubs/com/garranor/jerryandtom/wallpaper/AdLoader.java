/*
 * Stand-in for the ad network: no ad is served here, so the ad layout stays empty.
 */
package com.garranor.jerryandtom.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public class AdLoader {
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
