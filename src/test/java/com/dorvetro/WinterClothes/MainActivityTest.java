/*
 * Checks the launcher from the manifest through a tap. It must be MainActivity and list seven rows
 * titled Gallery 1 to Gallery 7, and row 4 must open Gallery43112 with Gallery 5 in its action
 * bar.
 */
package com.dorvetro.WinterClothes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void theLauncherListsTheSevenGalleriesAndATapOpensOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        ListView list = main.getListView();
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            assertEquals("Gallery " + (i + 1), list.getAdapter().getItem(i));
        }
        // Position 4 is the fifth row, so GALLERIES[4] and TITLES[4] in MainActivity decide the
        // next two checks.
        shadowOf(list).performItemClick(4);
        // Robolectric records the started intent instead of opening the screen, so the test builds
        // that screen itself.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Gallery43112.class.getName(), opened.getComponent().getClassName());
        Activity gallery = Robolectric.buildActivity(Gallery43112.class, opened).setup().get();
        assertEquals("Gallery 5", gallery.getActionBar().getTitle());
    }
}
