package com.dorvetro.WinterClothes;

import android.app.Activity;
import android.content.Intent;

/**
 * Build switches of the wallpaper action. The chooser is used from API 9 anyway, and when no app
 * takes ATTACH_DATA the screens set the wallpaper themselves.
 */
public final class WallpaperSupport {
    public static boolean prefersChooser() {
        return false;
    }

    public static boolean hasAlternativeHandler() {
        return false;
    }

    /**
     * Opens the system wallpaper picker.
     */
    public static void openAlternativeHandler(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
