/*
 * Wraps the platform AlertDialog.Builder in a chainable builder whose setters return itself.
 */
package android.support.v7.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for appcompat's AlertDialog under the obfuscated name the app's code uses; its builder
 * a_2 hands on to the platform's AlertDialog.Builder, with the platform's OK and Cancel labels.
 */
public final class c {

    private c() {
    }

    public static class a_2 {

        private final AlertDialog.Builder builder;

        public a_2(Context context) {
            this.builder = new AlertDialog.Builder(context);
        }

        /** Sets the message. */
        public a_2 b(CharSequence message) {
            this.builder.setMessage(message);
            return this;
        }

        /** Sets the positive (OK) button. */
        public a_2 a(DialogInterface.OnClickListener listener) {
            this.builder.setPositiveButton(android.R.string.ok, listener);
            return this;
        }

        /** Sets the negative (Cancel) button. */
        public a_2 b(DialogInterface.OnClickListener listener) {
            this.builder.setNegativeButton(android.R.string.cancel, listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog d() {
            // This gives a platform AlertDialog, unlike appcompat's builder, which gives
            // appcompat's own AlertDialog.
            return this.builder.create();
        }
    }
}
