/*
 * Robolectric tests for the gallery screens' "set as wallpaper" context-menu action. Choosing item
 * 0 of a photo's menu asks for storage permission with request code 2, or first shows a rationale
 * dialog when one is due. Once the permission is granted, the chosen asset photo is copied into
 * Pictures/Winter Clothes and offered through a chooser, or set directly through WallpaperManager
 * when no chooser can start. Across these tests, zero-based menu position N selects photoN+1.jpg
 * in that gallery's asset folder.
 */
package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * The one permission the screens must request; it is used both to check the request and to
     * grant or answer it.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Before
    public void useTheLegacyMediaStore() {
        // Runs before each test so the resolver's "media" authority is served by LegacyMediaStore
        // when a screen saves a copy.
        ShadowContentResolver.registerProviderInternal("media", new LegacyMediaStore());
    }

    @Test
    public void setAsWallpaperAsksForStorageThenCopiesThePhotoAndOffersIt() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery43110.class).setup().get();
        chooseSetAsWallpaper(gallery, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(gallery).clearNextStartedActivities();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        // The copy must match the asset byte for byte; position 1 is the second photo, photo2.jpg.
        assertArrayEquals(Screens.readAll(gallery.getAssets().open("Gallery43110/gallery_3/photo2.jpg")), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The photo is attached as a content URI, not as a file path.
        assertEquals("content", attach.getData().getScheme());
    }

    @Test
    public void aGrantAfterTheScreenIsRecreatedSetsThePhotoThatWasChosen() throws Exception {
        ActivityController<Gallery43113> controller = Robolectric.buildActivity(Gallery43113.class).setup();
        chooseSetAsWallpaper(controller.get(), 2);
        // The grant reaches the recreated instance, so the choice of position 2 (photo3.jpg) has
        // to survive recreation.
        Activity gallery = controller.recreate().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(Screens.readAll(gallery.getAssets().open("Gallery43113/gallery_6/photo3.jpg")), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
    }

    @Test
    public void aDeniedOrEmptyResultSetsNothing() {
        Activity gallery = Robolectric.buildActivity(Gallery43111.class).setup().get();
        chooseSetAsWallpaper(gallery, 0);
        shadowOf(gallery).clearNextStartedActivities();
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as when a request is interrupted, must be treated like a denial
        // and not read as a grant.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertFalse(saved("wallpaper.jpg").exists());
    }

    @Test
    public void whenARationaleIsDueItsPositiveButtonRequestsThePermission() {
        Activity gallery = Robolectric.buildActivity(Gallery43108.class).setup().get();
        // With a rationale due, the first choice must show the dialog instead of requesting.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        chooseSetAsWallpaper(gallery, 0);
        assertNull(shadowOf(gallery).getLastRequestedPermission());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(gallery.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the button click before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
    }

    @Test
    public void aSecondSetKeepsTheFirstCopy() throws Exception {
        // Granted before setup, so each choice saves at once without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Activity gallery = Robolectric.buildActivity(Gallery43112.class).setup().get();
        chooseSetAsWallpaper(gallery, 0);
        chooseSetAsWallpaper(gallery, 2);
        // The first copy keeps wallpaper.jpg, and the second (position 2, photo3.jpg) gets
        // wallpaper1.jpg, so the name is not reused.
        assertArrayEquals(Screens.readAll(gallery.getAssets().open("Gallery43112/gallery_5/photo1.jpg")), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        assertArrayEquals(Screens.readAll(gallery.getAssets().open("Gallery43112/gallery_5/photo3.jpg")), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
    }

    @Test
    public void withNoChooserTheWallpaperIsSetDirectlyAndOneToastFollows() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With activity checking on, starting an intent that no registered activity resolves
        // fails, so the chooser cannot run and the screen has to set the bitmap itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Activity gallery = Robolectric.buildActivity(Gallery43114.class).setup().get();
        chooseSetAsWallpaper(gallery, 1);
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // Two change broadcasts must still give a single toast, so only the first change is
        // reported.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    private static void chooseSetAsWallpaper(Activity gallery, int position) {
        // Simulates a long press on the photo at this position and picking the first menu item.
        gallery.onContextItemSelected(Screens.contextMenu(gallery, position).getItem(0));
    }

    /** A copy in Pictures/Winter Clothes, where the screens save a wallpaper. */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Winter Clothes/" + name);
    }
}
