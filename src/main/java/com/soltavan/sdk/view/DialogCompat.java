/*
 * Subclasses AlertDialog.Builder so every setter the SDK uses returns this Builder, which lets
 * calls chain without casts. The String overloads add text setters next to the resource-id ones.
 * Each setter only forwards to the superclass and returns this.
 */
package com.soltavan.sdk.view;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The alert dialog builder the SDK's dialogs use. */
public class DialogCompat {
    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * The overriding setters narrow the return type to Builder, and the String methods are extra
     * overloads.
     */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        /**
         * An overload, not an override: the superclass takes a CharSequence, and a String argument
         * picks this more specific method, which keeps the Builder return type.
         */
        public Builder setTitle(String title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        public Builder setMessage(String message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        /**
         * Same overload pattern as setTitle(String), so a String button label keeps the chain
         * typed as Builder.
         */
        public Builder setPositiveButton(String text, android.content.DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, android.content.DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setNegativeButton(String text, android.content.DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }
    }
}
