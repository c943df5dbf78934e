// Stand-in for the Kakao SDK's MeV2ResponseCallback (com.kakao.usermgmt.callback): the callback of
// UserManagement.me; the stand-in account is always signed up, so onNotSignedUp has an empty default.
package com.kakao.usermgmt.callback;

import com.kakao.auth.ApiResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;

public abstract class MeV2ResponseCallback extends ApiResponseCallback<MeV2Response> {

    @Override
    public void onNotSignedUp() {
    }
}
