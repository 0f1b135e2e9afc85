/*
 * Gives the photo screen the position it opens at, read from the intent that started it; the value
 * indexes Gallery158258_photo_files.
 */
package com.garvalio.kawaii.wallpapers;

import android.app.Activity;

/** Reads the photo position that Gallery158258.onPhotoClick puts on the launch intent. */
public final class StartIndexProvider {

    private StartIndexProvider() {
    }

    /** The index_position extra, or 0 (the first photo) when the intent has none. */
    public static int getStartIndex(Activity activity) {
        return activity.getIntent().getIntExtra("index_position", 0);
    }
}
