/*
 * Follows one path through the app. The package manager's launch intent is built into an activity,
 * its list rows are printed, and its window is drawn to a PNG. A position property then taps that
 * row, and the intent the tap started is built the same way. The test waits for the gallery's
 * thumbnails before printing and saving it.
 */
package com.dorvetro.WinterClothes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as a phone's launcher would: builds the launcher
 * activity that the manifest names and prints what it shows. With -Dposition=N it taps entry N
 * and prints the gallery that opens. Each screen is saved as a PNG under target/.
 * Run: mvn -B -q test -Dtest=AppStart -Dposition=0
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's launcher entry decides which class starts, so no screen is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = build(launch);
        ListView list = launcher.findViewById(android.R.id.list);
        System.out.println("Screen: " + launcher.getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            System.out.println("  " + i + ": " + list.getAdapter().getItem(i));
        }
        save(launcher, "start-launcher.png");
        String position = System.getProperty("position");
        // Without the property the run ends after the launcher. A value that is not an integer
        // fails in parseInt.
        if (position == null || position.isEmpty()) {
            return;
        }
        shadowOf(list).performItemClick(Integer.parseInt(position));
        Activity gallery = build(shadowOf(launcher).getNextStartedActivity());
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // Thumbnails decode in the background, so the screen is drawn once every visible cell has
        // one, or after about 5 s.
        Screens.awaitThumbnails(recycler);
        System.out.println("Screen: " + gallery.getActionBar().getTitle() + ", "
                + recycler.getAdapter().getItemCount() + " cells");
        save(gallery, "start-gallery.png");
    }

    private static Activity build(Intent intent) throws ClassNotFoundException {
        // Both the launch intent and the intent a tap started name their class only as a string.
        // setup then creates, starts, resumes and shows the activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("  saved " + file);
    }
}
