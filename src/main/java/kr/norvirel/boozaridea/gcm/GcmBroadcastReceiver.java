package kr.norvirel.boozaridea.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Receives legacy GCM pushes (com.google.android.c2dm.intent.RECEIVE) and hands them, with their
 * extras, to GcmIntentService while holding a wake lock. GcmIntentService releases the lock through
 * completeWakefulIntent when it is done.
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE.equals(intent.getAction())) {
            return;
        }

        // The service gets the same action and extras, so GoogleCloudMessaging.getMessageType
        // reads the message type from it as it would from the broadcast.
        Intent service = new Intent(ACTION_RECEIVE);
        service.setComponent(new ComponentName(context.getPackageName(), GcmIntentService.class.getName()));
        if (intent.getExtras() != null) {
            service.putExtras(intent.getExtras());
        }
        startWakefulService(context, service);

        // A result can only be set on an ordered broadcast, as GCM sends it.
        if (isOrderedBroadcast()) {
            setResultCode(Activity.RESULT_OK);
        }
    }
}
