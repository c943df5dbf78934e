/*
 * Receives push messages handed over by a wakeful broadcast receiver, shows them as notifications
 * and updates the app icon badge. onHandleIntent reads the payload fields from the intent extras
 * and checks the stored push setting and the badge-only flag. It then calls sendNotification and
 * releases the wake lock on every path. sendNotification picks the screen to open from push_type
 * and wraps it in a PendingIntent. It builds one of four notification variants, depending on
 * whether an image URL is present and on a big-icon flag; with an image URL the notification is
 * posted later from the image loader callbacks. Every notification uses NOTIFICATION_ID, so each
 * new push replaces the one shown before. callNetwork and its two listeners send a POST form
 * through Volley and only log the outcome.
 */
package kr.norvirel.boozaridea.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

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
 * As an IntentService, onHandleIntent runs on a worker thread, one intent at a time, and the
 * service stops itself when the queue is empty.
 */
public class GcmIntentService extends IntentService {
	/**
	 * Every notify call passes this id, so a newer push overwrites any notification of this
	 * service that is still showing.
	 */
	public static final int NOTIFICATION_ID = 1; 
	/**
	 * This field is assigned in sendNotification and read again by the image loader callbacks,
	 * which can run after sendNotification has returned.
	 */
	private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    public static final String TAG = "GCM Demo";

    public GcmIntentService() {
        // The name given to IntentService is used for its worker thread.
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Send-error and deleted message types match branches that do nothing, so for them only
        // the wake lock release at the end runs.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type; only regular GCM messages
             * are handled, any other message type is ignored.
             * */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                // A stored "N" suppresses both the notification and the badge update for this
                // message; the wake lock is still released.
                if(SharePrefUtil.getValue(this, "push_yn").equals("N")) {
                    GcmBroadcastReceiver.completeWakefulIntent(intent);
                    return;
                }

                // All payload values arrive as strings; push_type, info_id, content_type, subject,
                // content and imgurl are passed unchanged to sendNotification, while table_name is
                // read but not passed on.
                String push_type    = intent.getStringExtra("push_type");       //푸시 타입(content, comment, notice)
                String info_id      = intent.getStringExtra("info_id");         //정보 아이디
                String content_type = intent.getStringExtra("content_type");    //정보 유형
                String subject      = intent.getStringExtra("subject");         //제목
                String content      = intent.getStringExtra("content");         //내용
                String imgurl       = intent.getStringExtra("imgurl");          //이미지 유알엘
                String badge_count  = intent.getStringExtra("badge_count");     //배지 수
                String table_name   = intent.getStringExtra("table_name");      //테이블 명
                // Boolean.valueOf is true only for "true" in any letter case, so "TRUE" suppresses
                // the notification, while "yes", "1" or a missing key still posts it.
                String push_only_badge = intent.getStringExtra("is_badge_only");      //Push없이 배지만 증가

                // Without push_type no notification is posted and no badge is set, and the wake
                // lock must be released here because the return skips the release at the end of
                // the method.
                if(push_type == null) {
                    GcmBroadcastReceiver.completeWakefulIntent(intent);
                    return;
                }

                if(!Boolean.valueOf(push_only_badge)) {
                    sendNotification(push_type, info_id, content_type, subject, content, imgurl);
                }

                // The badge is set independently of the notification: "5" calls setBadge with 5,
                // while an empty or missing value skips it. A non-numeric value such as "abc"
                // throws NumberFormatException, which is caught so the badge stays as it was.
                if(badge_count != null && !badge_count.isEmpty()) {
                    try {
                        CommonUtil.setBadge(getApplicationContext(), Integer.valueOf(badge_count));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * The params map is returned as the POST form body by getParams, and the response is only
     * logged by the listeners built for this path.
     */
    public void callNetwork(String url, String path, final HashMap<String, String> params) {
        RequestQueue requestQueue = MyVolley.getRequestQueue(this);
        // The endpoint is url and path joined with no separator, so url must end where path can
        // follow directly.
        StringRequest request = new StringRequest(Request.Method.POST, url + path, returnSuccess(path), returnError(path)) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // Timeout 30000 ms, one retry, backoff multiplier 1; Volley grows the timeout by timeout
        // times multiplier, so the retry waits up to 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1f));

        // The queue runs the request asynchronously, and Volley calls the success or error
        // listener on the main thread.
        requestQueue.add(request);
    }

    /**
     * path is captured but not used. The listener only logs the response body.
     */
    private Response.Listener<String> returnSuccess(final String path) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    LogUtil.e("RESULT", response);
                } catch (Exception e) {
                    LogUtil.e("response", response);
                    e.printStackTrace();
                }
            }
        };
    }

    private Response.ErrorListener returnError(final String path) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are logged under the same "RESULT" tag as successful responses.
                LogUtil.e("RESULT", error.toString());
            }
        };
    }

    // Put the message into a notification and post it.
    private void sendNotification(String push_type, String info_id, String content_type, String subject, final String content, String imgurl) {
        // The manager is kept in the field so the asynchronous image callbacks below can post
        // through it.
        mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8 and later drop a notification without a channel; this is the channel the
        // Firebase service posts to.
        final String channelId = MyFirebaseMessagingService.createNotificationChannel(this, mNotificationManager);
        // The intent stays null for any push_type other than content, comment or notice.
        Intent intent = null;
        if(push_type.equals("content")) {//컨텐츠 작성
            // Content and comment pushes carry the same extras; the flag only decides whether they
            // open Intro first or go straight to DetailView.
            if(CommonGlobal.USE_PUSH_CONTENT_AD_FIRST) {
                intent = new Intent(this, Intro.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            } else {
                intent = new Intent(this, DetailView.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");

            }
        } else if(push_type.equals("comment")) {//댓글작성
            if(CommonGlobal.USE_PUSH_CONTENT_AD_FIRST) {
                intent = new Intent(this, Intro.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            } else {
                intent = new Intent(this, DetailView.class);
                intent.putExtra("InfoId", info_id);
                intent.putExtra("ContentType", content_type);
                intent.putExtra("push_yn", "Y");
            }
        } else if(push_type.equals("notice")) {
            // Notices open NoticeView whatever the USE_PUSH_CONTENT_AD_FIRST flag says.
            intent = new Intent(this, NoticeView.class);
            intent.putExtra("InfoId", info_id);
            intent.putExtra("ContentType", content_type);
            intent.putExtra("push_yn", "Y");
        }

        // unknown push types have no screen to open
        if(intent == null) {
            return;
        }

        // NEW_TASK is required to start an activity from a service context, and CLEAR_TOP removes
        // activities above an existing instance of the target, which then comes to the top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With a fixed request code of 1, FLAG_CANCEL_CURRENT cancels the previous PendingIntent
        // before creating this one, so the tap always carries this message's extras. Since the
        // notification id is also shared, only the newest notification stays actionable.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // A null or empty URL posts a text notification right away; any other value defers posting
        // until the image has loaded or failed.
        if(TextUtils.isEmpty(imgurl)) {
            Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);

            // The two branches differ only in setLargeIcon: the app icon is shown as the large
            // icon only when USE_PUSH_NOTIFICATION_BIG_ICON is set.
            if(CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {//STYLE_BIG_ICON
                // The title is always the app name, content is the collapsed line, and subject is
                // shown only in the expanded BigTextStyle.
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setLargeIcon(bigIcon)
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                .setContentText(content);

                mBuilder.setAutoCancel(true);
                if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                    // Priority governs heads-up display before Android 8; from Android 8 the
                    // channel's importance decides instead.
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                }

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();
                // Vibration and sound are added to the built Notification's defaults bits after
                // build(); from Android 8 the channel settings take precedence over them.
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            } else {
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setSmallIcon(getNotificationIcon())
                                .setColor(getResources().getColor(R.color.main_header_color))
                                .setContentTitle(getResources().getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                .setContentText(content);

                mBuilder.setAutoCancel(true);
                if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                    mBuilder.setPriority(Notification.PRIORITY_MAX);
                }

                mBuilder.setContentIntent(contentIntent);
                Notification notification = mBuilder.build();
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.defaults |= Notification.DEFAULT_SOUND;
                mNotificationManager.notify(NOTIFICATION_ID, notification);
            }
        } else {
            //이미지 로딩후 사용자에게 보여줌
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
            // The singleton loader is initialised here because loadImage is called on it right
            // after.
            ImageLoader.getInstance().init(config);
            // Loading is asynchronous, so one of the two callbacks below posts the notification,
            // possibly after onHandleIntent has returned and released the wake lock.
            ImageLoader.getInstance().loadImage(imgurl, new SimpleImageLoadingListener() {

                // A failed load falls back to the same text notification as the no-image path,
                // keeping subject in the expanded text.
                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);

                    Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                    if (CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {//STYLE_BIG_ICON
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(GcmIntentService.this, channelId)
                                        .setSmallIcon(getNotificationIcon())
                                        .setColor(getResources().getColor(R.color.main_header_color))
                                        .setLargeIcon(bigIcon)
                                        .setContentTitle(getResources().getString(R.string.app_name))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                        .setContentText(content);

                        mBuilder.setAutoCancel(true);
                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            mBuilder.setPriority(Notification.PRIORITY_MAX);
                        }

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    } else {
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(GcmIntentService.this, channelId)
                                        .setSmallIcon(getNotificationIcon())
                                        .setColor(getResources().getColor(R.color.main_header_color))
                                        .setContentTitle(getResources().getString(R.string.app_name))
                                        .setStyle(new NotificationCompat.BigTextStyle().bigText(subject))
                                        .setContentText(content);

                        mBuilder.setAutoCancel(true);
                        if (CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            mBuilder.setPriority(Notification.PRIORITY_MAX);
                        }

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }

                }

                // On success the loaded bitmap becomes the expanded BigPictureStyle image, with
                // the app name as title and content as summary; subject is not shown in this
                // variant.
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    Bitmap bigIcon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_app);
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(getResources().getString(R.string.app_name));
                    bigPictureStyle.setSummaryText(content);
                    bigPictureStyle.bigPicture(loadedImage);

                    // As in the text variants, the branches differ only in whether the app icon is
                    // also set as the large icon.
                    if(CommonGlobal.USE_PUSH_NOTIFICATION_BIG_ICON) {//style_대그림 아이콘
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(GcmIntentService.this, channelId)
                                        .setSmallIcon(getNotificationIcon())
                                        .setColor(getResources().getColor(R.color.main_header_color))
                                        .setLargeIcon(bigIcon)
                                        .setContentTitle(getResources().getString(R.string.app_name))
                                        .setStyle(bigPictureStyle)
                                        .setContentText(content);

                        mBuilder.setAutoCancel(true);

                        if(CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            mBuilder.setPriority(Notification.PRIORITY_MAX);
                        }

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    } else {//STYLE_BIG_PICTURE
                        NotificationCompat.Builder mBuilder =
                                new NotificationCompat.Builder(GcmIntentService.this, channelId)
                                        .setSmallIcon(getNotificationIcon())
                                        .setColor(getResources().getColor(R.color.main_header_color))
                                        .setContentTitle(getResources().getString(R.string.app_name))
                                        .setStyle(bigPictureStyle)
                                        .setContentText(content);

                        mBuilder.setAutoCancel(true);
                        if(CommonGlobal.USE_PUSH_PRIORITY_MAX) {
                            mBuilder.setPriority(Notification.PRIORITY_MAX);
                        }

                        mBuilder.setContentIntent(contentIntent);
                        Notification notification = mBuilder.build();
                        notification.defaults |= Notification.DEFAULT_VIBRATE;
                        notification.defaults |= Notification.DEFAULT_SOUND;
                        mNotificationManager.notify(NOTIFICATION_ID, notification);
                    }
                }
            });
        }

    }

    /**
     * Both operands of the conditional are ic_push, so the same resource is returned on every API
     * level.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return (useWhiteIcon ? R.drawable.ic_push : R.drawable.ic_push);
    }
}
