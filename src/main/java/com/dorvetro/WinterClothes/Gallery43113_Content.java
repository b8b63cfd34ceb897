/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43113/gallery_6/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43113_Content extends PhotoContentActivity {
    public Gallery43113_Content() {
        super(R.string.Gallery43113_activity_title, R.array.Gallery43113_photo_files, "Gallery43113/gallery_6/");
    }
}
