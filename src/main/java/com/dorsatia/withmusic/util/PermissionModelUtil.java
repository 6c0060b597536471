/*
 * Checks and requests media and storage permissions through a context that must be an Activity.
 * needPermissionCheck reads the current grant state into three fields, and requestPermissions
 * later decides from those fields, so the check must run first. The fields start at 0, which
 * equals PERMISSION_GRANTED, so without the check no request is made. The dialog method shows a
 * non-cancelable explanation whose OK button makes the request and sets a preference flag.
 */
package com.dorsatia.withmusic.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.dorsatia.withmusic.R;

public class PermissionModelUtil {
    private final static String[] NECESSARY_PERMISSIONS = new String[]{
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_MEDIA_IMAGES
    };

    /**
     * Key of the flag in the default shared preferences that is set to false once the user presses
     * OK in the dialog.
     */
    private static final String PERMISSION_CHECK_PREF = "marshmallow_permission_check";
    private Context context;
    private int permissionRead, permissionWrite, permissionAudio;
    private SharedPreferences sharedPrefs;

    public PermissionModelUtil(Context context) {
        this.context = context;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Refreshes the three grant fields and returns true whatever their values are, so the grant
     * state is kept only in the fields.
     */
    public boolean needPermissionCheck() {
        permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
        permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissionAudio = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO);
        return true;
    }

    public void showPermissionExplanationThenAuthorization() {
        AlertDialog permissionAlert = new AlertDialog.Builder(context, R.style.VideoToolAlertDialog)
                .setTitle(R.string.permission_check_title)
                .setMessage(R.string.permission_check_message)
                .setPositiveButton(R.string.alert_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestPermissions();
                        // commit() writes synchronously, so the flag is stored before the click
                        // handler returns, while the permission prompt is still open.
                        sharedPrefs.edit().putBoolean(PERMISSION_CHECK_PREF, false).commit();
                    }
                }).setCancelable(false).create();

        // setCancelable(false) means neither back nor an outside touch dismisses the dialog, so OK
        // is the only way out.
        permissionAlert.show();
    }

    public void requestPermissions() {
        // The request is made only when none of the three is granted, so a partial grant never
        // asks again. 123 is the request code the Activity receives in its result callback.
        if (permissionWrite != PackageManager.PERMISSION_GRANTED && permissionRead != PackageManager.PERMISSION_GRANTED && permissionAudio != PackageManager.PERMISSION_GRANTED) {

            ((Activity) context).requestPermissions(
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_AUDIO}, 123);
        }
    }
}
