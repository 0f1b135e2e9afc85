/*
 * Gives every screen the same start-up and Up handling. onCreate first runs the subclass's
 * setContentView(), then shows or hides the action bar according to the subclass's answers. Up
 * navigation reads getParentClassNamesArray() twice, so the list must give the same answer both
 * times. The first read, through NavigationHelper, decides whether the Up arrow appears. The
 * second happens when Up is tapped. Screens are started through Navigator.
 */
package com.garvalio.kawaii.wallpapers;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * Base of the app's screens. onCreate lets the subclass set its content view, then sets up the
 * action bar: shown when isToolbarEnabled(), with Up when isParentReachable(). Up starts the
 * parent screen named by getParentClassNamesArray().
 */
public abstract class AndromoActivity extends Activity {

    /**
     * Holds no state, so one instance can be shared by every screen.
     */
    public static class NavigationHelper {

        /**
         * The parent screen is the first class in getParentClassNamesArray() that exists and is not
         * the activity's own class; null when there is none.
         */
        static Class<?> findParentClass(AndromoActivity activity) {
            // Order decides the result: the first usable name wins, so later names only act as
            // fallbacks.
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    Class<?> parentClass = Class.forName(className);
                    // Skipping the activity's own class keeps a screen that lists itself from
                    // having Up open another copy of itself.
                    if (parentClass != activity.getClass()) {
                        return parentClass;
                    }
                } catch (ClassNotFoundException cnfe) {

                }
            }
            return null;
        }

        /**
         * True when the activity has a parent screen to go Up to. Only one navigation style
         * exists, so the style name does not change the answer.
         */
        public boolean isReachable(AndromoActivity activity, String navigationStyle) {
            return findParentClass(activity) != null;
        }
    }

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /** Hook for a later ad request, for an ad service to call; the base requests no ad. */
    public void onDelayedAdLoad() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs inside the base onCreate, so a subclass can look up its views as soon as its
        // own onCreate has called super.
        this.setContentView();

        ActionBar actionBar = this.getActionBar();
        // The action bar is null when the theme has none, and then both the show and the hide
        // branches are skipped.
        if (actionBar != null) {
            if (this.isToolbarEnabled()) {
                actionBar.show();
                actionBar.setDisplayHomeAsUpEnabled(this.isParentReachable());
            } else {
                actionBar.hide();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The parent is resolved again at tap time, from the same list isParentReachable()
            // used to show the arrow.
            Class<?> parentClass = NavigationHelper.findParentClass(this);
            if (parentClass != null) {
                Intent upIntent = new Intent(this, parentClass);
                // With CLEAR_TOP, a parent already on the back stack is brought forward with the
                // screens above it closed, instead of a second copy being stacked.
                upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Navigator.startActivity(this, upIntent);
                // Finishing here keeps the closed screen off the back stack even when the parent
                // was not on it.
                this.finish();
                return true;
            }
        }
        // Other items go to the platform's default handling, and so does Home when no parent class
        // is found.
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        this.setTitle(resId);
    }
}
