/*
 * Receives Firebase Cloud Messaging data messages, turns them into tappable system notifications,
 * and updates the launcher badge count. onMessageReceived reads the payload fields and stops if
 * the stored push_yn preference is "N" or push_type is absent. Otherwise it passes the fields to
 * sendNotificationTH, unless the message is badge-only. sendNotificationTH picks the activity to
 * open from push_type, wraps it in a PendingIntent keyed by NOTIFICATION_ID, and ensures the
 * channel exists through createNotificationChannel. It then posts a text notification at once or,
 * when an image URL is given, a picture notification once ImageLoader finishes. The builder, the
 * manager and the static NOTIFICATION_ID are fields shared by the synchronous path and the image
 * callbacks, and callNetwork separately posts form parameters with Volley and only logs the
 * outcome.
 */
package kr.norvirel.boozaridea.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kr.norvirel.boozaridea.Intro;
import kr.norvirel.boozaridea.R;
import kr.norvirel.boozaridea.common.CommonGlobal;
import kr.norvirel.boozaridea.view.DetailView;
import kr.norvirel.boozaridea.view.NoticeView;
import kr.co.lorvotec.common.CommonUtil;
import kr.co.lorvotec.common.http.MyVolley;
import kr.co.lorvotec.common.util.LogUtil;
import kr.co.lorvotec.common.util.SharePrefUtil;

/**
 * Service entry point for incoming push messages; the notification state it keeps lives in the
 * fields declared further down.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";


    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Logging runs before the opt-out check, so every delivered message is logged even when
        // pushes are turned off.
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }

        // The opt-out check comes before any payload handling, so a user with push_yn set to "N"
        // gets neither a notification nor a badge update.
        if(SharePrefUtil.getValue(this, "push_yn").equals("N")){
            return;
        }
        // Each key is read from the data map, and a key that is absent yields null; of these
        // fields, only a missing push_type stops processing.
        String push_type = remoteMessage.getData().get("push_type");
        String infoId = remoteMessage.getData().get("info_id");
        String contentType = remoteMessage.getData().get("content_type");
        String title = remoteMessage.getData().get("subject");
        String content = remoteMessage.getData().get("content");
        String imgUrl = remoteMessage.getData().get("imgurl");

        String sBadge = remoteMessage.getData().get("badge_count");

        String table_name = remoteMessage.getData().get("table_name");

        // Boolean.valueOf is true only for the text "true" in any letter case, so a missing key or
        // any other value counts as false and a normal notification is shown.
        boolean is_badge_only = Boolean.valueOf(remoteMessage.getData().get("is_badge_only"));

        // A message without push_type is dropped here, which also skips the badge update below.
        if(push_type==null) {
            return;
        }

        // Badge-only messages skip the visible notification but still fall through to the badge
        // update.
        if( is_badge_only == false ){
            sendNotificationTH(  push_type,   infoId,   contentType,  title,   content, imgUrl);
        }

        // The badge is applied only for a non-empty value; "12" sets the badge to 12, while text
        // such as "abc" throws and is caught below.
        if( sBadge != null && 0 < sBadge.length() ) {
            try {
                int nBadge = Integer.valueOf(sBadge);
                CommonUtil.setBadge(getApplicationContext(),nBadge);
            } catch (NumberFormatException e) {
                // an invalid badge count is ignored
            }
        }
    }

    /**
     * Always sends a POST. The URL is reqHost followed directly by reqUrl, and the params come
     * from param. Each attempt times out after 30000 ms. There is one retry, and with backoff 1.0
     * its timeout is 30000 + 30000 × 1.0 = 60000 ms.
     */
    public void callNetwork(String reqHost,String reqUrl, final HashMap< String, String  > param) {

        //RequestQueue 생성
        RequestQueue requestQueue = MyVolley.getRequestQueue(this);

        // 결과 처리
        StringRequest stringRequest = new StringRequest(Request.Method.POST, reqHost + reqUrl ,
                returnSuccess(reqUrl),
                returnError(reqUrl)
        ) {
            // Volley form-encodes the map returned here into the POST body, so the caller's map is
            // sent as it stands when the request runs.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return param;
            }   // getParams
        };    // StringRequst

        // Set the retry policy
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));

        // 요청 큐에 요청 object 를 넣어준다.
        requestQueue.add(stringRequest);

    }   // callNetwork

    /* 정상적으로 결과를 처리했을 경우 */
    private Response.Listener<String> returnSuccess(final String reqUrl) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // Success is only logged; the response is not parsed, and reqUrl is not used
                    // by this listener.
                    LogUtil.e("RESULT", response);
                } catch (Exception e) {
                    LogUtil.e("response", response);

                    e.printStackTrace();
                }

            }
        };
    }

    /* 정상적으로 결과를 처리하지 못했을 경우 */
    private Response.ErrorListener returnError(String reqUrl) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Failures, including timeouts after the retry, are only logged under the same tag
                // as successes.
                LogUtil.e("RESULT", error.toString());

            }
        };
    }



    /**
     * Shared with the image-loading callbacks, which run after sendNotificationTH returns and read
     * these fields at that later time.
     */
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Static, so one value is shared by all instances; it serves as both the notification id and
     * the PendingIntent request code.
     */
    public static int NOTIFICATION_ID = 1;





    /**
     * Builds and posts one notification; the image branch finishes asynchronously in a listener
     * rather than before this method returns.
     */
    private void sendNotificationTH( String push_type, String info_id, String content_type, String title, String content, String imgUrl) {

        if(CommonGlobal.USE_MULTI_PUSH) {
            Calendar c = Calendar.getInstance();
            Date date = c.getTime();

            // Day of month plus time to the second, so the largest value, 31235959, still fits in
            // an int.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("ddHHmmss");
            String strDate = sDateFormat.format(date);
            // For example, the 5th at 14:30:09 formats as "05143009" and parses to 5143009. Two
            // messages within the same second get the same id, and the later one replaces the
            // earlier.
            NOTIFICATION_ID = Integer.parseInt(strDate);
        }else{
            // With a fixed id, each new push replaces the notification currently on screen.
            NOTIFICATION_ID = 1;
        }

        Intent intent = null;
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // "content" and "comment" open the same screen: Intro when ad-first is on, otherwise
        // DetailView. "notice" opens NoticeView. All three pass the same extras, with push_yn "Y"
        // telling the target screen it came from a push.
        if(push_type.equals("content")) {
            if(CommonGlobal.USE_PUSH_CONTENT_AD_FIRST){
                intent = new Intent(this, Intro.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            }else {
                intent = new Intent(this, DetailView.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            }
        } else if(push_type.equals("comment")) {
            if(CommonGlobal.USE_PUSH_CONTENT_AD_FIRST){
                intent = new Intent(this, Intro.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            }else {
                intent = new Intent(this, DetailView.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            }
        } else if(push_type.equals("notice")) {
            intent = new Intent(this, NoticeView.class);
            intent.putExtra("InfoId", info_id);
            intent.putExtra("ContentType", content_type);
            intent.putExtra("push_yn", "Y");
        }

        // unknown push types have no screen to open
        if(intent == null) {
            return;
        }

        //새로운 화면이 나오지 이전 화면이 계속나옴 방지
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The activity starts in its own task, because the launch comes from a notification and
        // not from an existing activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Equal intents with the same request code resolve to one PendingIntent, and
        // FLAG_UPDATE_CURRENT then replaces its extras. Per-message ids keep each notification's
        // target separate; with the fixed id of 1, older notifications would open the newest
        // info_id.
        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Runs on every message before the builder is made; below Android 8 it creates nothing and
        // only returns the id string.
        final String channelId = createNotificationChannel(this, mNotificationManager);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Log.e("오레오", "오레오");
            mBuilder = new NotificationCompat.Builder(this, channelId);
        }else{
            // Before Android 8 the builder is created without a channel, since channels do not
            // exist there.
            mBuilder = new NotificationCompat.Builder(this);
        }

        // TextUtils.isEmpty is true for both null and "", so either case takes the immediate
        // text-only path.
        if( TextUtils.isEmpty(imgUrl)){
            Bitmap icon = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_app);
            // With the flag on, the app icon is also shown as the large icon next to the text;
            // otherwise only the small icon appears.
            if(CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                mBuilder.setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setLargeIcon(icon)
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setContentText(content);
                mBuilder.setAutoCancel(true);
                if(CommonGlobal.USE_PUSH_PRIORITY_MAX){
                    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                }
                mBuilder.setContentIntent(contentIntent);

                Notification notification = mBuilder.build();
                // Default sound and vibration are ORed into the built notification; on Android 8
                // and later the channel's settings govern these instead.
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                // Posting with an id that is already showing replaces that notification.
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }else{
                mBuilder.setSmallIcon(getNotificationIcon())
                        .setColor(getResources().getColor(R.color.main_header_color))
                        .setContentTitle(getResources().getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                        .setContentText(content);
                mBuilder.setAutoCancel(true);
                if(CommonGlobal.USE_PUSH_PRIORITY_MAX){
                    mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                }
                mBuilder.setContentIntent(contentIntent);

                Notification notification = mBuilder.build();
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                mNotificationManager.notify(NOTIFICATION_ID, notification);

            }
        }else {
            // ImageLoader 기본설정
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
            // The shared loader is configured with default settings before each load.
            ImageLoader.getInstance().init(config);

            // The image loads asynchronously, and the notification is posted from whichever of the
            // two overridden callbacks fires.
            ImageLoader.getInstance().loadImage(imgUrl, new SimpleImageLoadingListener(){
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // On failure, the same text layout as the no-image branch is used, so the push
                    // still appears without its picture.
                    super.onLoadingFailed(imageUri, view, failReason);
                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_app);
                    if(CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                        mBuilder
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(icon)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                                .setContentText(content);
                        mBuilder.setAutoCancel(true);
                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        }
                        mBuilder.setContentIntent(contentIntent);

                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }else {
                        // This branch makes a fresh builder with the channel id instead of reusing
                        // mBuilder; the compat builder ignores the channel id before Android 8.
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, channelId)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(title))
                                .setContentText(content);
                        builder.setAutoCancel(true);
                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            builder.setPriority(NotificationCompat.PRIORITY_MAX);

                        }
                        builder.setContentIntent(contentIntent);

                        Notification notification = builder.build();
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);

                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Bitmap icon = BitmapFactory.decodeResource(getResources(),
                            R.drawable.ic_app);
                    // In the picture style, the expanded view shows the image with the app name as
                    // title and content as summary, so the payload's subject text is not shown in
                    // this branch.
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(getResources().getString(R.string.app_name));
                    bigPictureStyle.setSummaryText(content);
                    bigPictureStyle.bigPicture(loadedImage);

                    // The two branches differ only in whether the app icon is set as the large
                    // icon.
                    if(CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {
                        mBuilder.setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(icon)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(bigPictureStyle)
                                .setContentText(content);
                        mBuilder.setAutoCancel(true);
                        if(CommonGlobal.USE_PUSH_PRIORITY_MAX){
                            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        }
                        mBuilder.setContentIntent(contentIntent);

                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }else{
                        mBuilder.setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(bigPictureStyle)
                                .setContentText(content);
                        mBuilder.setAutoCancel(true);
                        if(CommonGlobal.USE_PUSH_PRIORITY_MAX){
                            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
                        }
                        mBuilder.setContentIntent(contentIntent);

                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            });
        }

    }

    /**
     * Creates the push channel on Android 8 and later and returns its id; both push services post
     * to it. The id comes from the app name string, so changing that string creates a separate
     * channel. Creating a channel that already exists does not change its importance. A new
     * importance only applies under a new channel id.
     */
    static String createNotificationChannel(Context context, NotificationManager notificationManager) {
        // The id is the app name plus a fixed suffix; an app name of X gives X_channel_01. The id
        // is returned on every Android version, so callers can always pass it to a builder.
        String channelId = context.getString(R.string.app_name) + "_channel_01";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = context.getString(R.string.app_name);
            // Maximum importance lets the notification make sound and appear as a heads-up alert
            // on Android 8 and later.
            int importance = NotificationManager.IMPORTANCE_MAX;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(notificationChannel);//채널 매니저 노티피케이션에 등록
        }
        return channelId;
    }

    /**
     * The single small-icon resource used by every notification branch in this service.
     */
    private int getNotificationIcon() {
        return R.drawable.ic_push;
    }

}
