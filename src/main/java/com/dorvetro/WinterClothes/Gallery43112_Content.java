/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43112/gallery_5/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43112_Content extends PhotoContentActivity {
    public Gallery43112_Content() {
        super(R.string.Gallery43112_activity_title, R.array.Gallery43112_photo_files, "Gallery43112/gallery_5/");
    }
}
