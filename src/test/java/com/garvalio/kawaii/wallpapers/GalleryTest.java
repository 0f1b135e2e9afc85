/*
 * Tests the launcher grid and the image loading behind it, and holds helpers the other tests
 * share. waitFor and waitForThumbnails let background decoding finish. assetPixel and pixel
 * compare a shown image with an asset by its top-left pixel. The screen is 1080 dp wide at mdpi,
 * so dp and px are equal.
 */
package com.garvalio.kawaii.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
public class GalleryTest {

    /**
     * This is the same folder that Gallery158258_Content prefixes to photo file names; thumbnails
     * and photos both live in it.
     */
    static final String FOLDER = "Gallery158258/gallery_0/";

    /** Runs the main looper while the loader decodes in the background, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop runs at most 1000 rounds of 10 ms, about ten seconds, before the assertion
        // below fails.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            // Idling runs the main-thread work queued so far, such as onPostExecute; the sleep
            // gives the pool thread time to finish decoding first.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForThumbnails(RecyclerView grid) throws InterruptedException {
        waitFor(() -> {
            // Only laid-out children are checked, so thumbnails outside the screen are not waited
            // for.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    static int assetPixel(String file) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + file)) {
            // The top-left pixel serves as a cheap fingerprint of the image; two assets with the
            // same corner pixel would not be told apart.
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        }
    }

    static int pixel(ImageView view) {
        // This assumes the view holds a BitmapDrawable, which is what ImageLoadTask sets.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void launcherShowsTitleGridOfThumbnailsAndAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Gallery158258.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(Gallery158258.class, launch).setup().get();

        assertEquals("Kawaii Wallpapers", activity.getTitle().toString());
        // The launcher has no reachable parent, so the Up option must be off.
        assertEquals(0, activity.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // 1080 px split into 3 columns gives the 360 px thumbnails checked below.
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        String[] files = activity.getResources().getStringArray(R.array.Gallery158258_photo_index_files);
        // Every thumbnail fits on this screen, so every adapter item has a laid-out view.
        assertEquals(files.length, grid.getChildCount());
        waitForThumbnails(grid);
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(360, thumbnail.getWidth());
            assertEquals(360, thumbnail.getHeight());
            // Each cell must show its own thumbnail file, in adapter order.
            assertEquals(assetPixel(files[i]), pixel(thumbnail));
        }
        // The ad area must hold a TextView as its first child.
        assertTrue(((LinearLayout) activity.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof TextView);
    }

    /** 1000 / 333 leaves a remainder, so the count rounds up to 4 columns of 250 px. */
    @Test
    @Config(qualifiers = "w1000dp-h1920dp-mdpi")
    public void columnCountRoundsUpToFillTheWidth() {
        // Here the expected layout is 4 columns: 1000 / 4 = 250 px each.
        Activity activity = Robolectric.buildActivity(Gallery158258.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(250, grid.getChildAt(0).findViewById(R.id.thumbnail).getLayoutParams().width);
    }

    @Test
    public void loadedImageIsShownOnlyWhileTheTagNamesItsPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String path = FOLDER + "thumb_01.jpg";
        // A view whose tag names another path plays a row reused for a different image before its
        // load finished.
        ImageView recycled = new ImageView(context);
        recycled.setTag(FOLDER + "thumb_02.jpg");
        ImageView waiting = new ImageView(context);
        waiting.setTag(path);

        // get() blocks until doInBackground has finished, but onPostExecute is only queued on the
        // main looper and runs at the idle below.
        new ImageLoadTask(recycled, path).execute().get();
        // Both tasks decode the same path, so the second put replaces the first in the cache.
        new ImageLoadTask(waiting, path).execute().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(recycled.getDrawable());
        assertEquals(FOLDER + "thumb_02.jpg", recycled.getTag());
        assertNotNull(waiting.getDrawable());
        assertNull(waiting.getTag());
        // loadThumbnail gets a null task here, which works only because the path is already cached
        // and the task is never touched. The cached drawable must be the very one the second task
        // showed.
        assertSame(waiting.getDrawable(), ImageLoader.getInstance(context).loadThumbnail(path, null));
    }
}
