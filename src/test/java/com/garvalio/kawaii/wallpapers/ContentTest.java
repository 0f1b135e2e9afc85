/*
 * Checks the tap path from the grid to the photo screen and back. A tapped thumbnail must start
 * Gallery158258_Content with its position. That screen must show the full-size photo rather than
 * the thumbnail. Up must lead back to Gallery158258.
 */
package com.garvalio.kawaii.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void tapOpensTheFullSizePhotoWithUpBackToTheGallery() throws Exception {
        Activity gallery = Robolectric.buildActivity(Gallery158258.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        String[] photos = gallery.getResources().getStringArray(R.array.Gallery158258_photo_files);
        String[] thumbnails = gallery.getResources().getStringArray(R.array.Gallery158258_photo_index_files);
        // Using two positions from the same gallery checks that each tap carries its own index,
        // not the first one.
        for (int position : new int[] {2, 5}) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own start.
            Intent started = shadowOf(gallery).getNextStartedActivity();
            assertEquals(Gallery158258_Content.class.getName(), started.getComponent().getClassName());
            assertEquals(position, started.getIntExtra("index_position", -1));
            // Masking with the flag checks only that it is set, whatever other flags the intent
            // carries.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Activity content = Robolectric.buildActivity(Gallery158258_Content.class, started).setup().get();
            ImageView photo = content.findViewById(R.id.photo);
            // The photo is decoded on a pool thread, so the test waits for the drawable instead of
            // reading it at once.
            GalleryTest.waitFor(() -> photo.getDrawable() != null);
            assertEquals(GalleryTest.assetPixel(photos[position]), GalleryTest.pixel(photo));
            // Comparing the top-left pixel with both files tells the full-size photo from its
            // thumbnail. This works only while the two assets differ at that pixel.
            assertNotEquals(GalleryTest.assetPixel(thumbnails[position]), GalleryTest.pixel(photo));

            assertEquals(ActionBar.DISPLAY_HOME_AS_UP, content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
            shadowOf(content).clickMenuItem(android.R.id.home);
            assertEquals(Gallery158258.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
