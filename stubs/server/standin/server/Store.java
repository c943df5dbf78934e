// Stand-in for the app's backend (stubs/server): the server's in-memory data - members, devices,
// contents and goods, likes, bookmarks, comments, notices, popup ads, ad settings, the store
// version and uploaded images - loaded from the seed file /seed.json on the class path.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class Store {

    static final String SEED_RESOURCE = "/seed.json";

    static final class Member {
        String member_id;
        String login_gubun;     // "email", "kakao", "naver", "facebook" or "N" (device member)
        String user_id = "";    // e-mail, or the provider's id for SNS members
        String password = "";
        String nick_name = "";
        String profile_path = ""; // relative to HOST, or absolute for SNS pictures
        String signup_uuid = "";  // install UUID the e-mail account was created on
        final Set<String> sns_ids = new LinkedHashSet<String>();
        final Set<String> likes = new LinkedHashSet<String>();
        final List<String> favorites = new ArrayList<String>(); // newest first

        boolean isSns() {
            return "kakao".equals(login_gubun) || "naver".equals(login_gubun) || "facebook".equals(login_gubun);
        }

        String snsCode() {
            return isSns() ? login_gubun : "";
        }

        String kakaoGubun() {
            return "kakao".equals(login_gubun) ? "Y" : "N";
        }
    }

    static final class Device {
        String device_id;
        String uuid;
        String reg_id = "";
        String os = "";
        String version = "";
        String member_id = "";       // account last signed in on this device
        String anon_member_id = "";  // the device member (login_gubun "N")
        final Map<String, String> sns_members = new LinkedHashMap<String, String>();
    }

    /** A content (feed row, banner target) or a product. */
    static final class Item {
        boolean goods;
        String info_id;
        String category;
        String subject = "";
        String small_subject = "";
        String content = "";
        String reg_date = "";
        List<String> img_path = new ArrayList<String>();
        int like_cnt;
        int share_cnt;
        // contents
        String row_type = "N";
        String item_type = "1";
        String style_type = "1";
        String ad_url = "";
        String goods_category = "";
        String subject_visible = "Y";
        String video_url;
        String audio_url;
        String main_thumbnail = "";
        String feed_type = "";
        // goods
        String goods_name = "";
        String keyword = "";
        String thumbnail = "";
        String card_url = "";
        String money_url = "";
        String goods_contents = "";
        String goods_price = "0";
        String new_icon = "N";
        String hotdeal_yn = "N";
        boolean top;
    }

    static final class Comment {
        String comt_id;
        String info_id;
        String content_type;
        String member_id;
        String comt = "";
        String reg_date = "";
        String img_path = "";
    }

    final String base;
    final Map<String, Member> members = new LinkedHashMap<String, Member>();
    final Map<String, Device> devicesById = new LinkedHashMap<String, Device>();
    final Map<String, Device> devicesByUuid = new LinkedHashMap<String, Device>();
    final Map<String, Item> items = new LinkedHashMap<String, Item>();
    final List<JsonObject> banners = new ArrayList<JsonObject>();
    final Map<String, JsonObject> shopBanners = new LinkedHashMap<String, JsonObject>();
    final List<Comment> comments = new ArrayList<Comment>(); // oldest first
    final List<JsonObject> notices = new ArrayList<JsonObject>();
    final List<JsonObject> startPopups = new ArrayList<JsonObject>();
    final List<JsonObject> exitPopups = new ArrayList<JsonObject>();
    final Map<String, String> adSettings = new LinkedHashMap<String, String>();
    String storeVersion = "1.0";
    String forceUpdate = "N";

    /** Uploaded images by served path; read by the HTTP thread without the store lock. */
    final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    final List<Map<String, String>> pushes = new ArrayList<Map<String, String>>();
    final List<String> appLogs = new ArrayList<String>();

    private int nextMemberId = 2001;
    private int nextDeviceId = 3001;
    private int nextComtId = 7001;
    private int nextUploadId = 1;

    Store(String base) throws IOException {
        this.base = base;
        load();
    }

    // ------------------------------------------------------------------ seed

    private void load() throws IOException {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) {
                throw new IOException("seed resource " + SEED_RESOURCE + " is not on the class path");
            }
            String text = new String(ApiRequest.readAll(in), StandardCharsets.UTF_8);
            text = text.replace("{BASE}", base)
                    .replace("{TODAY}", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            seed = JsonParser.parseString(text).getAsJsonObject();
        }

        JsonObject store = obj(seed, "store");
        storeVersion = str(store, "version", "1.0");
        forceUpdate = str(store, "force_update", "N");
        for (Map.Entry<String, JsonElement> e : obj(seed, "ad_settings").entrySet()) {
            adSettings.put(e.getKey(), e.getValue().getAsString());
        }

        for (JsonElement e : arr(seed, "members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.member_id = str(o, "member_id", "");
            m.login_gubun = str(o, "login_gubun", "email");
            m.user_id = str(o, "user_id", "");
            m.password = str(o, "password", "");
            m.nick_name = str(o, "nick_name", "");
            m.profile_path = str(o, "profile_path", "");
            m.signup_uuid = str(o, "signup_uuid", "");
            for (JsonElement id : arr(o, "sns_ids")) {
                m.sns_ids.add(id.getAsString());
            }
            members.put(m.member_id, m);
            nextMemberId = Math.max(nextMemberId, intOf(m.member_id) + 1);
        }

        for (JsonElement e : arr(seed, "contents")) {
            Item it = readItem(e.getAsJsonObject(), false);
            items.put(it.info_id, it);
        }
        for (JsonElement e : arr(seed, "goods")) {
            Item it = readItem(e.getAsJsonObject(), true);
            items.put(it.info_id, it);
        }
        for (JsonElement e : arr(seed, "banners")) {
            banners.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "shop_banners")) {
            JsonObject o = e.getAsJsonObject();
            shopBanners.put(str(o, "category", "500"), o);
        }

        for (JsonElement e : arr(seed, "comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.comt_id = str(o, "comt_id", String.valueOf(nextComtId));
            c.info_id = str(o, "info_id", "");
            Item it = items.get(c.info_id);
            c.content_type = str(o, "content_type", it != null ? it.category : "0");
            c.member_id = str(o, "member_id", "");
            c.comt = str(o, "comt", "");
            c.reg_date = str(o, "reg_date", "");
            c.img_path = str(o, "img_path", "");
            comments.add(c);
            nextComtId = Math.max(nextComtId, intOf(c.comt_id) + 1);
        }
        comments.sort((a, b) -> Integer.compare(intOf(a.comt_id), intOf(b.comt_id)));

        for (Map.Entry<String, JsonElement> e : obj(seed, "likes").entrySet()) {
            Member m = members.get(e.getKey());
            if (m != null) {
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    m.likes.add(id.getAsString());
                }
            }
        }
        for (Map.Entry<String, JsonElement> e : obj(seed, "favorites").entrySet()) {
            Member m = members.get(e.getKey());
            if (m != null) {
                for (JsonElement id : e.getValue().getAsJsonArray()) {
                    m.favorites.add(id.getAsString());
                }
            }
        }

        for (JsonElement e : arr(seed, "notices")) {
            notices.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "start_popups")) {
            startPopups.add(e.getAsJsonObject());
        }
        for (JsonElement e : arr(seed, "exit_popups")) {
            exitPopups.add(e.getAsJsonObject());
        }
    }

    private Item readItem(JsonObject o, boolean goods) {
        Item it = new Item();
        it.goods = goods;
        it.info_id = str(o, "info_id", "");
        it.category = str(o, "category", goods ? "500" : "0");
        it.subject = str(o, "subject", "");
        it.small_subject = str(o, "small_subject", "");
        it.content = str(o, "content", "");
        it.reg_date = str(o, "reg_date", "");
        for (JsonElement p : arr(o, "img_path")) {
            it.img_path.add(p.getAsString());
        }
        it.like_cnt = intOf(str(o, "like_cnt", "0"));
        it.share_cnt = intOf(str(o, "share_cnt", "0"));
        it.row_type = str(o, "row_type", "N");
        it.item_type = str(o, "item_type", "1");
        it.style_type = str(o, "style_type", "1");
        it.ad_url = str(o, "ad_url", "");
        it.goods_category = str(o, "goods_category", "");
        it.subject_visible = str(o, "subject_visible", "Y");
        it.video_url = str(o, "video_url", null);
        it.audio_url = str(o, "audio_url", null);
        it.main_thumbnail = str(o, "main_thumbnail", it.img_path.isEmpty() ? "" : it.img_path.get(0));
        it.feed_type = str(o, "feed_type", "");
        it.goods_name = str(o, "goods_name", "");
        it.keyword = str(o, "keyword", "");
        it.thumbnail = str(o, "thumbnail", it.img_path.isEmpty() ? "" : it.img_path.get(0));
        it.card_url = str(o, "card_url", "");
        it.money_url = str(o, "money_url", "");
        it.goods_contents = str(o, "goods_contents", "");
        it.goods_price = str(o, "goods_price", "0");
        it.new_icon = str(o, "new_icon", "N");
        it.hotdeal_yn = str(o, "hotdeal_yn", "N");
        it.top = "Y".equals(str(o, "top", "N"));
        return it;
    }

    // ------------------------------------------------------------------ helpers used by Api

    String shortUrl(Item it) {
        return base + "/web_page/detail.php?id=" + it.info_id + "&cate=" + it.category;
    }

    Member newMember(String loginGubun) {
        Member m = new Member();
        m.member_id = String.valueOf(nextMemberId++);
        m.login_gubun = loginGubun;
        members.put(m.member_id, m);
        return m;
    }

    Device newDevice(String uuid) {
        Device d = new Device();
        d.device_id = String.valueOf(nextDeviceId++);
        d.uuid = uuid;
        devicesById.put(d.device_id, d);
        if (!uuid.isEmpty()) {
            devicesByUuid.put(uuid, d);
        }
        return d;
    }

    String nextComtId() {
        return String.valueOf(nextComtId++);
    }

    /** Keeps an uploaded picture in memory and returns the HOST-relative path it is served at. */
    String storeUpload(String folder, byte[] bytes) {
        String path = "/upload/" + folder + "/" + (nextUploadId++) + "." + imageExtension(bytes);
        uploads.put(path, bytes);
        return path;
    }

    Member memberByEmail(String email) {
        String key = email == null ? "" : email.trim();
        for (Member m : members.values()) {
            if ("email".equals(m.login_gubun) && m.user_id.equalsIgnoreCase(key)) {
                return m;
            }
        }
        return null;
    }

    Member memberByNick(String nick) {
        for (Member m : members.values()) {
            if (m.nick_name.equals(nick)) {
                return m;
            }
        }
        return null;
    }

    List<Comment> commentsOf(String infoId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment c : comments) {
            if (c.info_id.equals(infoId)) {
                list.add(c);
            }
        }
        return list;
    }

    Device deviceOfMember(String memberId) {
        Device found = null;
        for (Device d : devicesById.values()) {
            if (memberId.equals(d.member_id) || memberId.equals(d.anon_member_id)) {
                found = d;
            }
        }
        return found;
    }

    static String imageExtension(byte[] b) {
        if (b.length >= 4 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "png";
        }
        if (b.length >= 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "gif";
        }
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) {
            return "jpg";
        }
        if (b.length >= 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') {
            return "webp";
        }
        return "bin";
    }

    static int intOf(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String key, String fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }
}
