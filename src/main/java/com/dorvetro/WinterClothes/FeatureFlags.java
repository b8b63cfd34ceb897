package com.dorvetro.WinterClothes;

/**
 * Build switches of the app.
 */
public final class FeatureFlags {
    public static boolean isWallpaperDisabled() {
        return false;
    }
}
