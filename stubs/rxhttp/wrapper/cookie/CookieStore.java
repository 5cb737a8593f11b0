package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Stand-in for RxHttp's CookieStore (library not served here): a CookieJar that keeps each host's
 * cookies in memory and in a file named after the host inside the given folder.
 */
public class CookieStore implements CookieJar {
    private final File dir;
    private final Map<String, List<Cookie>> cookies = new HashMap<>();

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        List<Cookie> stored = load(url);
        for (Cookie cookie : list) {
            for (int i = stored.size() - 1; i >= 0; i--) {
                Cookie old = stored.get(i);
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain()) && old.path().equals(cookie.path())) {
                    stored.remove(i);
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                stored.add(cookie);
            }
        }
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(new File(dir, url.host())))) {
            for (Cookie cookie : stored) {
                sink.writeUtf8(cookie.toString()).writeUtf8("\n");
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> load(HttpUrl url) {
        List<Cookie> list = cookies.get(url.host());
        if (list == null) {
            list = new ArrayList<>();
            File file = new File(dir, url.host());
            if (file.exists()) {
                try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                    for (String line; (line = source.readUtf8Line()) != null; ) {
                        Cookie cookie = Cookie.parse(url, line);
                        if (cookie != null) {
                            list.add(cookie);
                        }
                    }
                } catch (IOException ignored) {
                }
            }
            cookies.put(url.host(), list);
        }
        return list;
    }
}
