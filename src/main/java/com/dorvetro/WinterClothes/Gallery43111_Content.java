/*
 * Binds PhotoContentActivity to this gallery's title, photo_files array and
 * Gallery43111/gallery_4/ asset folder.
 */
package com.dorvetro.WinterClothes;

public class Gallery43111_Content extends PhotoContentActivity {
    public Gallery43111_Content() {
        super(R.string.Gallery43111_activity_title, R.array.Gallery43111_photo_files, "Gallery43111/gallery_4/");
    }
}
