/*
 * Stand-in for the Android support library's GridLayoutManager (no registry here serves the
 * support library): gives the RecyclerView stand-in its column count.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // Unlike the library, accepts spans below 1.
        this.spanCount = spanCount;
    }
}
