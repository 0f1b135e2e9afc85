/*
 * Forwards permission checks unchanged to ContextCompat.
 */
package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the support library's ContextCompat under the obfuscated name the app's code uses;
 * it hands on to the real ContextCompat.
 */
public class a_2 {

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
