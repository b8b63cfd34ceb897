/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43109/gallery_2/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43109_Content extends PhotoContentActivity {
    public Gallery43109_Content() {
        super(R.string.Gallery43109_activity_title, R.array.Gallery43109_photo_files, "Gallery43109/gallery_2/");
    }
}
