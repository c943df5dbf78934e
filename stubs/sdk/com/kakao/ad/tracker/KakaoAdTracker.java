// Stand-in for the Kakao ad tracker (com.kakao.ad.tracker): sendEvent records each event locally
// instead of sending it to Kakao: it is logged as JSON under the tag "KakaoAdTracker" with the track
// id given to init. Events sent before init are dropped, with a warning, as the tracker cannot know
// where they belong.
package com.kakao.ad.tracker;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.kakao.ad.common.json.Event;

public class KakaoAdTracker {

    private static final String TAG = "KakaoAdTracker";
    private static final KakaoAdTracker INSTANCE = new KakaoAdTracker();

    private final Gson gson = new Gson();
    private Context applicationContext;
    private String trackId;

    private KakaoAdTracker() {
    }

    public static KakaoAdTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String trackId) {
        if (trackId == null || trackId.trim().isEmpty()) {
            Log.w(TAG, "init without a track id is ignored");
            return;
        }
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.trackId = trackId.trim();
        Log.i(TAG, "initialized with track id " + this.trackId);
    }

    public synchronized void sendEvent(Event event) {
        if (event == null) {
            return;
        }
        if (applicationContext == null) {
            Log.w(TAG, "not initialized; dropped " + event.getClass().getSimpleName());
            return;
        }
        Log.i(TAG, "[" + trackId + "] " + event.getClass().getSimpleName() + " " + gson.toJson(event));
    }
}
