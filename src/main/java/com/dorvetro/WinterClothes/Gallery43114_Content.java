/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43114/gallery_7/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43114_Content extends PhotoContentActivity {
    public Gallery43114_Content() {
        super(R.string.Gallery43114_activity_title, R.array.Gallery43114_photo_files, "Gallery43114/gallery_7/");
    }
}
