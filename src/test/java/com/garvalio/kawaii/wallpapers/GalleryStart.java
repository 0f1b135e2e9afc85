/*
 * Prints the launcher screen instead of asserting on it. The output gives the title, the grid's
 * column count, each laid-out thumbnail's size and whether its image arrived, and the text in the
 * ad area.
 */
package com.garvalio.kawaii.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The README's start example, run with: mvn -q test -Dtest=GalleryStart. It does a launcher's part:
 * takes the package's launch intent from the manifest, starts that activity in Robolectric on a
 * 1080x1920 screen, waits for the thumbnails and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class GalleryStart {

    /**
     * At mdpi one dp is one pixel, so the printed pixel sizes equal the dp values of the
     * 1080dp-wide screen.
     */
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class from the manifest, rather than naming it, makes the run follow
        // whichever activity the manifest marks as launcher. asSubclass fails if that class is not
        // an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        GalleryTest.waitForThumbnails(grid);

        System.out.println("screen: " + launcher.getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        // getChildCount counts the views laid out on screen, which can be fewer than the adapter's
        // items.
        System.out.println("grid: " + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns, " + grid.getChildCount() + " thumbnails laid out");
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("  thumbnail " + i + ": " + thumbnail.getWidth() + "x" + thumbnail.getHeight() + " px, image shown: " + (thumbnail.getDrawable() != null));
        }
        // The cast assumes the ad area's first child is a TextView, which GalleryTest also
        // asserts.
        TextView ad = (TextView) ((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildAt(0);
        System.out.println("ad area: " + ad.getText());
    }
}
