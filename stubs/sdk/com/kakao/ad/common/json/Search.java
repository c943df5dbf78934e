// Stand-in for the Kakao ad tracker's Search event (com.kakao.ad.common.json): a search query.
package com.kakao.ad.common.json;

public class Search extends Event {
    public String search_string;
}
