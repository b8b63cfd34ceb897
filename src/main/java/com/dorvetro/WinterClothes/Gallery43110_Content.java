/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43110/gallery_3/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43110_Content extends PhotoContentActivity {
    public Gallery43110_Content() {
        super(R.string.Gallery43110_activity_title, R.array.Gallery43110_photo_files, "Gallery43110/gallery_3/");
    }
}
