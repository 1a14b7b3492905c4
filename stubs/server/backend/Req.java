package backend;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A request as the routes see it: query, form and multipart parameters in one map, uploaded files. */
public final class Req {
    /** A file of a multipart/form-data body. */
    public static final class Upload {
        public final String filename, contentType;
        public final byte[] bytes;

        Upload(String filename, String contentType, byte[] bytes) {
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** GET, POST, PUT, ... */
    public final String method;
    /** Host name without port, lower case (the app's placeholder host). */
    public final String host;
    /** Path as sent, e.g. "/mobile/feedback/epistolize" (repeated slashes kept: object keys may hold them). */
    public final String path;
    /** Query parameters, then form or multipart fields (these win). */
    public final Map<String, String> params;
    /** Multipart files by field name (the last one of a name sent twice: see uploads(name)). */
    public final Map<String, Upload> files;
    /** Every multipart file in the order sent, with its field name. */
    private final List<Map.Entry<String, Upload>> uploads = new ArrayList<>();
    /** Request headers by lower-case name (the first value of each); Backend fills it. */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /** The raw body (also for url-encoded and multipart ones). */
    public final byte[] body;
    /** The access_token sent (query or form), or null. */
    public final String token;
    /** The member whose valid token came with the request, or null. */
    public final String member;

    Req(String method, String host, String path, String query, String contentType, byte[] body,
        Map<String, String> tokens) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.body = body;
        Map<String, String> p = new LinkedHashMap<>();
        Map<String, Upload> f = new LinkedHashMap<>();
        decodeForm(query, p);
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.startsWith("multipart/")) {
            int b = contentType.toLowerCase().indexOf("boundary=");
            if (b >= 0) decodeMultipart(contentType.substring(b + 9).replace("\"", "").split(";")[0].trim(), p, f);
        }
        this.params = Collections.unmodifiableMap(p);
        this.files = Collections.unmodifiableMap(f);
        this.token = p.get("access_token");
        this.member = token == null ? null : tokens.get(token);
    }

    /** The header's first value, or null (the name in any case). */
    public String header(String name) {
        return headers.get(name.toLowerCase());
    }

    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String otherwise) {
        String v = params.get(name);
        return v == null ? otherwise : v;
    }

    /** The parameter as an int; otherwise when missing, empty or not a number. */
    public int intParam(String name, int otherwise) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** True when the parameter is present and not blank. */
    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.trim().isEmpty();
    }

    public Upload file(String name) {
        return files.get(name);
    }

    /** All files sent under the field name, in order (e.g. two parts both named "file"). */
    public List<Upload> uploads(String name) {
        List<Upload> out = new ArrayList<>();
        for (Map.Entry<String, Upload> u : uploads) if (u.getKey().equals(name)) out.add(u.getValue());
        return out;
    }

    private static void decodeForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) { // a stray '%': keep it as sent
                into.put(k, v);
            }
        }
    }

    private void decodeMultipart(String boundary, Map<String, String> fields, Map<String, Upload> uploads) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentStart = headEnd + 4, contentEnd = next - 2; // CRLF before the delimiter
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, contentStart, Math.max(0, contentEnd - contentStart));
            String name = null, filename = null, type = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    filename = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = line.substring(13).trim();
                }
            }
            if (name != null) {
                if (filename != null) {
                    Upload u = new Upload(filename, type, content.toByteArray());
                    uploads.put(name, u);
                    this.uploads.add(new java.util.AbstractMap.SimpleEntry<>(name, u));
                }
                else fields.put(name, new String(content.toByteArray(), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attribute(String header, String attr) {
        for (String part : header.split(";")) {
            String t = part.trim();
            if (t.startsWith(attr + "=")) {
                String v = t.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
