// Stand-in for the Facebook SDK's GraphRequest (com.facebook): Graph API requests answered locally from
// the stand-in account (stubs/sdk/standin-account.properties) for the current access token:
//   GET  me            the asked "fields" among id, name, email (with the email permission) and picture
//   GET  me/friends    the account's friends (needs user_friends), fields id, name, picture
//   POST me/apprequests  an app request (invitation) to "to" (comma-separated friend ids) with "message";
//                      answers {"request": generated id, "to": [...]} and logs it (tag "GraphRequest")
// Other fields (gender, birthday, ...) need permissions the login does not grant and are left out.
// executeAsync answers on the main thread. Nothing goes over the network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import standin.signin.LocalAccount;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final HttpMethod httpMethod;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
        this.httpMethod = httpMethod != null ? httpMethod : HttpMethod.GET;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, "me", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    callback.onCompleted(response.getJSONObject(), response);
                }
            }
        });
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, final GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, "me/friends", null, HttpMethod.GET, new Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                if (callback != null) {
                    JSONObject object = response.getJSONObject();
                    callback.onCompleted(object != null ? object.optJSONArray("data") : null, response);
                }
            }
        });
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? new Bundle(parameters) : new Bundle();
    }

    /** Runs the request and hands the response to the callback on the main thread. */
    public void executeAsync() {
        // In this stub, executeAsync builds the response synchronously on the calling thread,
        // returns nothing, and posts only the callback to the main looper. The Facebook SDK's
        // executeAsync instead runs the request on a background thread and returns a
        // GraphRequestAsyncTask.
        final GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    private GraphResponse execute() {
        if (accessToken == null) {
            return error(104, "An access token is required to request this resource.");
        }
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (current == null || !current.getToken().equals(accessToken.getToken())) {
            return error(190, "Error validating access token: the session is invalid.");
        }
        String path = graphPath == null ? "" : graphPath.replaceAll("^/+", "").replaceAll("^v\\d+\\.\\d+/", "");
        LocalAccount account = LocalAccount.get();
        if (path.startsWith(account.id)) {
            path = "me" + path.substring(account.id.length());
        }
        try {
            if (httpMethod == HttpMethod.GET && path.equals("me")) {
                return ok(me(account, accessToken.getPermissions()));
            }
            if (httpMethod == HttpMethod.GET && path.equals("me/friends")) {
                if (!accessToken.getPermissions().contains("user_friends")) {
                    return error(200, "Requires user_friends permission.");
                }
                return ok(friends(account));
            }
            if (httpMethod == HttpMethod.POST && path.equals("me/apprequests")) {
                return appRequest(account);
            }
        } catch (JSONException e) {
            return error(1, "An unknown error occurred: " + e.getMessage());
        }
        return error(2500, "Unknown path components: /" + path + " (" + httpMethod + ")");
    }

    private Set<String> fields(String defaults) {
        String asked = parameters.getString("fields");
        Set<String> fields = new LinkedHashSet<String>();
        for (String f : (asked == null || asked.trim().length() == 0 ? defaults : asked).split(",")) {
            if (f.trim().length() > 0) {
                fields.add(f.trim());
            }
        }
        return fields;
    }

    private JSONObject me(LocalAccount account, Set<String> permissions) throws JSONException {
        JSONObject me = new JSONObject();
        for (String field : fields("id,name")) {
            if (field.equals("id")) {
                me.put("id", account.id);
            } else if (field.equals("name")) {
                me.put("name", account.nickname);
            } else if (field.equals("email") && permissions.contains("email") && account.email != null) {
                me.put("email", account.email);
            } else if (field.equals("picture")) {
                me.put("picture", picture(account.profileImageUrl));
            }
        }
        return me;
    }

    private JSONObject friends(LocalAccount account) throws JSONException {
        Set<String> fields = fields("id,name");
        JSONArray data = new JSONArray();
        for (LocalAccount.Friend friend : account.friends) {
            JSONObject f = new JSONObject();
            if (fields.contains("id")) {
                f.put("id", friend.id);
            }
            if (fields.contains("name")) {
                f.put("name", friend.name);
            }
            if (fields.contains("picture")) {
                f.put("picture", picture(friend.imageUrl));
            }
            data.put(f);
        }
        JSONObject summary = new JSONObject();
        summary.put("total_count", account.friends.size());
        JSONObject result = new JSONObject();
        result.put("data", data);
        result.put("summary", summary);
        return result;
    }

    private GraphResponse appRequest(LocalAccount account) throws JSONException {
        String to = parameters.getString("to");
        String message = parameters.getString("message");
        if (message == null || message.trim().length() == 0) {
            return error(100, "(#100) Param message must be non-empty");
        }
        List<String> ids = new ArrayList<String>();
        if (to != null) {
            for (String id : to.split(",")) {
                if (id.trim().length() > 0) {
                    ids.add(id.trim());
                }
            }
        }
        if (ids.isEmpty()) {
            return error(100, "(#100) Param to must be non-empty");
        }
        for (String id : ids) {
            if (account.findFriend(id) == null) {
                return error(100, "(#100) " + id + " is not a friend of the user");
            }
        }
        JSONObject result = new JSONObject();
        result.put("request", UUID.randomUUID().toString().replace("-", "").substring(0, 15));
        result.put("to", new JSONArray(ids));
        Log.i(TAG, "apprequest from " + account.id + ": " + result + " message=" + message);
        return ok(result);
    }

    private static JSONObject picture(String url) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("height", 50);
        data.put("is_silhouette", url == null);
        data.put("url", url == null ? "" : url);
        data.put("width", 50);
        JSONObject picture = new JSONObject();
        picture.put("data", data);
        return picture;
    }

    private GraphResponse ok(JSONObject object) {
        return new GraphResponse(object, null);
    }

    private GraphResponse error(int code, String message) {
        Log.w(TAG, graphPath + ": " + message);
        return new GraphResponse(null, new FacebookRequestError(code, "OAuthException", message));
    }
}
