/*
 * Covers the gallery grids. Each of the seven galleries must show its title and one square 80 px
 * thumbnail per photo_index_files entry, decoded from its own folder. A finished load must not
 * overwrite a cell rebound to another path, and Up must start MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    /**
     * Kept in the same order as MainActivity's list, so index k has the title Gallery k+1 and the
     * folder gallery_(k+1).
     */
    static final Class<?>[] GALLERIES = {
            Gallery43108.class, Gallery43109.class, Gallery43110.class, Gallery43111.class,
            Gallery43112.class, Gallery43113.class, Gallery43114.class};

    @Test
    public void eachGalleryShowsItsTitleAndOneSquareThumbnailPerIndexFile() throws Exception {
        for (int k = 0; k < GALLERIES.length; k++) {
            Activity gallery = Robolectric.buildActivity(GALLERIES[k].asSubclass(Activity.class)).setup().get();
            assertEquals("Gallery " + (k + 1), gallery.getActionBar().getTitle());
            Resources resources = gallery.getResources();
            String name = GALLERIES[k].getSimpleName();
            // The array is found by name, for Gallery43108 the resource
            // Gallery43108_photo_index_files, so each gallery needs one.
            String[] indexFiles = resources.getStringArray(
                    resources.getIdentifier(name + "_photo_index_files", "array", gallery.getPackageName()));
            RecyclerView recycler = gallery.findViewById(R.id.recycler);
            Screens.awaitThumbnails(recycler);
            // RecyclerView creates children only for cells that fit on the screen, so this holds
            // while all of a gallery's cells fit.
            assertEquals(indexFiles.length, recycler.getChildCount());
            for (int i = 0; i < indexFiles.length; i++) {
                ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
                // Robolectric's screen is 320x470 px: min(106, 156) = 106, 320 / 106 = 3 is rounded
                // up to 4 columns, and each cell is 320 / 4 = 80 px square.
                assertEquals(80, thumbnail.getLayoutParams().width);
                assertEquals(80, thumbnail.getLayoutParams().height);
                // For k = 0 this is Gallery43108/gallery_1/ plus the entry.
                String path = name + "/gallery_" + (k + 1) + "/" + indexFiles[i];
                assertTrue(path, Screens.decode(gallery, path).sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
            }
        }
    }

    @Test
    public void aLoadIsNotShownOnAViewRecycledToAnotherPath() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43108.class).setup().get();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        Screens.awaitThumbnails(recycler);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
        // A load that the view waits for, of a path no thumbnail shares, so it is not cached yet.
        String pending = "Gallery43108/gallery_1/photo1.jpg";
        ImageLoadTask task = new ImageLoadTask(thumbnail, pending);
        thumbnail.setTag(pending);
        // Nothing is cached for this path, so loadDrawable starts the task on the thread pool and
        // returns null.
        ImageCache.getInstance(gallery).loadDrawable(pending, task);
        // The view is recycled to position 1 before that load ends.
        recycler.getAdapter().onBindViewHolder(holder, 1);
        Screens.idleUntil(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // idleUntil returns quietly after about 5 s, so this checks that the task really ended.
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        // The cell must keep position 1's thumb2.jpg, so the finished photo1.jpg load is not shown
        // on it.
        assertTrue(Screens.decode(gallery, "Gallery43108/gallery_1/thumb2.jpg")
                .sameAs(((BitmapDrawable) thumbnail.getDrawable()).getBitmap()));
    }

    @Test
    public void upInTheActionBarOpensMainActivity() {
        Activity gallery = Robolectric.buildActivity(Gallery43112.class).setup().get();
        // The home button must show as Up, which AndromoActivity enables from isParentReachable().
        assertNotEquals(0, gallery.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // onOptionsItemSelected returns true only when a parent class name loaded and its intent
        // was started.
        assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        Intent up = shadowOf(gallery).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        // With CLEAR_TOP, an existing MainActivity in the task has the screens above it closed
        // instead of a second copy being stacked.
        assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
