package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the material-dialogs library, which is not served: its Builder makes an AlertDialog.
 */
public class MaterialDialog {

    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder title(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder content(CharSequence content) {
            builder.setMessage(content);
            return this;
        }

        public Builder positiveText(CharSequence positiveText) {
            builder.setPositiveButton(positiveText, null);
            return this;
        }

        /**
         * Returns a plain AlertDialog here, unlike material-dialogs, whose build returns a
         * MaterialDialog.
         */
        public AlertDialog build() {
            return builder.create();
        }
    }
}
