package unnamed;

/** Web url test and query parameter lookup. */
public class UrlParamUtil {
    public static boolean isURL(String url) {
        return url != null && url.matches("(?i)https?://\\S+");
    }

    /** The value of query parameter name in url, or null. */
    public static String getParameter(String url, String name) {
        int start = url == null ? -1 : url.indexOf('?');
        if (start >= 0) {
            for (String pair : url.substring(start + 1).split("[&#]")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals(name)) {
                    return kv.length > 1 ? kv[1] : "";
                }
            }
        }
        return null;
    }
}
