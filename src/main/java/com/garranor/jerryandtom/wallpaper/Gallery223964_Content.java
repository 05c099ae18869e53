/*
 * Photo screen of one gallery: names its photo_files array and asset folder.
 */
package com.garranor.jerryandtom.wallpaper;

public class Gallery223964_Content extends PhotoContentActivity {
    public Gallery223964_Content() {
        super(R.array.Gallery223964_photo_files, "Gallery223964/gallery_1058985_860418_223964/");
    }
}
