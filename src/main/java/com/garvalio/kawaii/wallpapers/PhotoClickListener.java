/*
 * The grid uses this callback to report a tapped photo to its screen.
 */
package com.garvalio.kawaii.wallpapers;

/** Told which grid position was tapped. */
public interface PhotoClickListener {
    /**
     * index is the tapped adapter position, counted from 0.
     */
    void onPhotoClick(int index);
}
