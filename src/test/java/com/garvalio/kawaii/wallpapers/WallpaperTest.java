/*
 * Tests the wallpaper item of the long-press menu across its branches. With storage permission,
 * the photo is copied into a Pictures subfolder and offered through a "Set as" chooser. Without
 * it, the app asks for permission, possibly after a rationale dialog, and acts only on a grant.
 * With no app to take the photo, the wallpaper is set through WallpaperManager and a single toast
 * follows.
 */
package com.garvalio.kawaii.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /**
     * This is the only permission the wallpaper path checks and requests.
     */
    static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder where the copies are expected; assertSetAsChooserFor checks the file names inside
     * it.
     */
    final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Kawaii Wallpaper");

    /** Long-presses the thumbnail at position and picks item (0 wallpaper, 1 share) from the menu. */
    static void choose(Gallery158258 gallery, int position, int item) {
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        // A long press opens the menu as an AlertDialog titled Photo.
        grid.findViewHolderForAdapterPosition(position).itemView.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Photo", shadowOf(menu).getTitle().toString());
        // Each menu item's id equals the grid position, so the chosen item carries the photo it
        // belongs to.
        assertEquals(position, ((MenuItem) menu.getListView().getAdapter().getItem(item)).getItemId());
        menu.getListView().performItemClick(null, item, 0);
        // Runs the work posted by the item click before the caller checks its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] asset(int position) throws Exception {
        String file = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.Gallery158258_photo_files)[position];
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(GalleryTest.FOLDER + file)) {
            // Raw bytes are returned so that copies and provider reads are compared exactly, not
            // by pixel.
            return in.readAllBytes();
        }
    }

    void assertSetAsChooserFor(int position, String fileName) throws Exception {
        File copy = new File(folder, fileName);
        assertArrayEquals(asset(position), Files.readAllBytes(copy.toPath()));
        // The first broadcast sent must carry the copy's file path as its data.
        assertEquals(copy.getPath(), shadowOf(app).getBroadcastIntents().get(0).getData().getPath());
        // Clearing the broadcasts lets the next call find its own at index 0.
        shadowOf(app).clearBroadcastIntents();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals("image/*", setAs.getType());
        // The copy is offered through a media content URI, not through its file path.
        assertEquals("media", setAs.getData().getAuthority());
        // Mask 3 keeps the two grant bits, since FLAG_GRANT_READ_URI_PERMISSION is 1 and
        // FLAG_GRANT_WRITE_URI_PERMISSION is 2; both must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, setAs.getFlags() & 3);
        try (InputStream in = app.getContentResolver().openInputStream(setAs.getData())) {
            assertArrayEquals(asset(position), in.readAllBytes());
        }
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItToSetAsApps() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery158258 gallery = Robolectric.buildActivity(Gallery158258.class).setup().get();
        choose(gallery, 1, 0);
        assertSetAsChooserFor(1, "wallpaper.jpg");
        choose(gallery, 3, 0);
        // A second copy must not overwrite the first, so it gets the name wallpaper1.jpg.
        assertSetAsChooserFor(3, "wallpaper1.jpg");
    }

    @Test
    public void withoutPermissionOnlyAGrantSetsTheWallpaper() throws Exception {
        Gallery158258 gallery = Robolectric.buildActivity(Gallery158258.class).setup().get();
        choose(gallery, 1, 0);
        PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        // Request code 2 is the code later passed to onRequestPermissionsResult.
        assertEquals(2, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);

        // With a rationale due, choosing the item shows a dialog before any request is sent.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        choose(gallery, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Declining the dialog must not ask again, so the last request is still the first one.
        assertSame(request, shadowOf(gallery).getLastRequestedPermission());
        choose(gallery, 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the dialog must send a new request.
        assertNotSame(request, shadowOf(gallery).getLastRequestedPermission());

        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty result array, as the platform gives for a cancelled request, must write
        // nothing, just like a denial.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[0]);
        assertFalse(new File(folder, "wallpaper.jpg").exists());
        shadowOf(app).grantPermissions(STORAGE);
        // On a grant, the photo chosen last (position 1) is copied and offered.
        gallery.onRequestPermissionsResult(2, STORAGE, new int[] {PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserFor(1, "wallpaper.jpg");
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery158258 gallery = Robolectric.buildActivity(Gallery158258.class).setup().get();
        // With checkActivities on, starting an intent that no activity handles fails, which is how
        // "no Set as app" is played here.
        shadowOf(app).checkActivities(true);
        choose(gallery, 2, 0);
        int photoPixel = GalleryTest.assetPixel(gallery.getResources().getStringArray(R.array.Gallery158258_photo_files)[2]);
        // The system wallpaper's top-left pixel must equal the photo's.
        assertEquals(photoPixel, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));

        // Two wallpaper-changed broadcasts must still produce only one toast.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }
}
