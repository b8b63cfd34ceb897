/*
 * Follows a thumbnail tap into the photo screen. The tap must start Gallery43113_Content with
 * index_position 1, and that screen must show the gallery's title and the decoded second photo.
 */
package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoContentTest {
    @Test
    public void aTapOnTheSecondThumbnailShowsTheSecondPhoto() throws Exception {
        Gallery43113 gallery = Robolectric.buildActivity(Gallery43113.class).setup().get();
        // Idling runs pending main-thread work, such as the grid's layout, so that getChildAt(1)
        // exists.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        recycler.getChildAt(1).performClick();
        Intent started = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery43113_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail instead of reading as 0.
        assertEquals(1, started.getIntExtra("index_position", -1));

        Activity content = Robolectric.buildActivity(Gallery43113_Content.class, started).setup().get();
        assertEquals("Gallery 6", content.getActionBar().getTitle());
        // PhotoContentActivity sets a bare ImageView as its content view, so it is the content
        // frame's only child.
        ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(Screens.decode(content, "Gallery43113/gallery_6/photo2.jpg").sameAs(shown));
        // Comparing against photo1.jpg as well shows that the index was used and not the default
        // 0.
        assertFalse(Screens.decode(content, "Gallery43113/gallery_6/photo1.jpg").sameAs(shown));
    }
}
