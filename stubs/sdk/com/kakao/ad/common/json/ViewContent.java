// Stand-in for the Kakao ad tracker's ViewContent event (com.kakao.ad.common.json): a content view.
package com.kakao.ad.common.json;

public class ViewContent extends Event {
    public String content_id;
}
