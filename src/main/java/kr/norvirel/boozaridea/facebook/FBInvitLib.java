/*
 * Wraps two asynchronous Graph API calls behind one shared instance: a friends query whose JSON
 * array becomes FBUser_Model objects, and a POST to me/apprequests that invites a list of ids.
 * Each call first checks the current access token and, without one, answers fbCallbackCheck(false)
 * at once on the caller's thread. On success fbCallback runs before fbCallbackCheck(true), so the
 * data is already delivered when the success flag arrives.
 */
package kr.norvirel.boozaridea.facebook;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import kr.norvirel.boozaridea.R;

/**
 * Facebook friend invitations for the logged-in user (AccessToken.getCurrentAccessToken). Both calls
 * answer on the main thread; fbCallbackCheck(false) means there is no login, no friend or the request
 * failed.
 */
public class FBInvitLib {

    private static final String TAG = "FBInvitLib";
    /**
     * This is the single shared instance, and it is created only inside the synchronized
     * getInstance.
     */
    private static FBInvitLib instance;

    private Context mContext;

    private FBInvitLib(Context context) {
        mContext = context;
    }

    /**
     * Only the application context is kept, so an Activity passed in is not held by the static
     * instance, and each call replaces the stored context.
     */
    public static synchronized FBInvitLib getInstance(Context context) {
        if (instance == null) {
            instance = new FBInvitLib(context.getApplicationContext());
        } else {
            instance.mContext = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Friends of the user as ArrayList<FBUser_Model> through fbCallback; fbCallbackCheck(false) when
     * there are none.
     */
    public void getFriendList(final FBCallbackimpl callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            Log.d(TAG, "not logged in to Facebook");
            callback.fbCallbackCheck(false);
            return;
        }
        GraphRequest request = GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
            @Override
            public void onCompleted(JSONArray objects, GraphResponse response) {
                // An error, a null array and an empty array all lead to fbCallbackCheck(false)
                // with no fbCallback, so callers get the same answer for no friends and for a
                // failed request.
                if (response.getError() != null || objects == null || objects.length() == 0) {
                    Log.d(TAG, "no friends : " + response);
                    callback.fbCallbackCheck(false);
                    return;
                }
                ArrayList<FBUser_Model> list = new ArrayList<FBUser_Model>();
                for (int i = 0; i < objects.length(); i++) {
                    JSONObject friend = objects.optJSONObject(i);
                    // optJSONObject gives null for an entry that is not an object, and such
                    // entries are skipped instead of failing the whole list.
                    if (friend == null) {
                        continue;
                    }
                    String image = null;
                    JSONObject picture = friend.optJSONObject("picture");
                    // The URL is read from picture.data.url, and if any level is missing, image
                    // stays null.
                    if (picture != null && picture.optJSONObject("data") != null) {
                        image = picture.optJSONObject("data").optString("url", null);
                    }
                    list.add(new FBUser_Model(friend.optString("id"), friend.optString("name"), image));
                }
                callback.fbCallback(list);
                callback.fbCallbackCheck(true);
            }
        });
        Bundle parameters = new Bundle();
        // The fields parameter requests id, name and picture, which are exactly what the parsing
        // reads.
        parameters.putString("fields", "id,name,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Sends an app invitation to each friend id. On success fbCallback gets the number sent (a String)
     * and fbCallbackCheck(true).
     */
    public void sendSelectedFriend(final ArrayList<String> ids, final FBCallbackimpl callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null || ids == null || ids.isEmpty()) {
            callback.fbCallbackCheck(false);
            return;
        }
        Bundle parameters = new Bundle();
        // The ids are joined into one comma-separated to value, so ["11","22"] becomes "11,22" and
        // all invitations go in one request.
        parameters.putString("to", TextUtils.join(",", ids));
        parameters.putString("message", mContext.getString(R.string.app_name) + " 앱에 초대합니다.");
        GraphRequest request = new GraphRequest(token, "me/apprequests", parameters, HttpMethod.POST, new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (response.getError() != null) {
                    Log.d(TAG, "invitation failed : " + response.getError());
                    callback.fbCallbackCheck(false);
                    return;
                }
                // The count reported is ids.size(), the number of ids requested, passed as a
                // String.
                callback.fbCallback(String.valueOf(ids.size()));
                callback.fbCallbackCheck(true);
            }
        });
        request.executeAsync();
    }
}
