/*
 * Forwards app events to Kakao's ad tracker and Facebook's app-event logger, each gated by its
 * CommonGlobal switch. init must run first: it initialises the Kakao tracker and creates the
 * shared Facebook logger, and the tracking methods call both later. Each tracking method builds a
 * Kakao event object and a Facebook parameter bundle from the same arguments, then sends the two
 * independently.
 */
package kr.norvirel.boozaridea.common;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.kakao.ad.common.json.CompleteRegistration;
import com.kakao.ad.common.json.Event;
import com.kakao.ad.common.json.InAppPurchase;
import com.kakao.ad.common.json.Product;
import com.kakao.ad.common.json.Purchase;
import com.kakao.ad.common.json.Search;
import com.kakao.ad.common.json.ViewCart;
import com.kakao.ad.common.json.ViewContent;
import com.kakao.ad.tracker.KakaoAdTracker;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

import kr.norvirel.boozaridea.R;

public class DesigmerMultiTracker {
    /**
     * Public static, and null until init runs with Facebook tracking switched on. The tracking
     * methods use it without a null check whenever that switch is true.
     */
    public static AppEventsLogger facebookLogger;

    /**
     * Enables automatic event logging and advertiser-id collection, then creates the logger only
     * if none exists yet, so calling init again keeps the first logger. The Kakao tracker id comes
     * from a string resource.
     */
    public static void init(Context mContext){
        if(CommonGlobal.USE_FACEBOOK_TRACKING) {
            FacebookSdk.setAutoLogAppEventsEnabled(true);
            FacebookSdk.setAdvertiserIDCollectionEnabled(true);

            if(facebookLogger == null) {
                facebookLogger = AppEventsLogger.newLogger(mContext);
            }
        }

        if(CommonGlobal.USE_KAKAO_TRACKING) {
            KakaoAdTracker.getInstance().init(mContext, mContext.getString(R.string.kakao_track_id));
        }
    }

    public static void setTrackLog(TRACK_LOG_TYPE mType,String mTag){
        // The tag reaches Kakao as the event tag. Facebook's "Subscribe" event gets an empty
        // bundle, so the tag is not sent there.
        if(mType == TRACK_LOG_TYPE.JOIN) {
            if(CommonGlobal.USE_KAKAO_TRACKING) {
                Event event = new CompleteRegistration();
                event.tag = mTag;
                KakaoAdTracker.getInstance().sendEvent(event);
            }

            if(CommonGlobal.USE_FACEBOOK_TRACKING) {
                Bundle params = new Bundle();
                facebookLogger.logEvent("Subscribe", params);
            }
        }else if(mType == TRACK_LOG_TYPE.CART) {
            if( CommonGlobal.USE_KAKAO_TRACKING) {
                Event event = new ViewCart();
                event.tag = mTag;
                KakaoAdTracker.getInstance().sendEvent(event);
            }
            if(CommonGlobal.USE_FACEBOOK_TRACKING) {
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mTag);
                facebookLogger.logEvent("fb_mobile_add_to_cart", params);
            }
        }else if(mType == TRACK_LOG_TYPE.IN_APP_PURCHARSE) {
            // For in-app purchases, only Kakao receives an event; the Facebook branch sends
            // nothing.
            if(CommonGlobal.USE_KAKAO_TRACKING) {
                Event event = new InAppPurchase();
                event.tag = mTag;
                KakaoAdTracker.getInstance().sendEvent(event);
            }
            if(CommonGlobal.USE_FACEBOOK_TRACKING) {

            }
        }
    }

    /**
     * mType becomes the Kakao tag and the Facebook content type, while mDetailType becomes the
     * content id for both.
     */
    public static void setTrackContentViewLog(String mType,String mDetailType){
        if(CommonGlobal.USE_KAKAO_TRACKING) {
            Event event = new ViewContent();
            event.tag = mType;
            ((ViewContent) event).content_id = mDetailType;
            KakaoAdTracker.getInstance().sendEvent(event);
        }

        if(CommonGlobal.USE_FACEBOOK_TRACKING) {
            Bundle params = new Bundle();

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mType);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, mDetailType);
            facebookLogger.logEvent("fb_mobile_content_view", params);
        }
    }

    /**
     * mType is sent as the tag or content type, and mquery as the search string.
     */
    public static void setTrackSearchLog(String mType,String mquery){
        if(CommonGlobal.USE_KAKAO_TRACKING) {
            Event event = new Search();
            event.tag = mType;
            ((Search)event).search_string = mquery;
            KakaoAdTracker.getInstance().sendEvent(event);
        }

        if( CommonGlobal.USE_FACEBOOK_TRACKING) {
            Bundle params = new Bundle();

            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, mType);
            params.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, mquery);
            facebookLogger.logEvent("fb_mobile_search", params);
        }
    }

    public static void setTrackPurchaseLog(String type,ArrayList<Product> mProduct){

        if(CommonGlobal.USE_KAKAO_TRACKING) {
            Event event = new Purchase();
            event.tag = type;
            // The totals sum each product's quantity and unit price separately, without
            // multiplying them together. For example, a price of 1000 with quantity 2 plus a price
            // of 500 with quantity 1 gives total_quantity 3 and total_price 1500. An empty list
            // sends an event with both totals at zero.
            double total_price = 0.0;
            int total_quantity = 0;
            for (Product product : mProduct) {
                total_quantity += product.quantity;
                total_price += product.price;
            }
            ((Purchase)event).setProducts(mProduct);
            ((Purchase) event).currency = Currency.getInstance(Locale.KOREA);
            ((Purchase) event).total_price = total_price;
            ((Purchase) event).total_quantity = total_quantity;

            KakaoAdTracker.getInstance().sendEvent(event);
        }

        if(CommonGlobal.USE_FACEBOOK_TRACKING) {
            // Sends one purchase event per product. The second put on the content-type key
            // replaces the first, so each event carries the product name rather than type, and the
            // currency is the Korean won.
            for (Product product : mProduct) {
                Bundle params = new Bundle();
                params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, Currency.getInstance(Locale.KOREA).toString());
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
                params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, product.name);
                facebookLogger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, params);
            }
        }
    }

    /**
     * The three event kinds that setTrackLog branches on.
     */
    public enum TRACK_LOG_TYPE{
        JOIN,CART,IN_APP_PURCHARSE
    }
}
