/*
 * Feeds CachingStringRequest.parseNetworkResponse a 200 response built from a body and header
 * pairs. It checks both the decoded string and the Volley cache entry, whose fresh time is softTtl
 * and hard expiry is ttl. Those times come from Cache-Control or, without it, from Expires minus
 * Date. Expiries depend on the clock, so parse records the time just before and just after the
 * call, and assertAbout accepts any value in that window shifted by the expected offset.
 */
package app.net.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The body decoding and the cache entry that the app's CachingStringRequest builds from the headers. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {

    private static final String DATE = "Thu, 01 Jan 2026 12:00:00 GMT";
    private long before;
    private long after;

    /**
     * Header arguments alternate name and value; an odd count makes headers[k + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private Response<String> parse(byte[] body, String... headers) {
        Map<String, String> map = new HashMap<>();
        for (int k = 0; k < headers.length; k += 2) {
            map.put(headers[k], headers[k + 1]);
        }
        // The listeners are null because the response is parsed directly and never delivered.
        CachingStringRequest request = new CachingStringRequest(Request.Method.GET, "http://127.0.0.1/x", null, null);
        before = System.currentTimeMillis();
        Response<String> response = request.parseNetworkResponse(new NetworkResponse(200, body, map, false, 0));
        after = System.currentTimeMillis();
        return response;
    }

    private Cache.Entry entry(String... headers) {
        return parse("{}".getBytes(StandardCharsets.UTF_8), headers).cacheEntry;
    }

    /**
     * Passes when actual lies between before + offset and after + offset; for example, offset
     * 60000 with a 3 ms parse leaves a 3 ms wide window.
     */
    private void assertAbout(long offset, long actual) {
        assertTrue("expected now+" + offset + " got " + (actual - before),
                actual >= before + offset && actual <= after + offset);
    }

    @Test
    public void bodyIsDecodedInTheHeadersCharsetElseThePlatformDefault() {
        String text = "h\u00e9llo \u20ac";
        // UTF-16 bytes decoded any other way would not give the text back, so equality shows the
        // header's charset was used.
        assertEquals(text, parse(text.getBytes(StandardCharsets.UTF_16), "Content-Type", "text/plain; charset=UTF-16").result);
        byte[] local = text.getBytes(Charset.defaultCharset());
        // An unknown charset name falls back to the platform default, checked against the same
        // bytes decoded by new String.
        assertEquals(new String(local), parse(local, "Content-Type", "text/plain; charset=no-such-charset").result);
    }

    @Test
    public void noCacheAndNoStoreGiveNoEntryButStillTheBody() {
        // no-cache wins even alongside a max-age in the same header.
        Response<String> r = parse("ok".getBytes(StandardCharsets.UTF_8), "Cache-Control", "max-age=60, no-cache");
        assertEquals("ok", r.result);
        assertNull(r.cacheEntry);
        assertNull(entry("Cache-Control", "no-store"));
        // the tokens are compared case-sensitively
        assertNotNull(entry("Cache-Control", "No-Cache"));
    }

    @Test
    public void cacheControlSetsFreshAndStaleTimes() {
        Cache.Entry e = entry("Cache-Control", "max-age=60");
        assertAbout(60000, e.softTtl);
        assertEquals(e.softTtl, e.ttl);

        e = entry("Cache-Control", "max-age=60, stale-while-revalidate=30");
        assertAbout(60000, e.softTtl);
        // stale-while-revalidate=30 extends only the hard ttl, by 30000 ms past the fresh time.
        assertEquals(e.softTtl + 30000, e.ttl);

        for (String revalidate : new String[]{"must-revalidate", "proxy-revalidate"}) {
            // Either revalidate token cancels the stale window, so ttl equals softTtl.
            e = entry("Cache-Control", "max-age=60, stale-while-revalidate=30, " + revalidate);
            assertEquals(e.softTtl, e.ttl);
        }

        // a malformed max-age counts as 0; Cache-Control wins over Expires
        e = entry("Cache-Control", "max-age=abc", "Date", DATE, "Expires", "Thu, 01 Jan 2026 12:05:00 GMT");
        assertAbout(0, e.softTtl);
        assertEquals(e.softTtl, e.ttl);
    }

    @Test
    public void withoutCacheControlExpiresMinusDateIsTheFreshTime() {
        Cache.Entry e = entry("Date", DATE, "Expires", "Thu, 01 Jan 2026 12:05:00 GMT");
        // Expires is five minutes after Date, so the fresh time is the local clock plus 300000 ms.
        assertAbout(300000, e.softTtl);
        assertEquals(e.softTtl, e.ttl);
        assertEquals(HttpHeaderParser.parseDateAsEpoch(DATE), e.serverDate);

        // Expires before Date, or no Date: not fresh at all
        assertEquals(0, entry("Date", DATE, "Expires", "Thu, 01 Jan 2026 11:00:00 GMT").ttl);
        assertEquals(0, entry("Expires", "Thu, 01 Jan 2026 12:05:00 GMT").softTtl);
    }

    @Test
    public void entryKeepsBodyValidatorsAndHeaders() {
        byte[] body = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);
        Response<String> r = parse(body, "Last-Modified", "Wed, 31 Dec 2025 08:30:00 GMT", "ETag", "\"v7\"");
        Cache.Entry e = r.cacheEntry;
        assertEquals(HttpHeaderParser.parseDateAsEpoch("Wed, 31 Dec 2025 08:30:00 GMT"), e.lastModified);
        assertEquals("\"v7\"", e.etag);
        // assertEquals on arrays compares references here, so the entry holds the very body array.
        assertEquals(body, e.data);
        assertEquals("\"v7\"", e.responseHeaders.get("ETag"));
        assertEquals(0, entry().lastModified);
        assertNull(entry().etag);
    }
}
