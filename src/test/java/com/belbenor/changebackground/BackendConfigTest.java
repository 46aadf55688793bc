/*
 * Runs FilterApplication's startup against a local HttpServer whose address is put in the
 * changebackground.backend system property. It checks the ad configuration and the more-apps list
 * that startup writes into ConstantClass's static fields. Each request path has a queue of
 * (status, body) answers that the serving thread waits on, so the app's requests may arrive before
 * or after the test queues them. The fields are static and shared across tests, so every public
 * field and the list are saved before each test and restored after it. A shadow of MobileAds
 * records the app id given to initialize.
 */
package com.belbenor.changebackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ads.constants.ConstantClass;
import com.google.android.gms.ads.MobileAds;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import c.b.a.StringPair;

/** FilterApplication fetches the ad configuration and the categories from a backend on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackendConfigTest.ShadowMobileAds.class)
public class BackendConfigTest {

    private static final String PKG = "com.belbenor.changebackground";
    private static HttpServer server;
    /** Answers (status, body) per path; a request waits for the test to queue its answer. */
    private static final Map<String, BlockingQueue<Object[]>> answers = new ConcurrentHashMap<>();
    private final Map<Field, Object> saved = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", BackendConfigTest::serve);
        server.start();
        System.setProperty("changebackground.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("changebackground.backend");
        server.stop(0);
    }

    private static void serve(HttpExchange exchange) throws java.io.IOException {
        Object[] answer = null;
        try {
            // Waits up to 2 s for the test to queue an answer for this path; poll removes it, so
            // each answer serves one request.
            answer = queue(exchange.getRequestURI().getPath()).poll(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        // With no answer queued the request gets a 500 instead of hanging.
        if (answer == null) {
            answer = new Object[]{500, "no answer"};
        }
        byte[] body = ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
        // The length sent is the UTF-8 byte count, not the string length, so non-ASCII bodies go
        // out whole.
        exchange.sendResponseHeaders((Integer) answer[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Records the app id each initialisation of the Mobile Ads SDK is given. */
    @Implements(MobileAds.class)
    public static class ShadowMobileAds {
        static final List<String> appIds = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        protected static void initialize(Context context, String appId) {
            appIds.add(appId);
        }
    }

    private static BlockingQueue<Object[]> queue(String path) {
        // computeIfAbsent lets the server thread and the test create a path's queue in either
        // order and still share the same one.
        return answers.computeIfAbsent(path, p -> new LinkedBlockingQueue<>());
    }

    @Before
    public void saveConfig() throws Exception {
        for (Field f : ConstantClass.class.getFields()) {
            // The fields are static, hence get(null); each value is kept under its Field.
            saved.put(f, f.get(null));
        }
        // The null key holds a copy of the more-apps list, so entries added during the test do not
        // reach the saved value.
        saved.put(null, new ArrayList<>(ConstantClass.new_moreApp));
    }

    @After
    @SuppressWarnings("unchecked")
    public void restoreConfig() throws Exception {
        // The shadow's list is static and would otherwise carry one test's app ids into the next.
        ShadowMobileAds.appIds.clear();
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            if (e.getKey() != null) e.getKey().set(null, e.getValue());
        }
        // The field is set back to the saved copy itself rather than refilled.
        ConstantClass.new_moreApp = (ArrayList<StringPair>) saved.get(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times with 25 ms sleeps, about 5 s. Each round idles the main looper so
        // callbacks posted there run, and the final assert fails the test if the condition never
        // held.
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds one item of the configuration array, with every id tagged by the id argument so a
     * test can tell which item was applied.
     */
    private static String entry(String pkg, String id, boolean show) {
        return "{\"PackageName\":\"" + pkg + "\",\"ad_banner\":\"banner-" + id + "\",\"ad_inter\":\"inter-" + id
                + "\",\"ad_native\":\"native-" + id + "\",\"fb_inter\":\"fbinter-" + id + "\",\"fb_banner\":\"fbbanner-" + id
                + "\",\"fb_nativebanner\":\"fbnative-" + id + "\",\"isadd\":\"facebook\",\"ad_appid\":\"app-" + id
                + "\",\"isshow\":" + show + "}";
    }

    @Test
    public void theEntryNamingThisAppFillsTheConfiguration() throws Exception {
        // the other app's entry comes last, so taking any entry but ours would show
        queue("/instantloan/background.json").add(new Object[]{200,
                "{\"data\":[" + entry(PKG, "mine", false) + "," + entry("com.other.app", "other", true) + "]}"});
        // Item 0 has only a name and must be skipped, so exactly two entries are added, from items
        // 1 and 2.
        queue("/instantloan/localadds.php").add(new Object[]{200, "{\"0\":{\"app_name\":\"skipped\"},"
                + "\"1\":{\"app_name\":\"One\",\"app_package\":\"com.one\",\"app_icon\":\"http://icons/one.png\"},"
                + "\"2\":{\"app_name\":\"Two\",\"app_package\":\"com.two\",\"app_icon\":\"http://icons/two.png\"}}"});
        // The list may already hold entries, so the new ones are looked for from this index on.
        int apps = ConstantClass.new_moreApp.size();

        await(() -> "banner-mine".equals(ConstantClass.add_banner_id) && ConstantClass.new_moreApp.size() == apps + 2);
        assertEquals("inter-mine", ConstantClass.ad_inter_id);
        assertEquals("native-mine", ConstantClass.ad_native_id);
        assertEquals("fbinter-mine", ConstantClass.ad_ex_id);
        assertEquals("fbbanner-mine", ConstantClass.facebook_banner_id);
        assertEquals("fbnative-mine", ConstantClass.facebook_native_id);
        assertEquals("facebook", ConstantClass.add_show);
        assertEquals("app-mine", ConstantClass.admobappId);
        // isshow false in our item clears addShow, which the error test shows defaults to true.
        assertFalse(ConstantClass.addShow);
        StringPair first = ConstantClass.new_moreApp.get(apps);
        assertEquals("com.one", first.title);
        assertEquals("http://icons/one.png", first.path);
        assertEquals("com.two", ConstantClass.new_moreApp.get(apps + 1).title);
        // The ads SDK starts with the app id the backend gave, not the default.
        assertEquals(Arrays.asList("app-mine"), ShadowMobileAds.appIds);
    }

    @Test
    public void aServerErrorLeavesTheDefaults() throws Exception {
        queue("/instantloan/background.json").add(new Object[]{500, "down"});
        queue("/instantloan/localadds.php").add(new Object[]{500, "down"});

        // Waits until both requests have logged an error, so the fields are compared only after
        // the app has handled both answers.
        await(() -> ShadowLog.getLogsForTag("FilterApplication").stream()
                .filter(l -> l.msg.startsWith("Error :")).count() == 2);
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            if (e.getKey() != null) assertEquals(e.getValue(), e.getKey().get(null));
        }
        assertEquals(saved.get(null), ConstantClass.new_moreApp);
        assertEquals("admob", ConstantClass.add_show);
        assertTrue(ConstantClass.addShow);
        // With no configuration received, the SDK is initialised exactly once, with the saved
        // default app id.
        assertEquals(Arrays.asList(saved.get(ConstantClass.class.getField("admobappId"))), ShadowMobileAds.appIds);
    }
}
