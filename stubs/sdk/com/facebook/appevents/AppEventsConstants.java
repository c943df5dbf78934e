// Stand-in for the Facebook SDK's AppEventsConstants (com.facebook.appevents): the names of standard app
// events and their parameters.
package com.facebook.appevents;

public class AppEventsConstants {

    public static final String EVENT_NAME_PURCHASED = "fb_mobile_purchase";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_SEARCH_STRING = "fb_search_string";
}
