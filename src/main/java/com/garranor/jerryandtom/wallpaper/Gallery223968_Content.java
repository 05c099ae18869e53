/*
 * Photo screen of another gallery, with its own array and asset folder.
 */
package com.garranor.jerryandtom.wallpaper;

public class Gallery223968_Content extends PhotoContentActivity {
    public Gallery223968_Content() {
        super(R.array.Gallery223968_photo_files, "Gallery223968/gallery_1058985_860418_223968/");
    }
}
