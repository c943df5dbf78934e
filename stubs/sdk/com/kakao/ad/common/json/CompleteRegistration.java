// Stand-in for the Kakao ad tracker's CompleteRegistration event (com.kakao.ad.common.json): a finished sign-up.
package com.kakao.ad.common.json;

public class CompleteRegistration extends Event {
}
