package com.dorvetro.WinterClothes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

/** What the tests and AppStart do with the app's screens. */
final class Screens {
    static Bitmap decode(Activity activity, String path) throws IOException {
        InputStream stream = activity.getAssets().open(path);
        Bitmap bitmap = BitmapFactory.decodeStream(stream);
        stream.close();
        return bitmap;
    }

    /** Runs the main looper until every cell of the grid shows a thumbnail. */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        idleUntil(() -> {
            boolean loaded = recycler.getChildCount() > 0;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                loaded &= ((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null;
            }
            return loaded;
        });
    }

    /** Runs the main looper, while background loads go on, until the condition holds (5 s at most). */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 500; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }

    /** The context menu that a long press on the grid's cell at that position builds. */
    static ContextMenuBuilder contextMenu(Activity gallery, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        recycler.getChildAt(position).createContextMenu(menu);
        return menu;
    }

    static byte[] readAll(InputStream stream) throws IOException {
        byte[] bytes = stream.readAllBytes();
        stream.close();
        return bytes;
    }
}
