/*
 * Turns a map of string parameters into a URL query string and gives it out as UTF-8 bytes for
 * EncodedPayload. All five query methods build the same string. Each key and value is URL-encoded
 * as UTF-8, the pairs are joined with '&', and a leading '?' is added. encodeAll, finish and
 * encodeChunk all return the bytes of toQueryStringChecked. Each call therefore rebuilds the
 * string from the map's current contents.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlEncodedBody implements EncodedPayload {
    public static int flags;
    /**
     * Stored by reference, so later changes to the map show up in the next encoding. The map's
     * iteration order decides the pair order. Entries are cast to String, so a non-string key or
     * value fails with ClassCastException during building.
     */
    final Map params;
    static int tempMark;
    public static final int FORMAT_VERSION = 3;
    static final int KEY_LENGTH = 128;

    /**
     * For example, {"a": "x y", "b": "1"} gives "?a=x+y&b=1" when iterated in that order, because
     * URLEncoder turns a space into '+'.
     */
    public String toQueryString() throws UnsupportedEncodingException {
        StringBuilder ab = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            key = URLEncoder.encode(key, "UTF-8");
            value = URLEncoder.encode(value, "UTF-8");
            ab.append(key).append("=").append(value).append("&");
        }
        // The emptiness check comes before the '?' is inserted, so an empty map yields "" rather
        // than "?".
        if (ab.length() == 0) {
            return "";
        }
        // Removes the trailing '&' left after the last pair, then prefixes '?'.
        ab.deleteCharAt(ab.length() - 1);
        ab.insert(0, "?");
        return ab.toString();
    }

    /**
     * Same steps and result as toQueryString.
     */
    public String buildQueryString() throws UnsupportedEncodingException {
        StringBuilder ab = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            key = URLEncoder.encode(key, "UTF-8");
            value = URLEncoder.encode(value, "UTF-8");
            ab.append(key).append("=").append(value).append("&");
        }
        if (ab.length() == 0) {
            return "";
        }
        ab.deleteCharAt(ab.length() - 1);
        ab.insert(0, "?");
        return ab.toString();
    }

    /**
     * Same steps as toQueryString. The int argument is unused. Runtime failures are wrapped with a
     * tag naming this method, while UnsupportedEncodingException passes through unchanged.
     */
    public String toQueryStringChecked(int i) throws UnsupportedEncodingException {
        try {
            StringBuilder ab = new StringBuilder();
            for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                key = URLEncoder.encode(key, "UTF-8");
                value = URLEncoder.encode(value, "UTF-8");
                ab.append(key).append("=").append(value).append("&");
            }
            if (ab.length() == 0) {
                return "";
            }
            ab.deleteCharAt(ab.length() - 1);
            ab.insert(0, "?");
            return ab.toString();
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "oo.n(" + ')');
        }
    }

    @Override
    public byte[] encodeAll() throws UnsupportedEncodingException {
        return this.toQueryStringChecked(1135919540).getBytes("UTF-8");
    }

    @Override
    public byte[] finish() throws UnsupportedEncodingException {
        return this.toQueryStringChecked(1401133673).getBytes("UTF-8");
    }

    @Override
    public byte[] encodeChunk(int i) throws UnsupportedEncodingException {
        try {
            return this.toQueryStringChecked(878589434).getBytes("UTF-8");
        } catch (RuntimeException e) {
            throw Rectangle.wrapException(e, "oo.c(" + ')');
        }
    }

    public UrlEncodedBody(Map params) {
        this.params = params;
    }

    /**
     * Same steps and result as toQueryString.
     */
    public String toEncodedQuery() throws UnsupportedEncodingException {
        StringBuilder ab = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            key = URLEncoder.encode(key, "UTF-8");
            value = URLEncoder.encode(value, "UTF-8");
            ab.append(key).append("=").append(value).append("&");
        }
        if (ab.length() == 0) {
            return "";
        }
        ab.deleteCharAt(ab.length() - 1);
        ab.insert(0, "?");
        return ab.toString();
    }

    /**
     * Same steps and result as toQueryString.
     */
    public String toQueryForm() throws UnsupportedEncodingException {
        StringBuilder ab = new StringBuilder();
        for (Map.Entry<String, String> entry : ((Map<String, String>) params).entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            key = URLEncoder.encode(key, "UTF-8");
            value = URLEncoder.encode(value, "UTF-8");
            ab.append(key).append("=").append(value).append("&");
        }
        if (ab.length() == 0) {
            return "";
        }
        ab.deleteCharAt(ab.length() - 1);
        ab.insert(0, "?");
        return ab.toString();
    }
}
