/*
 * Builds a modal progress dialog from progress_dialog_layout showing the caller's message. Because
 * setCancelable(false) blocks back-press dismissal, the caller must dismiss it.
 */
package com.dorsatia.withmusic.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorsatia.withmusic.R;

public class DialogUtil {

    /**
     * A dialog that cannot be cancelled, showing a spinner and message in progressDialogText.
     */
    public static AlertDialog createProgressDialog(Context context, String message) {
        // Inflated without a parent, since the dialog supplies its own window.
        View view = LayoutInflater.from(context).inflate(R.layout.progress_dialog_layout, null);
        ((TextView) view.findViewById(R.id.progressDialogText)).setText(message);
        return new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
    }
}
