package c.a.b.u;

import c.a.b.k;
import c.a.b.m;
import c.a.b.o;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * String request that decodes the response body and builds a cache entry from its HTTP headers.
 * The decoded string is delivered to the callback held in r.
 */
public class i extends m<String> {
    /**
     * Lock for reads of r, so a value set from another thread is seen when the response is
     * delivered.
     */
    public final Object q = new Object();
    public o.b_2<String> r;

    @Override
    public o<String> a(k response) {

        String parsed;
        try {
            // Decodes the body with the charset that a_2.a picks from the headers. If that charset
            // is unsupported, the platform default charset is used instead.
            parsed = new String(response.a, a.a.a.a.a_2.a(response.b));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.a);
        }

        long now = System.currentTimeMillis();
        Map<String, String> headers = response.b;
        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;

        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String  serverEtag= null;
        String headerValue;

        headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = a.a.a.a.a_2.c(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            String[] tokens = headerValue.split(",");
            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                // Tokens are compared exactly and case-sensitively after trimming, so "No-Cache"
                // is not treated as no-cache.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    // Not cacheable: deliver the response without a cache entry
                    return new o<>(parsed, null);
                } else if (token.startsWith("max-age=")) {
                    try {
                        // 8 is the length of "max-age=", so "max-age=60" gives 60 seconds.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                        // malformed value is ignored
                    }
                } else if (token.startsWith("stale-while-revalidate=")) {
                    try {
                        // 23 is the length of "stale-while-revalidate=", so
                        // "stale-while-revalidate=30" gives 30 seconds.
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } catch (Exception e) {
                        // malformed value is ignored
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    mustRevalidate = true;
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = a.a.a.a.a_2.c(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        long lastModified = 0;
        if (headerValue != null) {
            lastModified = a.a.a.a.a_2.c(headerValue);
        }

        serverEtag = headers.get("ETag");

        // Cache-Control takes precedence over Expires. If neither branch applies, both expiry
        // times stay 0.
        if (hasCacheControl) {
            // Seconds become milliseconds: max-age=60 gives now + 60000.
            softExpire = now + maxAge * 1000;
            if (!mustRevalidate) {
                // A stale entry stays usable for the stale-while-revalidate window
                finalExpire = softExpire + staleWhileRevalidate * 1000;
            } else {
                // Revalidation is required, so there is no stale window past the fresh time.
                finalExpire = softExpire;
            }
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // Without Cache-Control the entry is fresh for the span between Date and Expires
            softExpire = now + (serverExpires - serverDate);
            // There is no stale window here. With Date 12:00:00 and Expires 12:05:00, softExpire
            // is now + 300000.
            finalExpire = softExpire;
        }

        c.a.b.b_2.a_2 cacheEntry = new c.a.b.b_2.a_2();
        cacheEntry.a = response.a;
        cacheEntry.b = serverEtag;
        cacheEntry.f = softExpire;
        cacheEntry.e = finalExpire;
        cacheEntry.c = serverDate;
        cacheEntry.d = lastModified;
        cacheEntry.g = headers;
        cacheEntry.h = response.c;

        return new o<>(parsed, cacheEntry);
    }

    public i(int method, String url,
             o.b_2<String> callback, o.a_2 errorListener) {
        super(method, url, errorListener);
        this.r = callback;
    }

    @Override
    public void a(String response) {
        o.b_2<String> callback;
        synchronized (q) {
            callback = this.r;
        }
        // A null callback means the response is dropped without notice.
        if (callback != null)
            callback.a(response);
    }

}
