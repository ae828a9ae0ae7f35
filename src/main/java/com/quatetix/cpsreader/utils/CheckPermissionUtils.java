/*
 * Static helpers for Android runtime permissions. On API 23 and later they check or request
 * storage, location and phone-state permissions from an Activity, optionally via a rationale
 * dialog whose button issues the request; below API 23 the request helpers do nothing and the
 * storage check returns true. Results arrive asynchronously in the calling Activity, and every
 * request made here uses the request code MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE.
 */
package com.quatetix.cpsreader.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 判断权限
 */
public class CheckPermissionUtils {

    /**
     * The request code passed with every request in this class, so the Activity's result callback
     * cannot tell these requests apart by code.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

    public static final int REQUEST_PERMISSION_STORAGE = 0x01;
    public static final int REQUEST_PERMISSION_CAMERA = 0x02;

    /**
     * Returns true only if storage reading is already allowed; when it is not, a request or
     * rationale dialog is started and false is returned at once, and the answer arrives later in
     * the Activity. The context must be an Activity whenever the permission is missing, since it
     * is cast.
     */
    public static boolean checkPermissionREAD_EXTERNAL_STORAGE(
            final Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        // API 23 introduced runtime permissions; on older systems permissions are granted at
        // install time, so true is returned without checking.
        if (currentAPIVersion >= 23) {
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, the dialog asks first and
                // requests only when its button is pressed; otherwise the system request is made
                // directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        (Activity) context,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showDialog("External storage", context,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                } else {
                    ActivityCompat
                            .requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                }
                return false;
            } else {
                return true;
            }

        } else {
            return true;
        }
    }

    /**
     * Pure check with no request and no version test; true only when the permission is currently
     * granted.
     */
    public static boolean checkPermission(Context context, @NonNull String permission) {
        if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Requests four permissions at once without checking which are already granted; on API 23 and
     * later the context must be an Activity, since it is cast.
     */
    public static void checkSharePermission(Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= 23) {
            String[] strings;
            strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions((Activity) context, strings,
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Requests write-storage and phone-state permissions together, again with the shared request
     * code.
     */
    public static void checkReadWritePermission(Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= 23) {
            String[] strings;
            strings = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions((Activity) context, strings,
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Requests only the phone-state permission; nothing happens below API 23.
     */
    public static void checkReadPhoneStatePermission(Context context) {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= 23) {
            String[] strings;
            strings = new String[]{
                    Manifest.permission.READ_PHONE_STATE};
            ActivityCompat.requestPermissions((Activity) context, strings,
                    MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Shows a cancelable rationale dialog; for msg "External storage" the message reads "External
     * storage permission is necessary". Dismissing it makes no request, while the positive button
     * requests just the one given permission.
     */
    public static void showDialog(final String msg, final Context context,
                                  final String permission) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setCancelable(true);
        alertBuilder.setTitle("Permission necessary");
        alertBuilder.setMessage(msg + " permission is necessary");
        alertBuilder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat
                                .requestPermissions(
                                        (Activity) context,
                                        new String[]{permission},
                                        MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
                    }
                });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }
}
