// Stand-in for com.romandanylyk:pageindicatorview's DensityUtils (not served by the registry):
// dp to pixels with the system display density.
package com.rd.utils;

import android.content.res.Resources;

public class DensityUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
