package app.net.cache;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * String request that decodes the response body and builds a cache entry from its HTTP headers.
 * The decoded string is delivered to the callback held in listener.
 */
public class CachingStringRequest extends Request<String> {
    /**
     * Lock for reads of listener, so a value set from another thread is seen when the response is
     * delivered.
     */
    public final Object lock = new Object();
    /**
     * Public and not final, so it can be replaced or set to null. deliverResponse reads it under
     * lock, and writers must hold the same lock for their value to be seen.
     */
    public Response.Listener<String> listener;

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {

        String parsed;
        try {
            // Decodes the body with the charset that HttpHeaderParser.parseCharset picks from the
            // headers. If that charset is unsupported, the platform default charset is used instead.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }

        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        // Times are epoch milliseconds; 0 means the header was absent or could not be parsed.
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
            // serverDate is used for freshness only in the Expires fallback below.
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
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
                    return Response.success(parsed, null);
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
            serverExpires = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        long lastModified = 0;
        if (headerValue != null) {
            lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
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

        // softTtl and ttl are absolute epoch times, not durations. Volley refreshes the entry
        // after softTtl and stops using it after ttl.
        Cache.Entry cacheEntry = new Cache.Entry();
        // The raw bytes are cached, not the decoded string, so a cache hit decodes them again in
        // parseNetworkResponse.
        cacheEntry.data = response.data;
        cacheEntry.etag = serverEtag;
        cacheEntry.softTtl = softExpire;
        cacheEntry.ttl = finalExpire;
        cacheEntry.serverDate = serverDate;
        cacheEntry.lastModified = lastModified;
        cacheEntry.responseHeaders = headers;
        // allResponseHeaders keeps repeated headers that the map form merges or drops.
        cacheEntry.allResponseHeaders = response.allHeaders;

        return Response.success(parsed, cacheEntry);
    }

    public CachingStringRequest(int method, String url,
             Response.Listener<String> callback, Response.ErrorListener errorListener) {
        // The error listener goes to the base Request; only the success callback is kept here.
        super(method, url, errorListener);
        this.listener = callback;
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> callback;
        synchronized (lock) {
            callback = this.listener;
        }
        // A null callback means the response is dropped without notice.
        if (callback != null)
            callback.onResponse(response);
    }

}
