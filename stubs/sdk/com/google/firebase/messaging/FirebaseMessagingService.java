// Stand-in for Firebase Messaging's FirebaseMessagingService (com.google.firebase.messaging): an
// android.app.Service whose onMessageReceived(RemoteMessage) the app overrides.
// A push reaches it in one of two ways, both from the host or tests (no Google server exists):
// - directly: service.onMessageReceived(new RemoteMessage.Builder(to).setData(map).build()) on a
//   service made with Robolectric.buildService(...).create();
// - as the system would: startService with an intent of action com.google.firebase.MESSAGING_EVENT
//   (or com.google.android.c2dm.intent.RECEIVE) whose extras are the wire-format push (see
//   RemoteMessage(Bundle)); onStartCommand then calls onMessageReceived on a worker thread, as the
//   real SDK does, and stops itself when the work is done.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FirebaseMessagingService extends Service {

    private static final String TAG = "FirebaseMessaging";
    private static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    private ExecutorService worker;

    public FirebaseMessagingService() {
    }

    /** Called for each data push; the base does nothing. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (!ACTION_MESSAGING_EVENT.equals(action) && !ACTION_RECEIVE.equals(action)) {
            Log.d(TAG, "Unknown intent action: " + action);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String messageType = intent.getStringExtra("message_type");
        if (messageType != null && !"gcm".equals(messageType)) {
            Log.d(TAG, "Ignoring message of type " + messageType);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = new RemoteMessage(intent.getExtras());
        synchronized (this) {
            if (worker == null) {
                worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "Firebase-Messaging-Intent-Handle");
                        t.setDaemon(true);
                        return t;
                    }
                });
            }
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        onMessageReceived(message);
                    } finally {
                        stopSelf(startId);
                    }
                }
            });
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        synchronized (this) {
            if (worker != null) {
                worker.shutdown();
                worker = null;
            }
        }
        super.onDestroy();
    }
}
