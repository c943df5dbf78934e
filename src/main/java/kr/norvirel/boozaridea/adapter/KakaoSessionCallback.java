/*
 * Relays Kakao login session events: an opened session calls KakaoRequestMe on the given
 * BaseCommonActivity, and a failed open is only logged. mActivity is stored but not read here.
 */
package kr.norvirel.boozaridea.adapter;

import android.app.Activity;
import android.util.Log;

import com.kakao.auth.ISessionCallback;
import com.kakao.util.exception.KakaoException;

import kr.norvirel.boozaridea.common.BaseCommonActivity;

public class KakaoSessionCallback implements ISessionCallback {
    public Activity mActivity;
    public BaseCommonActivity mLoginActivity;

    public KakaoSessionCallback(Activity activity, BaseCommonActivity loginActivity) {
        mActivity = activity;
        mLoginActivity = loginActivity;
    }



    // 로그인에 성공한 상태
    @Override
    public void onSessionOpened() {
        Log.d("TAG","세션 오픈");
        mLoginActivity.KakaoRequestMe();
    }

    // 로그인에 실패한 상태
    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        // A null exception is skipped without logging.
        if(exception != null) {
            Log.d("TAG", exception.getMessage());
        }
    }
}
