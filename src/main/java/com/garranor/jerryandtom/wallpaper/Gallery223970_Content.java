/*
 * Photo screen of a third gallery, with its own array and asset folder.
 */
package com.garranor.jerryandtom.wallpaper;

public class Gallery223970_Content extends PhotoContentActivity {
    public Gallery223970_Content() {
        super(R.array.Gallery223970_photo_files, "Gallery223970/gallery_1058985_860418_223970/");
    }
}
