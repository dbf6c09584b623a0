package com.jalvadex.orfografiya;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: every screen asks for a banner, and
 * this shows none.
 */
public class Ads {

    public static void showBanner(Activity activity) {
    }
}
