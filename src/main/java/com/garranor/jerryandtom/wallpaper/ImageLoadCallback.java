package com.garranor.jerryandtom.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Hands a loaded image to its view, unless the view's tag shows that it now waits for another.
 */
public class ImageLoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadCallback(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        // The path must be non-null. A view retagged for another path while this loaded keeps its
        // newer image.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
