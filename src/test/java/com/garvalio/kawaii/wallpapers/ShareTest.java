/*
 * Tests the share item of the long-press menu. It must start a "Share using" chooser around an
 * ACTION_SEND of image/jpeg, and the stream URI must point into FileAssetProvider. The bytes read
 * through that URI must equal the photo asset. A photo whose file entry is empty must start
 * nothing.
 */
package com.garvalio.kawaii.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The provider authority prefix; appending an asset path gives a URI that FileAssetProvider
     * resolves.
     */
    static final String PROVIDER = "content://com.garvalio.kawaii.wallpapers.provider.FileAssetProvider/";

    @Test
    public void shareHandsTheFullSizePhotoOutThroughTheProvider() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Gallery158258 gallery = Robolectric.buildActivity(Gallery158258.class).setup().get();
        String[] photos = app.getResources().getStringArray(R.array.Gallery158258_photo_files);
        for (int position : new int[] {2, 4}) {
            // Menu item 1 is share.
            WallpaperTest.choose(gallery, position, 1);
            // Starts from any context of the app are recorded on the application's shadow.
            Intent chooser = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The URI is the prefix plus the full-size photo's asset path, not the thumbnail's.
            assertEquals(Uri.parse(PROVIDER + GalleryTest.FOLDER + photos[position]), stream);
            try (InputStream in = app.getContentResolver().openInputStream(stream)) {
                // Reading through the ContentResolver goes through
                // FileAssetProvider.openAssetFile.
                assertArrayEquals(WallpaperTest.asset(position), in.readAllBytes());
            }
        }
        // An unknown asset name must come back from the provider as FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> app.getContentResolver().openInputStream(Uri.parse(PROVIDER + GalleryTest.FOLDER + "missing.jpg")));
    }

    /** The gallery reading a photo list whose entry 3 is empty, as an empty item comes from resources. */
    public static class EmptyEntryGallery extends Gallery158258 {
        @Override
        public Resources getResources() {
            // Wraps the real resources so that a single array can be altered while every other
            // lookup is answered as usual.
            Resources resources = super.getResources();
            return new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration()) {
                @Override
                public String[] getStringArray(int id) {
                    String[] array = super.getStringArray(id);
                    // Only the photo list changes; the thumbnails and other arrays keep their
                    // values.
                    if (id == R.array.Gallery158258_photo_files) {
                        array[3] = new String();
                    }
                    return array;
                }
            };
        }
    }

    @Test
    public void aPhotoWithAnEmptyEntryIsNotShared() {
        Gallery158258 gallery = Robolectric.buildActivity(EmptyEntryGallery.class).setup().get();
        WallpaperTest.choose(gallery, 3, 1);
        // Null means no activity was started at all, neither a chooser nor anything else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
