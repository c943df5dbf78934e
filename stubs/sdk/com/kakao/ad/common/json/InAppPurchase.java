// Stand-in for the Kakao ad tracker's InAppPurchase event (com.kakao.ad.common.json): an in-app purchase.
package com.kakao.ad.common.json;

public class InAppPurchase extends Event {
}
