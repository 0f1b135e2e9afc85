/*
 * Static version checks that choose the wallpaper route, plus one helper that opens the system
 * wallpaper pickers.
 */
package com.garvalio.kawaii.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * How a wallpaper is set on this platform, decided from android.os.Build alone. Both rules turn on
 * API 19 (KitKat), which brought the system's crop-and-set wallpaper activity.
 */
public final class WallpaperCompat {

    private WallpaperCompat() {
    }

    /** From API 19 the "Set as" chooser can reach the system crop activity, so it is preferred. */
    public static boolean prefersChooser() {
        // This is always the opposite of isFallbackAvailable(), so on any platform exactly one
        // route applies.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Below API 19, when no app takes the photo, the system wallpaper picker is offered instead.
     * From API 19 the photo is set directly.
     */
    public static boolean isFallbackAvailable() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static void launchFallback(Activity activity) {
        // ACTION_SET_WALLPAPER lists the installed wallpaper pickers, and the null title leaves
        // the chooser with its default title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null));
    }
}
