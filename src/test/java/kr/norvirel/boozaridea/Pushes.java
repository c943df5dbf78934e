package kr.norvirel.boozaridea;

import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import java.util.LinkedHashMap;
import java.util.Map;
import kr.norvirel.boozaridea.gcm.MyFirebaseMessagingService;
import org.robolectric.Robolectric;

/** Delivers a push the way the host does: to the app's Firebase service, or as the legacy c2dm broadcast. */
public final class Pushes {
    private Pushes() {
    }

    /** "k:v;k:v" → map */
    public static Map<String, String> map(String spec) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : spec.split(";")) {
            if (kv.isEmpty()) continue;
            String[] p = kv.split(":", 2);
            m.put(p[0], p.length > 1 ? p[1] : "");
        }
        return m;
    }

    public static void firebase(AppHost host, Map<String, String> data) {
        AppHost.log("push " + data);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("standin").setData(data).build());
        host.pump(0);
    }

    /** The person taps the notification posted last: its PendingIntent is sent and the host starts what it opens. */
    public static boolean tap(AppHost host) {
        AppHost.log("tap notification" + (host.lastNotification == null ? " (none)" : ""));
        if (host.lastNotification == null) return false;
        try {
            host.lastNotification.contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            AppHost.log("notification intent cancelled");
            return false;
        }
        host.pump(0);
        return true;
    }

    public static void c2dm(AppHost host, Map<String, String> data) {
        AppHost.log("c2dm " + data);
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(host.app.getPackageName());
        for (Map.Entry<String, String> e : data.entrySet()) intent.putExtra(e.getKey(), e.getValue());
        host.app.sendBroadcast(intent);
        host.pump(0);
    }
}
