/*
 * Shows a grid of photo thumbnails bundled in the app's assets. A tap opens a detail screen, and a
 * long press offers setting the photo as wallpaper or sharing it. PhotoAdapter takes thumbnail
 * names from one string array and full-size names, by the same position, from another. Its holders
 * report taps and menu choices back to the activity by adapter position. Setting a wallpaper first
 * checks the storage permission. It then either copies the asset to the public Pictures folder and
 * offers it to a "set as" chooser through a MediaStore URI, or streams it straight into
 * WallpaperManager. The wallpaperSetPending flag is shared with WallpaperChangeReceiver, which is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.garvalio.kawaii.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery158258 extends AndromoActivity implements PhotoClickListener {

    /**
     * Static nested adapter with one item per thumbnail name, so getItemCount is the length of
     * that array. It reaches the activity only through the PhotoClickListener handed to it.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        /**
         * The string-array resource id of the thumbnail file names. A position in
         * this array is also used as the index into Gallery158258_photo_files, so both arrays must
         * list the same photos in the same order, and that one must be at least as long as this
         * one.
         */
        int fileNamesResId = R.array.Gallery158258_photo_index_files;
        Resources resources;
        String[] fileNames;
        private final LayoutInflater inflater;

        /**
         * Passed unchanged to every holder made in onCreateViewHolder. Taps are dropped while it
         * is null.
         */
        private PhotoClickListener listener = null;

        /**
         * Shared loader from ImageLoader.getInstance. onBindViewHolder asks it for each thumbnail
         * by asset path.
         */
        private ImageLoader imageLoader = null;
        /**
         * Side length in pixels of every square cell. The activity passes its computed column
         * width.
         */
        private int thumbnailSize = 0;

        /**
         * Handles both taps and long-press menus for one cell. The item's adapter position is the
         * only data it forwards.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            private PhotoClickListener listener = null;

            ImageView thumbnail = null;

            public ThumbnailHolder(View view, int itemSize, PhotoClickListener listener) {
                super(view);
                this.listener = listener;
                view.setOnClickListener(this);
                // The menu listener is attached only when at least one action is on, so a long
                // press with both disabled opens no header-only menu.
                if (wallpaperAllowed || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square params of itemSize by itemSize give every cell the same size,
                    // matching the grid column width.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(lp);
                }

            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being changed, and that value is forwarded as is.
                    int position = this.getAdapterPosition();
                    listener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, and onContextItemSelected reads it
                // back with getItemId. Group ids 1 and 3 (Menu.NONE is 0) pick wallpaper or share
                // there.
                int position = this.getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperAllowed) {
                    menu.add(Menu.NONE + 1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(Menu.NONE + 3, position, Menu.NONE, R.string.photo_context_menu_share);
                }

            }
        };

        /**
         * Reads the name array once, so the item list stays fixed for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener)
        {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.fileNames = resources.getStringArray(fileNamesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder;
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                // Thumbnails are resolved under the assets folder, e.g. name "cat.png" becomes
                // "Gallery158258/gallery_0/cat.png", the same folder getAssetPath uses for
                // full-size files.
                String current = "Gallery158258/gallery_0/" + this.fileNames[position];
                ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, current);
                // The view is tagged with the path it now wants before loading starts. When a
                // drawable comes back at once it is shown and the tag cleared. On null the tag
                // stays and the image is left to loadTask.
                thumbnailHolder.thumbnail.setTag(current);
                BitmapDrawable thumbnail = this.imageLoader.loadThumbnail(current, loadTask);
                if (thumbnail != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflate a new thumbnail item view.
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            // attachToRoot is false because RecyclerView attaches item views itself.
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

    };

    /**
     * Inner class, so it reads and clears the activity's wallpaperSetPending. The success toast
     * shows only for a change this activity started and only once. Later ACTION_WALLPAPER_CHANGED
     * broadcasts show nothing until the flag is set again.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    };

    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before a permission request, and matched by case 2 in onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * -1 means not yet fetched; onCreate fills it from StartIndexProvider.
     */
    int startIndex = -1;
    private int lastIndex = -1;
    /**
     * Static and computed once when the class loads. Holders and every wallpaper path check it.
     */
    private static boolean wallpaperAllowed = !DeviceSupport.isWallpaperRestricted();
    private static boolean shareEnabled = true;

    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    /**
     * Adapter position chosen from the menu, kept across the asynchronous permission request so
     * the result callback knows which photo to use.
     */
    private int selectedItemId;

    /**
     * True from the moment this activity asks for a wallpaper change until the change broadcast
     * arrives or setting fails.
     */
    private boolean wallpaperSetPending = false;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    /**
     * Both values are computed in onCreate from the display size. columnWidth becomes the
     * adapter's thumbnail size.
     */
    private int columnWidth = 0;

    private int columnCount = 0;

    /**
     * 0 selects a list and 1 a grid; any other value falls back to a list. It also decides whether
     * grid spacing is added.
     */
    private int layoutMode = 1;

    private Uri copyAssetToPictures(int currentIndex, boolean forWallpaper)
    {
        Uri returnUri = null;

        String assetPathString = this.getAssetPath(currentIndex);

        if (assetPathString != "")
        {
            Uri assetUri = Uri.parse(assetPathString);
            if (null != assetUri)
            {
                String sourceFilename = assetUri.getLastPathSegment();
                // Keeps the dot: "cat.png" gives ".png".
                String sourceExtension = sourceFilename.substring(sourceFilename.lastIndexOf("."));
                String baseName = sourceFilename;
                String defaultExtension = ".jpg";

                if (forWallpaper)
                {
                    baseName = "wallpaper";
                    if ((null == sourceFilename) || ("".equals(sourceFilename)))
                    {
                        sourceExtension = defaultExtension;
                    }
                }
                else
                {
                    if ((null == sourceFilename) || ("".equals(sourceFilename)))
                    {
                        baseName = "image";
                        sourceExtension = defaultExtension;
                    }
                }

                File targetDirectory = null;
                // getExternalStoragePublicDirectory exists from API 8 (FROYO). Older releases
                // build the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Kawaii Wallpaper");
                }
                else
                {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Kawaii Wallpaper");
                }

                if (!targetDirectory.exists())
                {
                    targetDirectory.mkdirs();
                }

                String targetFileUri = null;
                String path = targetDirectory.getAbsolutePath();
                if (null != path) {
                    targetFileUri = Gallery158258.uniqueFileUri(path, baseName, sourceExtension);
                }

                File copyTarget = null;
                if (null != targetFileUri)
                {
                    returnUri = Uri.parse(targetFileUri);
                    if (null != returnUri)
                    {
                        copyTarget = new File(returnUri.getPath());
                    }
                }

                if (null != copyTarget) {
                    try {
                        Resources resources = this.getResources();
                        AssetManager assets = resources.getAssets();
                        AssetFileDescriptor source = assets.openFd(assetPathString);
                        // Copies the asset's bytes into copyTarget through the opened file
                        // descriptor; any IOException skips the scan request.
                        Gallery158258.copyStream(source, copyTarget);

                        // Now notify content providers that a new file exists.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A null return makes setWallpaperViaIntent stop without starting any
                        // chooser.
                        returnUri = null;
                    }
                }
            }
        }

        return returnUri;
    }

    /**
     * Looks up the MediaStore row for a file by its DATA path. The scan requested after copying
     * runs asynchronously, so a fresh copy may not be indexed yet. In that case a row is inserted
     * for the existing file to get a content URI right away (from API 29, a row of the same folder
     * and name that the file's bytes are copied into). Returns null when no row exists and the
     * file is missing.
     */
    private static Uri findMediaStoreUri(Context context, File filePath) {
        final String filePathStr = filePath.getAbsolutePath();
        // Matches rows whose DATA column equals the absolute path and reads only _ID from them.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.MediaColumns._ID }, MediaStore.MediaColumns.DATA + "=? ", new String[] { filePathStr }, null);
        Uri result = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Uses the first matching row only. The content URI is the images collection URI
                // with the id appended, e.g. ".../images/media/42".
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
            cursor.close();
        }
        if ((null == result) && (filePath.exists())) {
            final ContentValues values = new ContentValues();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 MediaStore refuses a DATA value: the row is made from the folder and
                // the name, and the file's bytes are then written into it.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + filePath.getParentFile().getName());
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, filePath.getName());
            } else {
                values.put(MediaStore.MediaColumns.DATA, filePathStr);
            }
            result = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Only the API 29 row starts empty and needs the bytes. Before that the row points at
            // the existing file through DATA.
            if ((null != result) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)) {
                try (InputStream in = new FileInputStream(filePath); OutputStream out = context.getContentResolver().openOutputStream(result)) {
                    FileUtils.copy(in, out);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed byte copy returns null, so the caller opens no chooser.
                    result = null;
                }
            }
        }
        return result;
    }

    private static String uniqueFileUri(String directoryPath, String filename, String extension)
    {
        int i = 0;
        String sourceName = filename + extension;
        File targetFile = new File(directoryPath, sourceName);
        if (null != targetFile)
        {
            while (targetFile.exists())
            {
                sourceName = filename + ++i + extension;
                targetFile = new File(directoryPath, sourceName);
            }
        }

        return "file://" + directoryPath + File.separator + sourceName;
    }

    private static void copyStream(AssetFileDescriptor asset, File targetFile) throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try
        {
            // Reads and writes in 8 KiB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            int count = 0;
            while((count = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, count);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Both streams are closed in finally whether or not copying succeeded. A close error
            // is printed and rethrown to the caller.
            try
            {
                if (null != in)
                {
                    in.close();
                }

                if (null != out)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps an adapter position to the full-size asset path, or "" when that array entry is empty;
     * callers treat "" as no file. index must lie within the full-size array.
     */
    private String getAssetPath(int index)
    {
        String assetPathString = "";
        String[] filenames = this.getResources().getStringArray(R.array.Gallery158258_photo_files);
        if (!"".equals(filenames[index]))
        {
            assetPathString = "Gallery158258/gallery_0/" + filenames[index];
        }

        return assetPathString;
    }

    /**
     * From API 9 (GINGERBREAD), or when WallpaperCompat prefers a chooser, the work goes to
     * setWallpaperViaIntent. Otherwise the asset stream goes straight to WallpaperManager.
     */
    private void setWallpaperFromAsset(int index)
    {
        if (wallpaperAllowed)
        {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || (WallpaperCompat.prefersChooser()))
            {
                setWallpaperViaIntent(index);
            } else {
                String assetPathString = this.getAssetPath(index);
                if (assetPathString != "") {
                    try {
                        // Set before setStream so the ACTION_WALLPAPER_CHANGED broadcast that
                        // follows a success finds it true and shows the toast. It is reset on
                        // failure so a later unrelated change shows none.
                        wallpaperSetPending = true;
                        Resources resources = this.getResources();
                        AssetManager assets = resources.getAssets();
                        try (InputStream in = assets.open(assetPathString)) {
                            WallpaperManager.getInstance(this).setStream(in);
                        }
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo out of the assets, turns the copy into a MediaStore content URI and offers
     * it with ACTION_ATTACH_DATA in a "set as" chooser. When no activity can take the intent, it
     * uses WallpaperCompat's fallback or sets the wallpaper directly. If the copy or lookup gives
     * null, nothing is shown.
     */
    private void setWallpaperViaIntent(int index)
    {
        if (wallpaperAllowed)
        {
            String assetPathString = this.getAssetPath(index);
            if (assetPathString != "") {
                // wallpaperAllowed is true inside this branch, so the copy is always named with
                // the "wallpaper" base.
                Uri mediaUri = this.copyAssetToPictures(index, wallpaperAllowed);
                mediaUri = (null == mediaUri) ? null : Gallery158258.findMediaStoreUri(this, new File(mediaUri.getPath()));
                if (mediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Grant flags let the chosen app open the content URI without its own storage
                    // permission.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(setAsIntent, this.getString(R.string.set_as_chooser_title));
                    // FLAG_ACTIVITY_NEW_TASK starts the chooser in its own task.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        this.startActivity(chooserIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        if (WallpaperCompat.isFallbackAvailable()) {
                            WallpaperCompat.launchFallback(this);
                        } else {
                            try {
                                // Same direct route as setWallpaperFromAsset, used only when
                                // neither a chooser target nor the WallpaperCompat fallback is
                                // available.
                                if (assetPathString != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        Resources resources = this.getResources();
                                        AssetManager assets = resources.getAssets();
                                        try (InputStream in = assets.open(assetPathString)) {
                                            WallpaperManager.getInstance(this).setStream(in);
                                        }
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, at the tapped position through the
     * "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP reuses an instance already in the back
     * stack. If the class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int index)
    {
        try {
            String packageName = "com.garvalio.kawaii.wallpapers.";
            String className = "Gallery158258_Content";
            Class<?> launchActivityClass = Class.forName(packageName + className);
            if (null != launchActivityClass) {
                Intent launchIntent = new Intent(this, launchActivityClass);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent.putExtra("index_position", index);
                Navigator.startActivity(this, launchIntent);
            }
        } catch (ClassNotFoundException cnfe) {

        }
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Gallery158258_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected boolean isParentReachable()
    {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set by ThumbnailHolder, and the group id picks the
     * action. Items with a -1 id, and any group not matched, go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int imageId = item.getItemId();

        // an item ID of NO_POSITION (-1) means no photo position was attached to the item
        if (imageId != RecyclerView.NO_POSITION) {
            boolean handled = false;

            switch(item.getGroupId())
            {
                case Menu.NONE + 1:
                    if (wallpaperAllowed) {
                        // The code and position are stored first because the permission answer may
                        // come later in onRequestPermissionsResult, which reads both.
                        this.permissionRequestCode = 2;
                        this.selectedItemId = imageId;
                        // When WRITE_EXTERNAL_STORAGE is not reported granted, a rationale dialog
                        // or a direct request comes first. Otherwise the wallpaper is set at once.
                        if (android.support.v4.content.a_2.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String detailMessage = this.getString(R.string.file_save_permission_request);
                                // Only the positive button requests the permission. Any other
                                // button closes the dialog without a request, so nothing is set.
                                DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                        {
                                            ActivityCompat.requestPermissions(Gallery158258.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery158258.this.permissionRequestCode);
                                        }
                                    }
                                };

                                android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(this);
                                builder.b(detailMessage).a(buttonListener).b(buttonListener).d().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.permissionRequestCode);
                            }
                        } else {
                            this.setWallpaperFromAsset(selectedItemId);
                        }
                    }
                    handled = true;
                    break;

                case Menu.NONE + 2:
                    handled = true;
                    break;

                // Shares the full-size asset as "image/jpeg" through a content URI that has the
                // asset path appended to the app's file asset provider authority, wrapped in a
                // chooser. An empty asset path starts nothing.
                case Menu.NONE + 3:
                    if (shareEnabled) {
                        Intent sendIntent = null;
                        if (shareEnabled) {
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String assetPathString = this.getAssetPath(imageId);
                            if (assetPathString != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.garvalio.kawaii.wallpapers.provider.FileAssetProvider/" + assetPathString));
                                sendIntent = Intent.createChooser(sendIntent, this.getString(R.string.share_using));
                            } else {
                                sendIntent = null;
                            }
                        }

                        if (sendIntent != null) {
                            this.startActivity(sendIntent);
                        }
                    }
                    handled = true;
                    break;
            }

            if (handled) {
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Registers the wallpaper receiver first, so changes made from this screen are caught. It then
     * sizes the grid from the display and attaches the adapter. A layout with no recycler view
     * skips the grid, but the ad still loads.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (this.startIndex == -1) {
            this.startIndex = StartIndexProvider.getStartIndex(this);
        }

        this.setToolbarTitle(R.string.Gallery158258_activity_title);

        this.recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Column width is a third of the shorter display side, then the count is rounded up
            // and the width recomputed to fill the width exactly. E.g. 1000x1800: min(333, 600) =
            // 333, 1000 / 333 = 3, 3 < 3.003 so count 4, width 1000 / 4 = 250. On 1080x1920 it
            // stays 3 columns of 360.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.columnCount = display.getWidth() / columnWidth;
            if ((columnCount < (double) display.getWidth() / columnWidth))
            {
                this.columnCount++;
            }
            this.columnWidth = display.getWidth() / columnCount;

            // Item changes never change the RecyclerView's own size, so layout can skip
            // remeasuring it.
            recyclerView.setHasFixedSize(true);
            switch (this.layoutMode)
            {
                case 0:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1:
                {
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                }
                default:
                {
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            this.recyclerView.setLayoutManager(this.layoutManager);

            // specify an adapter
            this.adapter = new PhotoAdapter(this, columnWidth, this);

            if (this.layoutMode == 1) // GridLayout
            {
                // Spacing decoration is added only in grid mode.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(adapter);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; without it Android reports the receiver as
        // leaked when the activity is destroyed.
        this.unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch(requestCode)
        {
            // Matches the permissionRequestCode stored in onContextItemSelected. grantResults is
            // empty when the request was interrupted, and only the first entry is checked because
            // one permission is requested. A denial does nothing.
            case 2:
                if (grantResults.length > 0)
                {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    {
                        this.setWallpaperFromAsset(selectedItemId);
                    }

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The inflated layout supplies the recycler and contentAdLayout ids that onCreate and
     * onDelayedAdLoad look up.
     */
    @Override
    protected void setContentView()
    {
        // Inflate the main activity UI
        this.setContentView(R.layout.photo_index_main);
    }
}
