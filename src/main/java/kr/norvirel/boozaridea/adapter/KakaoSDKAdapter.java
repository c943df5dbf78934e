package kr.norvirel.boozaridea.adapter;

import android.content.Context;

import com.kakao.auth.AuthType;
import com.kakao.auth.IApplicationConfig;
import com.kakao.auth.ISessionConfig;
import com.kakao.auth.KakaoAdapter;

import kr.norvirel.boozaridea.common.BaseAnalytics;

/**
 * Kakao SDK settings, handed to KakaoSDK.init by BaseAnalytics.onCreate. The login button logs in with
 * a Kakao account, and the SDK works on the application context.
 */
public class KakaoSDKAdapter extends KakaoAdapter {

    @Override
    public ISessionConfig getSessionConfig() {
        return new ISessionConfig() {
            @Override
            public AuthType[] getAuthTypes() {
                return new AuthType[]{AuthType.KAKAO_ACCOUNT};
            }
        };
    }

    @Override
    public IApplicationConfig getApplicationConfig() {
        return new IApplicationConfig() {
            @Override
            public Context getApplicationContext() {
                return BaseAnalytics.getGlobalApplicationContext();
            }
        };
    }
}
