/*
 * Shows one full-size photo. The position from the launch intent picks a file name from
 * Gallery158258_photo_files, and ImageLoadTask decodes that asset off the main thread. Up leads to
 * the first usable class named in activity_000_classes.
 */
package com.garvalio.kawaii.wallpapers;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

/** The photo screen: the full-size photo at the position tapped in Gallery158258. */
public class Gallery158258_Content extends AndromoActivity {

    private static AndromoActivity.NavigationHelper navigationHelper = new AndromoActivity.NavigationHelper();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate installs the photo_content layout through setContentView(), so R.id.photo
        // exists only after this call.
        super.onCreate(savedInstanceState);

        String[] filenames = this.getResources().getStringArray(R.array.Gallery158258_photo_files);
        // The position must lie inside the array; a larger or negative one throws here.
        String assetPath = "Gallery158258/gallery_0/" + filenames[StartIndexProvider.getStartIndex(this)];
        ImageView photo = this.findViewById(R.id.photo);
        // The tag must name the path before the task starts, because the task shows its image only
        // while the tag matches.
        photo.setTag(assetPath);
        new ImageLoadTask(photo, assetPath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return this.getString(R.string.Gallery158258_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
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
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        // isReachable does not consult the style argument; only whether a parent class resolves
        // matters.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected void setContentView()
    {
        this.setContentView(R.layout.photo_content);
    }
}
