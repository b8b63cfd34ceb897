/*
 * Stand-in for the ad network, which is not rebuilt here: load shows no ad, and the ad slot
 * (hidden in photo_index_main.xml) stays empty.
 */
package com.dorvetro.WinterClothes;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    public static void load(Activity activity, LinearLayout adLayout) {
    }
}
