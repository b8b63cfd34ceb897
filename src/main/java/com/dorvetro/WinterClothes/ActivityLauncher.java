/*
 * Starts the given intent from the given activity and adds nothing.
 */
package com.dorvetro.WinterClothes;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
