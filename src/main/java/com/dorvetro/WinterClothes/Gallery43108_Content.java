/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43108/gallery_1/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43108_Content extends PhotoContentActivity {
    public Gallery43108_Content() {
        super(R.string.Gallery43108_activity_title, R.array.Gallery43108_photo_files, "Gallery43108/gallery_1/");
    }
}
