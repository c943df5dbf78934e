// Stand-in for Google Play services' GoogleCloudMessaging (com.google.android.gms.gcm, removed by
// Google). Tokens come from the InstanceID stand-in; a legacy push arrives as the c2dm intent the
// host hands to the app's GcmBroadcastReceiver, and getMessageType reads its type from that intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

    /** The action of a received push, and the extra that names its type. */
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;

    private GoogleCloudMessaging() {
    }

    /** One instance per process; the stand-in keeps no per-context state. */
    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleCloudMessaging();
        }
        return instance;
    }

    /**
     * The type of a received push: the "message_type" extra, or MESSAGE_TYPE_MESSAGE when it is
     * absent (a plain data message). Null for an intent that is not a received push (an action
     * other than com.google.android.c2dm.intent.RECEIVE; an intent re-targeted at the service
     * without an action counts as received).
     */
    public String getMessageType(Intent intent) {
        if (intent == null) {
            return null;
        }
        String action = intent.getAction();
        if (action != null && !ACTION_RECEIVE.equals(action)) {
            return null;
        }
        String type = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }
}
