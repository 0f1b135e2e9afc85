/*
 * Answers one platform-version question with a static check, so any code can call it without
 * setup.
 */
package com.garvalio.kawaii.wallpapers;

import android.os.Build;

/** What the device allows, decided from android.os.Build alone (no Context is needed). */
public final class DeviceSupport {

    /**
     * The class has only static members, so it is never instantiated.
     */
    private DeviceSupport() {
    }

    /** WallpaperManager arrived in API 5 (Eclair): older platforms give an app no way to set one. */
    public static boolean isWallpaperRestricted() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }
}
