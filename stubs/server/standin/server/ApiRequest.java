// Stand-in for the app's backend (stubs/server): one decoded request as the endpoints see it -
// method, path, the text parameters (query string, form body or multipart text parts, all
// URL-decoded) and the uploaded file parts.
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ApiRequest {

    /** One file part of a multipart body (the app sends at most one, named "image[]"). */
    static final class FilePart {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        FilePart(String name, String fileName, String contentType, byte[] bytes) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new TreeMap<String, String>();
    final List<FilePart> files = new ArrayList<FilePart>();
    boolean multipart;

    ApiRequest(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /** The parameter, or "" when absent. Never null, so callers can compare it directly. */
    String get(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    boolean has(String key) {
        return params.containsKey(key);
    }

    FilePart file(String name) {
        for (FilePart part : files) {
            if (part.name.equals(name)) {
                return part;
            }
        }
        return null;
    }

    /** Adds the pairs of an application/x-www-form-urlencoded text (also a query string). */
    void addUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(urlDecode(key), urlDecode(value));
        }
    }

    /** URL-decodes as UTF-8; a malformed escape leaves the text as it came. */
    static String urlDecode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The line the request log keeps: method, path and the decoded parameters. */
    String describeParams() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            // Line breaks (e.g. the end of a comment's HTML) are shown escaped so one request is one line.
            sb.append(entry.getKey()).append('=')
                    .append(entry.getValue().replace("\r", "\\r").replace("\n", "\\n"));
        }
        for (FilePart part : files) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(part.name).append("=<").append(part.fileName).append(", ")
                    .append(part.bytes.length).append(" bytes>");
        }
        return sb.append('}').toString();
    }

    static String utf8(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
