// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase.messaging): one push with its
// sender, data map and optional notification part.
// How a push is built: from the wire-format extras of a MESSAGING_EVENT intent with
// new RemoteMessage(bundle) ("from" = sender, "gcm.notification.title"/"gcm.notification.body" =
// notification, other keys not starting with "google." or "gcm." = data), or in tests/host with
// new RemoteMessage.Builder(to).setData(map).addData(key, value).build() (no sender, no
// notification part). Hand it to the app's service: service.onMessageReceived(message).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage {

    private static final String KEY_FROM = "from";
    private static final String KEY_TO = "google.to";
    private static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    private static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? new Bundle(bundle) : new Bundle();
    }

    public String getFrom() {
        return bundle.getString(KEY_FROM);
    }

    /** The data payload: every string extra except the reserved ones. */
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<String, String>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) {
                    map.put(key, (String) value);
                }
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null when the push has none. */
    public Notification getNotification() {
        if (notification == null && (bundle.containsKey(KEY_NOTIFICATION_TITLE) || bundle.containsKey(KEY_NOTIFICATION_BODY))) {
            notification = new Notification(bundle.getString(KEY_NOTIFICATION_BODY));
        }
        return notification;
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || KEY_FROM.equals(key)
                || "message_type".equals(key) || "collapse_key".equals(key);
    }

    @Override
    public String toString() {
        return "RemoteMessage{from=" + getFrom() + ", data=" + getData() + "}";
    }

    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new LinkedHashMap<String, String>();

        public Builder(String to) {
            if (to == null || to.isEmpty()) {
                throw new IllegalArgumentException("Invalid to: " + to);
            }
            bundle.putString(KEY_TO, to);
        }

        /** Replaces the data payload. */
        public Builder setData(Map<String, String> newData) {
            data.clear();
            data.putAll(newData);
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            Bundle b = new Bundle(bundle);
            for (Map.Entry<String, String> e : data.entrySet()) {
                b.putString(e.getKey(), e.getValue());
            }
            return new RemoteMessage(b);
        }
    }
}
