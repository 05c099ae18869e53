/*
 * Shows one bundled photo through ImageCache: the subclass fixes the photo array and folder, and
 * the intent picks the index.
 */
package com.garranor.jerryandtom.wallpaper;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * A gallery's photo screen: shows the photo at the extra index_position, the entry of the
 * gallery's photo_files array under the gallery's asset folder.
 */
public abstract class PhotoContentActivity extends Activity {
    private final int photoFilesResId;
    private final String assetFolder;

    /**
     * Subclasses pass these from a no-argument constructor, the form in which the system creates
     * activities.
     */
    protected PhotoContentActivity(int photoFilesResId, String assetFolder) {
        this.photoFilesResId = photoFilesResId;
        this.assetFolder = assetFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_content);

        ImageView photo = findViewById(R.id.photo);
        String[] photoFiles = getResources().getStringArray(photoFilesResId);
        // A missing extra gives 0, the first photo, and index 1 gives the folder plus the array's
        // second entry. An index past the array's end throws.
        String path = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        // Tagged before the load, so the path check in ImageLoadCallback matches when the image
        // arrives.
        photo.setTag(path);
        BitmapDrawable drawable = ImageCache.getInstance(this).loadDrawable(path, new ImageLoadCallback(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
    }
}
