package com.dorvetro.WinterClothes;

import android.content.Context;

public final class SettingsReader {
    /**
     * The theme the app is set to, as its manifest gives it.
     */
    public static int getThemeId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
