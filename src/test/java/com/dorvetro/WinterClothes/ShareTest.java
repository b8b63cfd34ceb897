package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Test
    public void shareOffersTheProvidersUriAndItServesTheAssetsBytes() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43109.class).setup().get();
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
        String path = "Gallery43109/gallery_2/photo2.jpg";
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/" + path, uri.toString());
        assertArrayEquals(Screens.readAll(gallery.getAssets().open(path)), Screens.readAll(gallery.getContentResolver().openInputStream(uri)));
    }

    @Test(expected = FileNotFoundException.class)
    public void theProviderFailsForAnAssetThatDoesNotExist() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43109.class).setup().get();
        gallery.getContentResolver().openInputStream(
                Uri.parse("content://com.dorvetro.WinterClothes.provider.FileAssetProvider/Gallery43109/gallery_2/photo9.jpg"));
    }
}
