// Stand-in for the account stores of the sign-in services (Kakao, Naver and Facebook servers): the one
// local account that every sign-in stand-in answers with, read from the class-path resource
// "/standin-account.properties" (keys id, email, nickname, profile_image_url, country_iso and
// friends=id|name|image_url;...). Nothing here goes over the network.
package standin.signin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public final class LocalAccount {

    public static final String RESOURCE = "/standin-account.properties";

    /** One friend of the account (used by the Facebook friend list). */
    public static final class Friend {
        public final String id;
        public final String name;
        public final String imageUrl;

        Friend(String id, String name, String imageUrl) {
            this.id = id;
            this.name = name;
            this.imageUrl = imageUrl;
        }
    }

    private static LocalAccount instance;

    public final String id;
    public final String email;
    public final String nickname;
    public final String profileImageUrl;
    public final String countryIso;
    public final List<Friend> friends;

    private LocalAccount(Properties p) {
        id = value(p, "id");
        email = value(p, "email");
        nickname = value(p, "nickname");
        profileImageUrl = value(p, "profile_image_url");
        countryIso = value(p, "country_iso");
        List<Friend> list = new ArrayList<Friend>();
        String all = value(p, "friends");
        if (all != null) {
            for (String entry : all.split(";")) {
                String[] parts = entry.trim().split("\\|", -1);
                if (parts.length >= 2 && parts[0].trim().length() > 0) {
                    list.add(new Friend(parts[0].trim(), parts[1].trim(),
                            parts.length > 2 && parts[2].trim().length() > 0 ? parts[2].trim() : null));
                }
            }
        }
        friends = Collections.unmodifiableList(list);
        if (id == null) {
            throw new IllegalStateException(RESOURCE + " has no id");
        }
    }

    private static String value(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.length() == 0 ? null : v;
    }

    /** The account, read once from the class path. */
    public static synchronized LocalAccount get() {
        if (instance == null) {
            InputStream in = LocalAccount.class.getResourceAsStream(RESOURCE);
            if (in == null) {
                throw new IllegalStateException("class-path resource " + RESOURCE + " is missing");
            }
            Properties p = new Properties();
            try {
                try {
                    p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
            instance = new LocalAccount(p);
        }
        return instance;
    }

    /** The id as a number (Kakao user ids are numbers); the id's hash when it is not one. */
    public long numericId() {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id.hashCode() & 0xffffffffL;
        }
    }

    public Friend findFriend(String friendId) {
        for (Friend f : friends) {
            if (f.id.equals(friendId)) {
                return f;
            }
        }
        return null;
    }
}
