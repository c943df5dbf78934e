// Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common): the
// availability check. The stand-in Play services (the gcm, iid, firebase and ads stand-ins) are
// part of the app, so they are always available: isGooglePlayServicesAvailable answers SUCCESS.
// The error dialog for the other codes points to the store page of Google Play services.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public final class GooglePlayServicesUtil {

    private static final String TAG = "GooglePlayServicesUtil";
    private static final String GMS_PACKAGE = "com.google.android.gms";

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
            case ConnectionResult.SERVICE_DISABLED:
            case ConnectionResult.SERVICE_INVALID:
                return true;
            default:
                return false;
        }
    }

    /**
     * A dialog explaining the problem whose button opens Google Play services' store page (or its
     * settings page when it is disabled) with startActivityForResult(requestCode). Null for
     * SUCCESS and for codes the user cannot fix.
     */
    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        String message;
        String button;
        final Intent intent;
        if (errorCode == ConnectionResult.SERVICE_DISABLED) {
            message = "This app won't work unless you enable Google Play services.";
            button = "Enable";
            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + GMS_PACKAGE));
        } else if (errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
            message = "This app won't run unless you update Google Play services.";
            button = "Update";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
        } else {
            message = "This app won't run without Google Play services, which are missing from your phone.";
            button = "Get Google Play services";
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GMS_PACKAGE));
        }
        return new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            activity.startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException e) {
                            Log.w(TAG, "No activity for " + intent, e);
                        }
                        dialog.dismiss();
                    }
                })
                .create();
    }
}
