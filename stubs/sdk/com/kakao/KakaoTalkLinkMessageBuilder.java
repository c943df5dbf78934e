// Stand-in for the old KakaoLink SDK's KakaoTalkLinkMessageBuilder (com.kakao): collects the parts of a
// KakaoTalk link message (one text, one image, one web button) and builds the message URI
// kakaolink://send?linkver=3.5&appkey=..&appver=..&apiver=3.0&extras={}&objs=[...], objs being the parts
// as a JSON array ({"objtype":"label","text"}, {"objtype":"image","src","width","height"},
// {"objtype":"button","text","action":{"type":"web","url"}}).
package com.kakao;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoTalkLinkMessageBuilder {

    /** KakaoTalk shows no image smaller than this in a link message. */
    private static final int MIN_IMAGE_SIZE = 80;

    private final String appKey;
    private final String appVer;
    private JSONObject text;
    private JSONObject image;
    private JSONObject button;

    KakaoTalkLinkMessageBuilder(String appKey, String appVer) {
        this.appKey = appKey;
        this.appVer = appVer;
    }

    public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
        if (text == null || text.length() == 0) {
            throw new KakaoParameterException("text is empty");
        }
        if (this.text != null) {
            throw new KakaoParameterException("the message already has a text");
        }
        this.text = part("label", "text", text);
        return this;
    }

    public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
        if (src == null || src.length() == 0) {
            throw new KakaoParameterException("image src is empty");
        }
        if (width < MIN_IMAGE_SIZE || height < MIN_IMAGE_SIZE) {
            throw new KakaoParameterException("image must be at least " + MIN_IMAGE_SIZE + "x" + MIN_IMAGE_SIZE);
        }
        if (image != null) {
            throw new KakaoParameterException("the message already has an image");
        }
        image = part("image", "src", src, "width", String.valueOf(width), "height", String.valueOf(height));
        return this;
    }

    public KakaoTalkLinkMessageBuilder addWebButton(String text, String url) throws KakaoParameterException {
        if (text == null || text.length() == 0) {
            throw new KakaoParameterException("button text is empty");
        }
        if (button != null) {
            throw new KakaoParameterException("the message already has a button");
        }
        JSONObject part = part("button", "text", text);
        try {
            JSONObject action = new JSONObject().put("type", "web");
            if (url != null && url.length() > 0) {
                action.put("url", url);
            }
            part.put("action", action);
        } catch (JSONException e) {
            throw new KakaoParameterException(e.getMessage());
        }
        button = part;
        return this;
    }

    public String build() throws KakaoParameterException {
        JSONArray objs = new JSONArray();
        if (text != null) {
            objs.put(text);
        }
        if (image != null) {
            objs.put(image);
        }
        if (button != null) {
            objs.put(button);
        }
        if (objs.length() == 0) {
            throw new KakaoParameterException("the message has no text, image or button");
        }
        return new Uri.Builder()
                .scheme("kakaolink")
                .authority("send")
                .appendQueryParameter("linkver", "3.5")
                .appendQueryParameter("appkey", appKey)
                .appendQueryParameter("appver", appVer)
                .appendQueryParameter("apiver", "3.0")
                .appendQueryParameter("extras", "{}")
                .appendQueryParameter("objs", objs.toString())
                .build()
                .toString();
    }

    /** A part {"objtype": objtype, key: value, ...}. */
    private static JSONObject part(String objtype, String... keysAndValues) throws KakaoParameterException {
        try {
            JSONObject part = new JSONObject().put("objtype", objtype);
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                part.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            return part;
        } catch (JSONException e) {
            throw new KakaoParameterException(e.getMessage());
        }
    }
}
