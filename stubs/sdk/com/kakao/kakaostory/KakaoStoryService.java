// Stand-in for the Kakao SDK's KakaoStoryService (com.kakao.kakaostory): requestPostLink posts a link to
// the local stand-in account's KakaoStory when the Kakao Session holds a token. The post gets a generated
// id, is kept in this service's list and logged (tag "KakaoSDK"), and the callback hears the new post on
// the main thread; with no token it hears onSessionClosed. Nothing goes over the network.
package com.kakao.kakaostory;

import android.os.Handler;
import android.os.Looper;

import com.kakao.auth.ErrorCode;
import com.kakao.auth.Session;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.request.PostRequest;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.util.KakaoParameterException;
import com.kakao.util.helper.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import standin.signin.LocalAccount;

public class KakaoStoryService {

    private static KakaoStoryService instance;

    /** The posts made through this service (the KakaoStory server's copy). */
    private final List<MyStoryInfo> posts = new ArrayList<MyStoryInfo>();

    public static synchronized KakaoStoryService getInstance() {
        if (instance == null) {
            instance = new KakaoStoryService();
        }
        return instance;
    }

    public void requestPostLink(final StoryResponseCallback<MyStoryInfo> callback, final String url,
                                final String content, final PostRequest.StoryPermission permission,
                                final boolean sharable, final String androidExecParam, final String iosExecParam,
                                final String androidMarketParam, final String iosMarketParam)
            throws KakaoParameterException {
        if (url == null || url.trim().length() == 0) {
            throw new KakaoParameterException("requestPostLink needs a url");
        }
        if (permission == null) {
            throw new KakaoParameterException("requestPostLink needs a permission");
        }
        final boolean loggedIn = Session.getCurrentSession().getAccessToken() != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!loggedIn) {
                    callback.onSessionClosed(new ErrorResult(ErrorCode.INVALID_TOKEN_CODE.getErrorCode(), "session is closed"));
                    return;
                }
                LocalAccount account = LocalAccount.get();
                String id = "_" + account.id + "." + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                MyStoryInfo post = new MyStoryInfo(id, url, content, permission.name(), format.format(new Date()));
                synchronized (posts) {
                    posts.add(post);
                }
                Logger.d("KakaoStoryService: posted " + post + " sharable=" + sharable
                        + " androidExecParam=" + androidExecParam + " androidMarketParam=" + androidMarketParam);
                callback.onSuccess(post);
            }
        });
    }
}
