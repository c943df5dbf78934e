// Stand-in for the app's backend (stubs/server): the /api/*.php endpoints of notes/api.md §3,
// each doing its work on the in-memory Store and answering the JSON object the app parses.
// Callers hold the Store lock while an endpoint runs.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Answers each backend endpoint path with a JSON object built from the shared in-memory Store.
 * handle dispatches on the request path to one private method per endpoint, and each reply starts
 * from ok or fail, so it carries ret_code S or F plus ret_msg. Endpoint methods read and change
 * the Store's members, devices, items, comments and pushes directly, with no locking of their own,
 * so the caller must hold the Store lock around handle. Lists are paged through page and slice,
 * and contJson and goodsJson shape item rows with per-member like and bookmark flags. Unknown
 * paths give null, leaving the caller to answer them another way.
 */
final class Api {

    /**
     * Rows per page for slice and comtPage; page n starts at row n × 20, so page 2 covers rows 40
     * to 59.
     */
    static final int PAGE_SIZE = 20;

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String MSG_BAD_REQUEST = "잘못된 요청입니다.";
    private static final String MSG_NO_MEMBER = "회원 정보가 없습니다.";
    private static final String MSG_NEED_LOGIN = "로그인이 필요합니다.";
    private static final String MSG_NO_ITEM = "콘텐츠 정보가 없습니다.";
    private static final String MSG_LOGIN_OK = "로그인 되었습니다.";

    private final Store store;
    /**
     * Source of the characters of rePass's temporary passwords.
     */
    private final SecureRandom random = new SecureRandom();

    Api(Store store) {
        this.store = store;
    }

    /** The reply of an /api path, or null when the path is not an endpoint. */
    JsonObject handle(ApiRequest r) {
        // Both popup paths share popupList, one fed with the start popups and one with the exit
        // popups; both answer under the same exit_ad_info key.
        switch (r.path) {
            case "/api/api_stat_update.php": return statUpdate(r);
            case "/api/api_login_id.php": return loginDevice(r);
            case "/api/api_login.php": return loginEmail(r);
            case "/api/api_login_kakao.php": return loginSns(r, "kakao");
            case "/api/api_login_naver.php": return loginSns(r, "naver");
            case "/api/api_login_facebook.php": return loginSns(r, "facebook");
            case "/api/api_sign_up_new.php": return signUp(r);
            case "/api/api_re_pass.php": return rePass(r);
            case "/api/api_select_member.php": return selectMember(r);
            case "/api/api_profile_update.php": return profileUpdate(r);
            case "/api/api_profile_image_update.php": return profileImageUpdate(r);
            case "/api/api_cont_info.php": return contInfo(r);
            case "/api/api_cont_info_detail.php": return contInfoDetail(r);
            case "/api/api_goods_info.php": return goodsInfo(r);
            case "/api/api_goods_info_detail.php": return goodsInfoDetail(r);
            case "/api/api_favo_info.php": return favoInfo(r);
            case "/api/api_favo_modify.php": return favoModify(r);
            case "/api/api_like_modify.php": return likeModify(r);
            case "/api/api_share_count.php": return shareCount(r);
            case "/api/api_comt_list_page.php": return comtList(r);
            case "/api/api_comt_insert_page_push.php": return comtInsert(r);
            case "/api/api_comt_delete_page.php": return comtDelete(r);
            case "/api/api_notice_list.php": return noticeList(r);
            case "/api/api_start_popup_list.php": return popupList(store.startPopups);
            case "/api/api_popup_list.php": return popupList(store.exitPopups);
            default: return null;
        }
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", "S");
        o.addProperty("ret_msg", msg);
        return o;
    }

    /**
     * signUp does not use this for its device check; it builds its own object to send the distinct
     * code TF.
     */
    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret_code", "F");
        o.addProperty("ret_msg", msg);
        return o;
    }

    // ------------------------------------------------------------------ device and logins

    private JsonObject statUpdate(ApiRequest r) {
        // An unknown install UUID creates a device here, so this call is what first registers a
        // device.
        String uuid = r.get("uuid").trim();
        if (uuid.isEmpty()) {
            return fail("기기 정보가 없습니다.");
        }
        Store.Device d = store.devicesByUuid.get(uuid);
        if (d == null) {
            d = store.newDevice(uuid);
        }
        // A blank reg_id keeps the stored push token, while os and version are overwritten from
        // the request on every call.
        if (!r.get("reg_id").isEmpty()) {
            d.reg_id = r.get("reg_id");
        }
        d.os = r.get("os");
        d.version = r.get("version");
        JsonObject o = ok("");
        o.addProperty("device_id", d.device_id);
        // The Store's ad settings are copied as top-level fields of the reply, next to device_id.
        for (Map.Entry<String, String> e : store.adSettings.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }

    /** The device of a request: by install UUID, else by device id. May be null. */
    private Store.Device device(ApiRequest r) {
        // unique_device_id is tried first; device_id is looked up only when the UUID is absent or
        // unknown.
        Store.Device d = null;
        if (!r.get("unique_device_id").isEmpty()) {
            d = store.devicesByUuid.get(r.get("unique_device_id"));
        }
        if (d == null && !r.get("device_id").isEmpty()) {
            d = store.devicesById.get(r.get("device_id"));
        }
        return d;
    }

    private JsonObject loginReply(Store.Member m, String msg) {
        // The same login_gubun value goes out twice, as login_gubun and as login_type.
        JsonObject o = ok(msg);
        o.addProperty("member_id", m.member_id);
        o.addProperty("login_gubun", m.login_gubun);
        o.addProperty("login_type", m.login_gubun);
        o.addProperty("kakao_gubun", m.kakaoGubun());
        o.addProperty("sns_code", m.snsCode());
        return o;
    }

    /** Silent login: the account last signed in on this device, else its device member ("N"). */
    private JsonObject loginDevice(ApiRequest r) {
        String uuid = r.get("unique_device_id").trim();
        if (uuid.isEmpty()) {
            return fail("기기 정보가 없습니다.");
        }
        // A device with no row yet is created here, so a silent login with a UUID never fails for
        // lack of a device.
        Store.Device d = device(r);
        if (d == null) {
            d = store.newDevice(uuid);
        }
        // A member set by an e-mail, SNS or sign-up login on this device wins over the device's
        // guest member.
        Store.Member current = store.members.get(d.member_id);
        if (current != null) {
            return loginReply(current, "");
        }
        // Otherwise the device's guest is reused, or created once with login type N and a nickname
        // of a fixed prefix plus its member id, and kept in anon_member_id so later calls return
        // the same guest.
        Store.Member anon = store.members.get(d.anon_member_id);
        if (anon == null) {
            anon = store.newMember("N");
            anon.nick_name = "손님" + anon.member_id;
            d.anon_member_id = anon.member_id;
        }
        return loginReply(anon, "");
    }

    private JsonObject loginEmail(ApiRequest r) {
        String id = r.get("userid").trim();
        // passwd is not trimmed, so surrounding spaces count as part of the password.
        String pass = r.get("passwd");
        if (id.isEmpty() || pass.isEmpty()) {
            return fail("아이디와 비밀번호를 입력해 주세요.");
        }
        Store.Member m = store.memberByEmail(id);
        if (m == null) {
            return fail("가입되지 않은 아이디입니다.");
        }
        if (!m.password.equals(pass)) {
            return fail("비밀번호가 일치하지 않습니다.");
        }
        // Only a device found by device() remembers this member for the next silent login; with no
        // known device the login still succeeds.
        Store.Device d = device(r);
        if (d != null) {
            d.member_id = m.member_id;
        }
        return loginReply(m, MSG_LOGIN_OK);
    }

    /**
     * Kakao, Naver and Facebook: find the member by the provider's id, else the member this device
     * already used with that provider (the app's two Kakao callers send the e-mail or the numeric
     * id for the same person), else create one.
     */
    private JsonObject loginSns(ApiRequest r, String provider) {
        // Request keys are built from the provider name, e.g. kakao_id, kakao_nick_name and
        // kakao_profile_path for Kakao.
        String id = r.get(provider + "_id").trim();
        // The literal text null counts as no id.
        if ("null".equals(id)) {
            id = "";
        }
        String nick = r.get(provider + "_nick_name").trim();
        String picture = r.get(provider + "_profile_path").trim();
        Store.Device d = device(r);

        Store.Member m = null;
        if (!id.isEmpty()) {
            // A match needs the same provider as well as the id, so an id known under kakao does
            // not find a naver member.
            for (Store.Member each : store.members.values()) {
                if (provider.equals(each.login_gubun) && each.sns_ids.contains(id)) {
                    m = each;
                    break;
                }
            }
        }
        // Fallback: the member this device last used with this provider, from the device's
        // per-provider map.
        if (m == null && d != null) {
            Store.Member known = store.members.get(d.sns_members.get(provider));
            if (known != null) {
                m = known;
            }
        }
        // With no id, no match and no device, there is nothing to find or remember the member by,
        // so the login fails rather than creating a member.
        if (m == null && id.isEmpty() && d == null) {
            return fail("로그인 정보가 없습니다.");
        }
        // A new member gets the sent nickname, or the provider name plus its member id when none
        // was sent, e.g. naver17.
        if (m == null) {
            m = store.newMember(provider);
            m.nick_name = nick.isEmpty() ? provider + m.member_id : nick;
        }
        // Every id seen is added to sns_ids, so the numeric id and the e-mail of one person both
        // find this member later; user_id takes the first id and is replaced once by an id
        // containing @ when it holds none.
        if (!id.isEmpty()) {
            m.sns_ids.add(id);
            if (m.user_id.isEmpty() || (!m.user_id.contains("@") && id.contains("@"))) {
                m.user_id = id;
            }
        }
        if (m.nick_name.isEmpty() && !nick.isEmpty()) {
            m.nick_name = nick;
        }
        // A picture uploaded through profileUpdate, stored under base + /upload/, is kept; any
        // other stored picture is replaced by the provider's.
        if (!picture.isEmpty() && !m.profile_path.startsWith(store.base + "/upload/")) {
            m.profile_path = picture;
        }
        // The device remembers both its current member and this provider's member, which feeds the
        // fallback above.
        if (d != null) {
            d.member_id = m.member_id;
            d.sns_members.put(provider, m.member_id);
        }
        return loginReply(m, MSG_LOGIN_OK);
    }

    private JsonObject signUp(ApiRequest r) {
        String id = r.get("user_id").trim();
        String pass = r.get("pswd");
        String nick = r.get("nick_name").trim();
        String uuid = r.get("unique_device_id").trim();
        // id and nickname are trimmed but pswd is not; all three must be non-empty.
        if (id.isEmpty() || pass.isEmpty() || nick.isEmpty()) {
            return fail("입력하지 않은 항목이 있습니다.");
        }
        if (!EMAIL.matcher(id).matches()) {
            return fail("아이디는 이메일 형식으로 입력해 주세요.");
        }
        // Both id and password need at least 4 characters, the password counted untrimmed.
        if (id.length() < 4 || pass.length() < 4) {
            return fail("아이디와 비밀번호는 4자 이상 입력해 주세요.");
        }
        if (store.memberByEmail(id) != null) {
            return fail("이미 사용 중인 아이디입니다.");
        }
        // One e-mail account per install UUID: unless add_user_gubun starts with Y, a UUID that
        // already signed up an email member gets ret_code TF instead of F.
        if (!uuid.isEmpty() && !r.get("add_user_gubun").startsWith("Y")) {
            for (Store.Member each : store.members.values()) {
                if ("email".equals(each.login_gubun) && uuid.equals(each.signup_uuid)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ret_code", "TF");
                    o.addProperty("ret_msg", "이 기기로 가입한 계정이 이미 있습니다.");
                    return o;
                }
            }
        }
        Store.Member m = store.newMember("email");
        m.user_id = id;
        m.password = pass;
        m.nick_name = nick;
        // signup_uuid records the UUID for the one-account check of later sign-ups.
        m.signup_uuid = uuid;
        Store.Device d = device(r);
        if (d != null) {
            d.member_id = m.member_id;
        }
        return loginReply(m, "회원가입이 완료되었습니다.");
    }

    /** Password reset: a new temporary password, "mailed" (printed) to the member. */
    private JsonObject rePass(ApiRequest r) {
        String id = r.get("edit_id").trim();
        String name = r.get("edit_name").trim();
        if (id.isEmpty() || name.isEmpty()) {
            return fail("아이디와 닉네임을 입력해 주세요.");
        }
        Store.Member m = store.memberByEmail(id);
        if (m == null) {
            return fail("가입되지 않은 아이디입니다.");
        }
        // The nickname must match exactly, case included; only the request value is trimmed.
        if (!m.nick_name.equals(name)) {
            return fail("아이디와 닉네임이 일치하지 않습니다.");
        }
        // Eight characters drawn from a 31-character alphabet of 23 letters and the digits 2 to 9;
        // it has no i, l, o, 0 or 1.
        String alphabet = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            temp.append(alphabet.charAt(random.nextInt(alphabet.length())));
        }
        m.password = temp.toString();
        // No mail is sent; the new password only goes to the server log.
        StandInServer.log("mail to " + m.user_id + ": temporary password " + m.password);
        return ok("임시 비밀번호를 이메일로 보냈습니다.");
    }

    private JsonObject selectMember(ApiRequest r) {
        Store.Member m = store.members.get(r.get("member_id"));
        if (m == null) {
            return fail(MSG_NO_MEMBER);
        }
        JsonObject o = ok("");
        o.addProperty("user_id", m.user_id);
        o.addProperty("nick_name", m.nick_name);
        o.addProperty("profile_path", m.profile_path);
        return o;
    }

    /** Multipart: nickname, optional new password, picture insert (I) / replace (U) / delete (D). */
    private JsonObject profileUpdate(ApiRequest r) {
        Store.Member m = store.members.get(r.get("member_id"));
        if (m == null) {
            return fail(MSG_NO_MEMBER);
        }
        String nick = r.get("nicname").trim();
        if (nick.isEmpty()) {
            return fail("닉네임을 입력해 주세요.");
        }
        // An empty password keeps the current one; a non-empty one needs 4 or more characters.
        String password = r.get("password");
        if (!password.isEmpty() && password.length() < 4) {
            return fail("비밀번호는 4자 이상 입력해 주세요.");
        }
        String stat = r.get("stat");
        String newPicture = null;
        if (stat.equals("I") || stat.equals("U")) {
            ApiRequest.FilePart image = r.file("image[]");
            if (image == null || image.bytes.length == 0) {
                return fail("이미지 파일이 없습니다.");
            }
            String path = store.storeUpload("profile", image.bytes);
            // The app shows SNS members' pictures as absolute URLs and the others from HOST.
            newPicture = m.isSns() ? store.base + path : path;
        } else if (stat.equals("D")) {
            newPicture = "";
        } else if (!stat.isEmpty()) {
            return fail(MSG_BAD_REQUEST);
        }
        // Changes are applied only after every check has passed, so a failed request leaves the
        // member unchanged.
        m.nick_name = nick;
        if (!password.isEmpty()) {
            m.password = password;
        }
        if (newPicture != null) {
            m.profile_path = newPicture;
        }
        return ok("회원정보가 수정되었습니다.");
    }

    private JsonObject profileImageUpdate(ApiRequest r) {
        Store.Member m = store.members.get(r.get("member_id"));
        if (m == null) {
            return fail(MSG_NO_MEMBER);
        }
        // The path is stored as sent, with no check of its form.
        String path = r.get("kakao_profile_path").trim();
        if (path.isEmpty()) {
            return fail("프로필 이미지 정보가 없습니다.");
        }
        m.profile_path = path;
        return ok("");
    }

    // ------------------------------------------------------------------ contents and goods

    private static int page(ApiRequest r) {
        // A missing page means 0; a negative or non-numeric page gives -1, which every caller
        // answers with a bad-request failure.
        String p = r.get("page").trim();
        if (p.isEmpty()) {
            return 0;
        }
        try {
            int n = Integer.parseInt(p);
            return n < 0 ? -1 : n;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static <T> List<T> slice(List<T> list, int page) {
        // A page past the end gives an empty list, not an error; results are new lists, so callers
        // never change the source list.
        int from = page * PAGE_SIZE;
        if (from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static boolean matches(String keyword, String... texts) {
        // Case-insensitive substring test with Locale.ROOT lowering; null texts are skipped. An
        // empty keyword would match any non-null text, which is why both search callers drop items
        // when the search is empty.
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * reg_date strings are compared in reverse text order; ties put the larger numeric info_id
     * first, so 12 comes before 9, which plain text order would reverse.
     */
    private static final Comparator<Store.Item> NEWEST = (a, b) -> {
        int c = b.reg_date.compareTo(a.reg_date);
        return c != 0 ? c : Integer.compare(Store.intOf(b.info_id), Store.intOf(a.info_id));
    };

    /**
     * Most likes first; equal counts fall back to NEWEST.
     */
    private static final Comparator<Store.Item> MOST_LIKED = (a, b) -> {
        int c = Integer.compare(b.like_cnt, a.like_cnt);
        return c != 0 ? c : NEWEST.compare(a, b);
    };

    /**
     * Scans every stored comment on each call, and contJson and goodsJson call it once per row.
     */
    private int comtCount(String infoId) {
        int n = 0;
        for (Store.Comment c : store.comments) {
            if (c.info_id.equals(infoId)) {
                n++;
            }
        }
        return n;
    }

    private JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) {
            a.add(s);
        }
        return a;
    }

    /**
     * m may be null for a missing or unknown member_id; like_stat and favo_stat are then 0.
     */
    JsonObject contJson(Store.Item it, Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("info_id", it.info_id);
        o.addProperty("subject", it.subject);
        o.addProperty("small_subject", it.small_subject);
        o.addProperty("content", it.content);
        // Counts are sent as strings, not numbers.
        o.addProperty("like_cnt", String.valueOf(it.like_cnt));
        o.addProperty("comt_cnt", String.valueOf(comtCount(it.info_id)));
        o.addProperty("share_cnt", String.valueOf(it.share_cnt));
        o.add("img_path", strings(it.img_path));
        o.addProperty("reg_date", it.reg_date);
        o.addProperty("like_stat", m != null && m.likes.contains(it.info_id) ? "1" : "0");
        o.addProperty("favo_stat", m != null && m.favorites.contains(it.info_id) ? "1" : "0");
        o.addProperty("row_type", it.row_type);
        o.addProperty("item_type", it.item_type);
        o.addProperty("style_type", it.style_type);
        o.addProperty("subject_visible", it.subject_visible);
        o.addProperty("category", it.category);
        o.addProperty("goods_category", it.goods_category);
        o.addProperty("ad_url", it.ad_url);
        // short_url and short_kakao_url carry the same value.
        o.addProperty("short_url", store.shortUrl(it));
        o.addProperty("short_kakao_url", store.shortUrl(it));
        o.addProperty("main_thumbnail", it.main_thumbnail);
        o.addProperty("feed_type", it.feed_type);
        // Any video_url, even "", turns a tile into a GIF tile, so it is sent only for GIF items.
        if (it.video_url != null) {
            o.addProperty("video_url", it.video_url);
        }
        if (it.audio_url != null) {
            o.addProperty("audio_url", it.audio_url);
        }
        return o;
    }

    /**
     * goodsInfo passes a null member, so list rows always report like_stat and favo_stat 0; only
     * the detail endpoint fills them.
     */
    JsonObject goodsJson(Store.Item it, Store.Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("info_id", it.info_id);
        o.addProperty("category", it.category);
        o.addProperty("subject", it.subject);
        o.addProperty("goods_name", it.goods_name);
        o.addProperty("keyword", it.keyword);
        o.addProperty("content", it.content);
        o.addProperty("like_cnt", String.valueOf(it.like_cnt));
        o.addProperty("comt_cnt", String.valueOf(comtCount(it.info_id)));
        o.addProperty("share_cnt", String.valueOf(it.share_cnt));
        o.add("img_path", strings(it.img_path));
        o.addProperty("thumbnail", it.thumbnail);
        o.addProperty("card_url", it.card_url);
        o.addProperty("money_url", it.money_url);
        o.addProperty("goods_contents", it.goods_contents);
        o.addProperty("goods_price", it.goods_price);
        o.addProperty("like_stat", m != null && m.likes.contains(it.info_id) ? "1" : "0");
        o.addProperty("favo_stat", m != null && m.favorites.contains(it.info_id) ? "1" : "0");
        o.addProperty("new_icon", it.new_icon);
        o.addProperty("hotdeal_yn", it.hotdeal_yn);
        o.addProperty("reg_date", it.reg_date);
        o.addProperty("short_url", store.shortUrl(it));
        o.addProperty("short_kakao_url", store.shortUrl(it));
        o.addProperty("item_type", it.item_type);
        o.addProperty("style_type", it.style_type);
        return o;
    }

    private JsonObject contInfo(ApiRequest r) {
        int page = page(r);
        if (page < 0) {
            return fail(MSG_BAD_REQUEST);
        }
        // An empty category or - means all categories; anything else must equal the item's
        // category exactly.
        String category = r.get("category").trim();
        String search = r.get("search").trim();
        // Searching depends on whether the search key is present, not on its value: a present but
        // blank search yields no rows, and row_type Y items are never found by search.
        boolean searching = r.has("search");
        Store.Member m = store.members.get(r.get("member_id"));

        List<Store.Item> list = new ArrayList<Store.Item>();
        for (Store.Item it : store.items.values()) {
            // Goods items never appear in content lists; goodsInfo lists them.
            if (it.goods) {
                continue;
            }
            if (!category.isEmpty() && !category.equals("-") && !category.equals(it.category)) {
                continue;
            }
            if (searching && (it.row_type.equals("Y") || search.isEmpty()
                    || !matches(search, it.subject, it.small_subject, it.content))) {
                continue;
            }
            list.add(it);
        }
        // orderType like_cnt sorts by MOST_LIKED; any other value, or none, sorts by NEWEST.
        list.sort("like_cnt".equals(r.get("orderType")) ? MOST_LIKED : NEWEST);

        JsonArray rows = new JsonArray();
        for (Store.Item it : slice(list, page)) {
            rows.add(contJson(it, m));
        }
        JsonArray bannerRows = new JsonArray();
        // Banners are added only outside search, and only those whose tab, defaulting to 0, equals
        // the requested category text; each row wraps the banner's id, category, subject and
        // thumbnail with fixed row_type N, item_type 2 and like_cnt 0.
        if (!searching) {
            for (JsonObject b : store.banners) {
                if (category.equals(Store.str(b, "tab", "0"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("info_id", Store.str(b, "info_id", ""));
                    row.addProperty("category", Store.str(b, "category", "0"));
                    row.addProperty("subject", Store.str(b, "subject", ""));
                    row.addProperty("main_thumbnail", Store.str(b, "main_thumbnail", ""));
                    row.addProperty("row_type", "N");
                    row.addProperty("item_type", "2");
                    row.addProperty("subject_visible", "Y");
                    row.addProperty("like_cnt", "0");
                    bannerRows.add(row);
                }
            }
        }
        JsonObject o = ok("");
        o.add("cont_info", rows);
        o.add("banner_info", bannerRows);
        // ad_info is always an empty array.
        o.add("ad_info", new JsonArray());
        return o;
    }

    private JsonObject contInfoDetail(ApiRequest r) {
        Store.Item it = store.items.get(r.get("info_id").trim());
        Store.Member m = store.members.get(r.get("member_id"));
        JsonArray rows = new JsonArray();
        // Goods and row_type Y items are answered like a missing id: still ret_code S, with the
        // not-found message and an empty cont_info.
        if (it != null && !it.goods && !it.row_type.equals("Y")) {
            rows.add(contJson(it, m));
        }
        JsonObject o = ok(rows.size() == 0 ? MSG_NO_ITEM : "");
        o.add("cont_info", rows);
        o.add("banner_info", new JsonArray());
        o.add("ad_info", new JsonArray());
        return o;
    }

    private JsonObject goodsInfo(ApiRequest r) {
        int page = page(r);
        if (page < 0) {
            return fail(MSG_BAD_REQUEST);
        }
        String category = r.get("category").trim();
        String search = r.get("search").trim();
        boolean searching = r.has("search");
        List<Store.Item> list = new ArrayList<Store.Item>();
        // tops holds the top items that passed the same category and search filters; unlike list,
        // it is not paged.
        List<Store.Item> tops = new ArrayList<Store.Item>();
        for (Store.Item it : store.items.values()) {
            if (!it.goods) {
                continue;
            }
            if (!category.isEmpty() && !category.equals("-") && !category.equals(it.category)) {
                continue;
            }
            if (searching && (search.isEmpty()
                    || !matches(search, it.subject, it.goods_name, it.keyword, it.content))) {
                continue;
            }
            list.add(it);
            if (it.top) {
                tops.add(it);
            }
        }
        list.sort(NEWEST);
        tops.sort(NEWEST);
        JsonArray rows = new JsonArray();
        for (Store.Item it : slice(list, page)) {
            rows.add(goodsJson(it, null));
        }
        JsonArray topRows = new JsonArray();
        for (Store.Item it : tops) {
            topRows.add(goodsJson(it, null));
        }
        // The shop banner is looked up by the raw category text, including an empty or - category.
        JsonObject banner = store.shopBanners.get(category);
        JsonObject o = ok("");
        o.add("goods_info", rows);
        o.add("top_goods_info", topRows);
        o.addProperty("ad_info_img", banner == null ? "" : Store.str(banner, "ad_info_img", ""));
        o.addProperty("ad_info_url", banner == null ? "" : Store.str(banner, "ad_info_url", ""));
        return o;
    }

    private JsonObject goodsInfoDetail(ApiRequest r) {
        Store.Item it = store.items.get(r.get("info_id").trim());
        Store.Member m = store.members.get(r.get("member_id"));
        JsonArray rows = new JsonArray();
        // Only goods items; a content item's id gives an S reply with an empty goods_info.
        if (it != null && it.goods) {
            rows.add(goodsJson(it, m));
        }
        JsonObject o = ok(rows.size() == 0 ? MSG_NO_ITEM : "");
        o.add("goods_info", rows);
        o.add("top_goods_info", new JsonArray());
        o.addProperty("ad_info_img", "");
        o.addProperty("ad_info_url", "");
        return o;
    }

    // ------------------------------------------------------------------ bookmarks, likes, shares

    private JsonObject favoInfo(ApiRequest r) {
        int page = page(r);
        if (page < 0) {
            return fail(MSG_BAD_REQUEST);
        }
        // An unknown member gets an empty list with ret_code S, not a failure.
        Store.Member m = store.members.get(r.get("member_id"));
        JsonArray rows = new JsonArray();
        if (m != null) {
            List<Store.Item> list = new ArrayList<Store.Item>();
            // Favorites keep member order, most recently added first; ids with no stored item are
            // dropped before paging, so pages count only existing items.
            for (String id : m.favorites) {
                Store.Item it = store.items.get(id);
                if (it != null) {
                    list.add(it);
                }
            }
            for (Store.Item it : slice(list, page)) {
                JsonObject o = new JsonObject();
                o.addProperty("info_id", it.info_id);
                o.addProperty("content_type", it.category);
                o.addProperty("subject", it.subject);
                // Goods use their thumbnail, other items their first image; a non-empty path is
                // prefixed with store.base to make it absolute.
                String picture = it.goods ? it.thumbnail : (it.img_path.isEmpty() ? "" : it.img_path.get(0));
                o.addProperty("thumbnail", picture.isEmpty() ? "" : store.base + picture);
                o.add("img_path", strings(it.img_path));
                rows.add(o);
            }
        }
        JsonObject o = ok("");
        o.add("favo_info", rows);
        return o;
    }

    /** Toggle from the state the app sent and echo that state (api.md §3.17). */
    private JsonObject favoModify(ApiRequest r) {
        // The reply echoes the state the app sent: sent 0 adds the item and answers 0; sent 1, or
        // any non-empty value other than 0, removes it and answers that value.
        Toggle t = new Toggle(r, "favo_stat");
        if (t.failure != null) {
            return t.failure;
        }
        JsonObject o;
        // Removing first keeps one entry per item and moves a re-added item to the front.
        t.member.favorites.remove(t.item.info_id);
        if (!t.wasOn) {
            t.member.favorites.add(0, t.item.info_id);
            o = ok("즐겨찾기에 추가되었습니다.");
        } else {
            o = ok("즐겨찾기가 해제되었습니다.");
        }
        o.addProperty("favo_stat", t.wasOn ? t.sent : "0");
        return o;
    }

    /** Toggle from the state the app sent, echo that state; the count follows (api.md §3.18). */
    private JsonObject likeModify(ApiRequest r) {
        Toggle t = new Toggle(r, "like_stat");
        if (t.failure != null) {
            return t.failure;
        }
        Store.Item it = t.item;
        // like_cnt moves only when the add or remove call reports that likes changed, and never
        // drops below 0; e.g. sent 0 on a count of 4 answers like_stat 0 and like_cnt 5.
        if (!t.wasOn) {
            if (t.member.likes.add(it.info_id)) {
                it.like_cnt++;
            }
        } else {
            if (t.member.likes.remove(it.info_id)) {
                it.like_cnt = Math.max(0, it.like_cnt - 1);
            }
        }
        JsonObject o = ok("");
        o.addProperty("like_stat", t.wasOn ? t.sent : "0");
        o.addProperty("like_cnt", String.valueOf(it.like_cnt));
        return o;
    }

    /** What a like or bookmark toggle acts on: the member, the item and the state the app sent, or the failure reply. */
    private final class Toggle {
        Store.Member member;
        Store.Item item;
        String sent;
        boolean wasOn;
        JsonObject failure;

        /**
         * Checks run in order: member, then item (row_type Y counts as missing), then presence of
         * the state key; the first failure sets failure and leaves the later fields unset. A
         * present state that is empty or 0 means off, anything else on.
         */
        Toggle(ApiRequest r, String statKey) {
            member = store.members.get(r.get("member_id"));
            item = store.items.get(r.get("info_id").trim());
            if (member == null) {
                failure = fail(MSG_NEED_LOGIN);
            } else if (item == null || item.row_type.equals("Y")) {
                failure = fail(MSG_NO_ITEM);
            } else if (!r.has(statKey)) {
                failure = fail(MSG_BAD_REQUEST);
            } else {
                sent = r.get(statKey).trim();
                wasOn = !(sent.isEmpty() || sent.equals("0"));
            }
        }
    }

    private JsonObject shareCount(ApiRequest r) {
        // No member is needed; every call adds one share.
        Store.Item it = store.items.get(r.get("info_id").trim());
        if (it == null) {
            return fail(MSG_NO_ITEM);
        }
        it.share_cnt++;
        JsonObject o = ok("");
        o.addProperty("share_cnt", String.valueOf(it.share_cnt));
        return o;
    }

    // ------------------------------------------------------------------ comments

    /** A comment avatar path as the app loads it (HOST + path; Kakao URLs are passed through). */
    private String avatar(Store.Member m) {
        // A path starting with / goes out as is; an absolute URL on store.base loses that prefix,
        // so base + /upload/a.jpg gives /upload/a.jpg; a URL containing kakao.co.kr passes through
        // whole; any other URL becomes empty.
        if (m == null || m.profile_path.isEmpty()) {
            return "";
        }
        String p = m.profile_path;
        if (p.startsWith("/")) {
            return p;
        }
        if (p.startsWith(store.base + "/")) {
            return p.substring(store.base.length());
        }
        return p.contains("kakao.co.kr") ? p : "";
    }

    private JsonObject comtJson(Store.Comment c) {
        // Nickname and avatar are read from the current member, so a nickname change shows on
        // older comments; an unknown member_id gives empty values.
        Store.Member m = store.members.get(c.member_id);
        JsonObject o = new JsonObject();
        o.addProperty("comt_id", c.comt_id);
        o.addProperty("info_id", c.info_id);
        o.addProperty("content_type", c.content_type);
        o.addProperty("member_id", c.member_id);
        o.addProperty("nick_name", m == null ? "" : m.nick_name);
        o.addProperty("comt", c.comt);
        o.addProperty("reg_date", c.reg_date);
        o.addProperty("img_path", c.img_path);
        o.addProperty("profile_path", avatar(m));
        return o;
    }

    /** Page 0 = the newest 20, page n = the 20 before; each page oldest first. */
    private JsonArray comtPage(String infoId, int page) {
        // With 45 comments, page 0 covers indexes 25 to 44, page 1 covers 5 to 24 and page 2
        // covers 0 to 4; from page 3 on, end is negative and the loop adds nothing.
        List<Store.Comment> list = store.commentsOf(infoId);
        int end = list.size() - page * PAGE_SIZE;
        JsonArray rows = new JsonArray();
        for (int i = Math.max(0, end - PAGE_SIZE); i < end; i++) {
            rows.add(comtJson(list.get(i)));
        }
        return rows;
    }

    private JsonObject comtList(ApiRequest r) {
        int page = page(r);
        if (page < 0) {
            return fail(MSG_BAD_REQUEST);
        }
        Store.Item it = store.items.get(r.get("info_id").trim());
        if (it == null) {
            return fail(MSG_NO_ITEM);
        }
        JsonObject o = ok("");
        o.add("comt_info", comtPage(it.info_id, page));
        // count is the item's total number of comments, not the size of the page.
        o.addProperty("count", String.valueOf(comtCount(it.info_id)));
        return o;
    }

    /** Multipart: the comment, an optional image[] picture, and mentions to push to. */
    private JsonObject comtInsert(ApiRequest r) {
        Store.Member m = store.members.get(r.get("member_id"));
        if (m == null) {
            return fail(MSG_NEED_LOGIN);
        }
        Store.Item it = store.items.get(r.get("info_id").trim());
        if (it == null) {
            return fail(MSG_NO_ITEM);
        }
        // The stored comment keeps the HTML as sent; only the emptiness check and the push text
        // use the plain version.
        String comt = r.get("comt");
        ApiRequest.FilePart image = r.file("image[]");
        boolean hasImage = image != null && image.bytes.length > 0;
        // Tags are stripped and &nbsp; becomes a space before numeric entities are decoded.
        String text = comt.replaceAll("<[^>]*>", "").replace("&nbsp;", " ");
        // Html.toHtml writes every non-ASCII character as a numeric entity (&#50536;, &#160;)
        java.util.regex.Matcher entity = Pattern.compile("&#(\\d+);").matcher(text);
        StringBuffer plain = new StringBuffer();
        // Each &#N; becomes its code point, e.g. &#160; gives U+00A0, which the next step turns
        // into a space; quoteReplacement keeps $ or \ in the decoded text from being read as group
        // references. A number too large for int or beyond the Unicode range throws out of this
        // method.
        while (entity.find()) {
            entity.appendReplacement(plain, java.util.regex.Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(entity.group(1))))));
        }
        text = entity.appendTail(plain).toString().replace('\u00a0', ' ').trim();
        // Text that is only markup or spaces is accepted only together with an image.
        if (text.isEmpty() && !hasImage) {
            return fail("댓글 내용을 입력해 주세요.");
        }
        Store.Comment c = new Store.Comment();
        c.comt_id = store.nextComtId();
        c.info_id = it.info_id;
        // content_type falls back to the item's category when the request leaves it blank.
        c.content_type = r.get("content_type").trim().isEmpty() ? it.category : r.get("content_type").trim();
        c.member_id = m.member_id;
        c.comt = comt;
        // Minute precision in the server's default time zone; the comment is appended to the end
        // of store.comments.
        c.reg_date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        c.img_path = hasImage ? store.storeUpload("comment", image.bytes) : "";
        store.comments.add(c);

        // push_nickname holds nicknames separated by |||; each non-blank one records a push even
        // when no member has that nickname, with empty to_member_id and reg_id then.
        for (String nick : r.get("push_nickname").split("\\|\\|\\|")) {
            String target = nick.trim();
            if (target.isEmpty()) {
                continue;
            }
            Store.Member to = store.memberByNick(target);
            Store.Device toDevice = to == null ? null : store.deviceOfMember(to.member_id);
            Map<String, String> push = new LinkedHashMap<String, String>();
            push.put("push_type", "comment");
            push.put("info_id", it.info_id);
            push.put("content_type", c.content_type);
            push.put("subject", it.subject);
            push.put("content", m.nick_name + "님이 회원님을 언급했습니다: " + text);
            push.put("to_nick_name", target);
            push.put("to_member_id", to == null ? "" : to.member_id);
            push.put("reg_id", toDevice == null ? "" : toDevice.reg_id);
            store.pushes.add(push);
            StandInServer.log("push " + push);
        }

        JsonObject o = ok("댓글이 등록되었습니다.");
        // The reply carries page 0 of the comments and the new total, so no separate list call is
        // needed.
        o.add("comt_info", comtPage(it.info_id, 0));
        o.addProperty("count", String.valueOf(comtCount(it.info_id)));
        return o;
    }

    private JsonObject comtDelete(ApiRequest r) {
        // The comment is found by comt_id alone; an info_id, when sent, must match the comment's
        // item, or the request fails without deleting.
        String id = r.get("comt_id").trim();
        Store.Comment found = null;
        for (Store.Comment c : store.comments) {
            if (c.comt_id.equals(id)) {
                found = c;
                break;
            }
        }
        if (found == null) {
            return fail("댓글 정보가 없습니다.");
        }
        String infoId = r.get("info_id").trim();
        if (!infoId.isEmpty() && !infoId.equals(found.info_id)) {
            return fail(MSG_BAD_REQUEST);
        }
        store.comments.remove(found);
        JsonObject o = ok("댓글이 삭제되었습니다.");
        // count is taken after the removal.
        o.addProperty("count", String.valueOf(comtCount(found.info_id)));
        return o;
    }

    // ------------------------------------------------------------------ notices and popups

    private JsonObject noticeList(ApiRequest r) {
        int page = page(r);
        if (page < 0) {
            return fail(MSG_BAD_REQUEST);
        }
        List<JsonObject> list = new ArrayList<JsonObject>(store.notices);
        // Same rule as NEWEST: reg_date text descending, then larger numeric notice_id first.
        list.sort((a, b) -> {
            int c = Store.str(b, "reg_date", "").compareTo(Store.str(a, "reg_date", ""));
            return c != 0 ? c : Integer.compare(Store.intOf(Store.str(b, "notice_id", "0")),
                    Store.intOf(Store.str(a, "notice_id", "0")));
        });
        JsonArray rows = new JsonArray();
        // Every notice goes out on page 0; any later page is an empty list.
        if (page == 0) {
            for (JsonObject n : list) {
                // Deep copies keep changes to the reply from reaching store.notices.
                rows.add(n.deepCopy());
            }
        }
        JsonObject o = ok("");
        o.add("notice_info", rows);
        return o;
    }

    private JsonObject popupList(List<JsonObject> popups) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : popups) {
            JsonObject row = new JsonObject();
            // Only these seven keys are sent, each defaulting to an empty string, so extra stored
            // keys never reach the app.
            for (String key : new String[]{"popup_id", "subject", "sub_title", "popup_type", "img_path", "url", "reg_date"}) {
                row.addProperty(key, Store.str(p, key, ""));
            }
            rows.add(row);
        }
        JsonObject o = ok("");
        o.add("exit_ad_info", rows);
        return o;
    }
}
