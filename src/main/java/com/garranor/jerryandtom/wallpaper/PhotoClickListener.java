/*
 * Takes the position of the photo whose detail screen should open.
 */
package com.garranor.jerryandtom.wallpaper;

public interface PhotoClickListener {
    void openPhotoDetail(int position);
}
