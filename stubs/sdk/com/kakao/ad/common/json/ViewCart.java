// Stand-in for the Kakao ad tracker's ViewCart event (com.kakao.ad.common.json): a look at the cart.
package com.kakao.ad.common.json;

public class ViewCart extends Event {
}
