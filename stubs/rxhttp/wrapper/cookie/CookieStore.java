/*
 * Keeps cookies in one file per host, read again for each request, and offers no removal calls,
 * unlike RxHttp's store, which also implements ICookieJar's removeCookie and removeAllCookie.
 */
package rxhttp.wrapper.cookie;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Replacement for RxHttp's cookie store (not served): keeps each host's cookies in a file of its own
 * under the given folder, one Set-Cookie line each, and sends back those that match and are
 * still valid.
 */
public class CookieStore implements CookieJar {
    private final File dir;

    public CookieStore(File dir) {
        this.dir = dir;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Map<String, Cookie> kept = new LinkedHashMap<>();
        for (Cookie cookie : read(url)) {
            kept.put(cookie.name() + cookie.path(), cookie);
        }
        for (Cookie cookie : cookies) {
            kept.put(cookie.name() + cookie.path(), cookie);
        }
        StringBuilder lines = new StringBuilder();
        for (Cookie cookie : kept.values()) {
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                lines.append(cookie).append('\n');
            }
        }
        dir.mkdirs();
        try (BufferedSink sink = Okio.buffer(Okio.sink(file(url)))) {
            sink.writeUtf8(lines.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> matching = new ArrayList<>();
        for (Cookie cookie : read(url)) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                matching.add(cookie);
            }
        }
        return matching;
    }

    private List<Cookie> read(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        File file = file(url);
        if (!file.exists()) {
            return cookies;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            for (String line : source.readUtf8().split("\n")) {
                Cookie cookie = Cookie.parse(url, line);
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cookies;
    }

    private File file(HttpUrl url) {
        return new File(dir, url.host());
    }
}
