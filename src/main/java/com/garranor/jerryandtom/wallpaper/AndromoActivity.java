package com.garranor.jerryandtom.wallpaper;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import java.util.Arrays;

/**
 * Base of the app's screens: onCreate sets the content view through the setContentView() hook,
 * so that subclasses can look up their views right after super.onCreate, and shows the action
 * bar's Up when the screen's parent can be reached.
 */
public abstract class AndromoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The abstract hook runs before the action bar is read, so each screen's own layout is in
        // place when getActionBar is called.
        setContentView();

        ActionBar actionBar = getActionBar();
        // getActionBar gives null when the window has no action bar, as with a theme without one;
        // Up is then left as it was.
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    /**
     * A screen's parent can be reached when the parent lists the screen's class among its own.
     */
    public static class ParentChecker {
        public boolean isReachable(AndromoActivity activity, String theme) {
            // Compares simple names only, so a same-named class in another package also matches;
            // an empty parent list gives false.
            return Arrays.asList(activity.getParentClassNamesArray()).contains(activity.getClass().getSimpleName());
        }
    }
}
