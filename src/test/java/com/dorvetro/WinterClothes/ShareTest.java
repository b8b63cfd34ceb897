/*
 * Tests sharing from a cell's long press to the bytes another app would read. It checks the menu
 * order, the chooser around an ACTION_SEND of image/jpeg, the content URI that FileAssetProvider
 * serves and its FileNotFoundException for an absent asset. It also checks that an empty
 * photo_files entry starts no activity and saves no file.
 */
package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareOffersTheProvidersUriAndItServesTheAssetsBytes() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43109.class).setup().get();
        // Long-pressing cell 1 builds the menu. Later tests rely on item 0 being wallpaper and
        // item 1 being share.
        ContextMenuBuilder menu = Screens.contextMenu(gallery, 1);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertEquals("Share", menu.getItem(1).getTitle());

        gallery.onContextItemSelected(menu.getItem(1));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Cell 1 of Gallery43109 maps to photo_files entry 1 in the gallery_2 folder.
        String path = "Gallery43109/gallery_2/photo2.jpg";
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // FileAssetProvider drops the leading slash of the URI path, so everything after the
        // authority is the asset path.
        assertEquals("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + path, uri.toString());
        // Reading through the content resolver reaches openAssetFile, so equal bytes show that the
        // provider opens the same asset.
        assertArrayEquals(Screens.readAll(gallery.getAssets().open(path)), Screens.readAll(gallery.getContentResolver().openInputStream(uri)));
    }

    @Test(expected = FileNotFoundException.class)
    public void theProviderFailsForAnAssetThatDoesNotExist() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43109.class).setup().get();
        // photo9.jpg is absent, so openFd's IOException comes back as the FileNotFoundException
        // the test expects.
        gallery.getContentResolver().openInputStream(
                Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/Gallery43109/gallery_2/photo9.jpg"));
    }

    @Test
    public void anEmptyPhotoEntryIsNeitherSharedNorSetAsWallpaper() {
        // The permission is granted so that a missing wallpaper file can only come from the empty
        // entry, not from a denied write.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity gallery = Robolectric.buildActivity(GalleryWithAnEmptyPhoto.class).setup().get();
        ContextMenuBuilder menu = Screens.contextMenu(gallery, 1);
        gallery.onContextItemSelected(menu.getItem(1));
        gallery.onContextItemSelected(menu.getItem(0));
        // Neither the share chooser nor any other activity may start.
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Winter Clothes").exists());
    }

    /** Gallery43109 whose photo_files entry 1 is empty, a new string as resources give, not the "" literal. */
    public static class GalleryWithAnEmptyPhoto extends Gallery43109 {
        private Resources resources;

        /**
         * The wrapper is built once and kept, so every getResources call returns the same patched
         * object.
         */
        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        String[] entries = super.getStringArray(id);
                        if (id == R.array.Gallery43109_photo_files) {
                            // Only this array's entry 1 changes; other arrays come back as the
                            // base resources give them.
                            entries[1] = new String();
                        }
                        return entries;
                    }
                };
            }
            return resources;
        }
    }
}
