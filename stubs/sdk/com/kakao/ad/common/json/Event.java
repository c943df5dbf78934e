// Stand-in for the Kakao ad tracker's Event (com.kakao.ad.common.json): the base of every tracked
// event, a plain object whose public fields are the event's JSON; tag is the app's label for it.
package com.kakao.ad.common.json;

public class Event {
    public String tag;
}
