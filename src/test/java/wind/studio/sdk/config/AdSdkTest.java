/*
 * Runs the ad SDK end to end under Robolectric against a local HTTP server. In JSON bodies the
 * server swaps one fixed loopback origin for its real address, so config links point back to it.
 * Before each test, the AdConfig and VolleyHelper singletons are dropped, the shown flag is reset
 * and the config url is aimed at the server. Tests then fetch or inject config and drive
 * PopAdActivity. They check which view it builds, what a tap opens, and that every way of
 * finishing clears the shown flag.
 */
package wind.studio.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import wind.studio.sdk.activity.PopAdActivity;
import wind.studio.sdk.ads.AdDisplayState;
import wind.studio.sdk.network.VolleyHelper;

/** The ad SDK against the stand-in config server in stubs/, served here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
    private static HttpServer server;
    private static String base;
    private Application app;

    @BeforeClass
    public static void serveStubs() throws Exception {
        // Port 0 asks the system for a free port, which is read back on the next line to form the
        // base url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            // Request paths map straight onto files under stubs; anything that is not a regular
            // file gets a 404 with no body.
            File file = new File("stubs", exchange.getRequestURI().getPath());
            if (!file.isFile()) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                // Only JSON bodies are rewritten, so the urls they carry reach this server. Binary
                // files such as the image pass through untouched.
                if (file.getName().endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8)
                            .replace("http://127.0.0.1:8000", base).getBytes(StandardCharsets.UTF_8);
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            // Closing the exchange ends the response in both branches.
            exchange.close();
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void freshConfig() {
        app = RuntimeEnvironment.getApplication();
        // Both singletons would otherwise carry one test's fetched config or request queue into
        // the next. VolleyHelper's field is package-private in another package, hence reflection.
        AdConfig.instance = null;
        ReflectionHelpers.setStaticField(VolleyHelper.class, "instance", null);
        // The shared state object is kept, but its flag is reset, since an activity from an
        // earlier test may have left it set.
        AdDisplayState.getInstance(app).adShowing = false;
        SdkConfig.configUrl = base + "/config.json";
    }

    /**
     * Polls the condition. Each round idles the main looper 50 ms of virtual time and sleeps 10 ms
     * of real time, so Volley's worker threads finish and their main-thread deliveries run. Fails
     * after 10 s of wall time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    private AdConfig fetch() throws InterruptedException {
        final AdConfig config = AdConfig.getInstance(app);
        config.fetchConfig();
        // Fetching is asynchronous; a non-empty manualAid marks that the served config has been
        // parsed.
        waitFor(() -> config.manualAid.length() > 0);
        return config;
    }

    @Test
    public void fetchParsesTheServedConfig() throws Exception {
        AdConfig config = fetch();
        assertEquals("stub-app", config.appId);
        assertEquals(3, config.versionCode);
        assertEquals("image", config.manualType);
        assertEquals(base + "/ad.png", config.manualAid);
        assertEquals(base + "/landing.html", config.manualClickUrl);
        assertEquals("network-aid", config.networkAid);
        assertEquals("startapp-pub", config.startAppPubId);
        assertEquals("startapp-app", config.startAppId);
        assertEquals("facead-aid", config.faceAid);
        assertEquals("cpm-aid", config.cpmAid);
        // Comparing the rates as one string shows every value at once on a mismatch. Each rate has
        // its own number in the served config, so swapped fields are caught.
        int[] rates = {config.networkRate, config.networkInAppRate, config.startAppRate, config.startAppInAppRate,
                config.manualRate, config.manualInAppRate, config.faceRate, config.faceInAppRate, config.cpmRate};
        assertEquals("[10, 11, 20, 21, 30, 31, 40, 41, 50]", Arrays.toString(rates));
    }

    @Test
    public void missingBlocksAndFieldsGetTheirDefaults() throws Exception {
        AdConfig config = AdConfig.getInstance(app);
        // Saving and then parsing the cache skips the network. Only the manual and facead blocks
        // exist, and facead has no aid.
        config.saveConfig(new JSONObject("{\"listads\": {\"manual\": {\"aid\": \"a\", \"rate\": 5},"
                + " \"facead\": {\"rate\": 9}}}"));
        config.parseCachedConfig();
        assertEquals("", config.appId);
        assertEquals(0, config.versionCode);
        assertEquals("", config.networkAid);
        assertEquals(0, config.networkRate);
        assertEquals("", config.startAppPubId);
        assertEquals(0, config.startAppRate);
        assertEquals("a", config.manualAid);
        assertEquals(5, config.manualRate);
        assertEquals(0, config.manualInAppRate);
        // manualType falls back to image when the block omits a type.
        assertEquals("image", config.manualType);
        assertEquals("", config.manualClickUrl);
        assertEquals("", config.faceAid);
        assertEquals(0, config.faceRate);
        assertEquals("", config.cpmAid);
        assertEquals(0, config.cpmRate);
    }

    @Test
    public void failedFetchFallsBackToTheCachedConfig() throws Exception {
        final AdConfig config = fetch();
        String cachedAid = config.manualAid;

        // First failure: the server answers 404 for a file that does not exist.
        SdkConfig.configUrl = base + "/missing.json";
        // The sentinel changes only when the fallback reparses the cached config, which the wait
        // below detects.
        config.manualAid = "stale";
        config.fetchConfig();
        waitFor(() -> !config.manualAid.equals("stale"));
        assertEquals(cachedAid, config.manualAid);

        // Second failure: binding a socket and then closing it leaves a port with no listener, so
        // the connection is refused.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SdkConfig.configUrl = "http://127.0.0.1:" + socket.getLocalPort() + "/config.json";
        socket.close();
        config.manualAid = "stale";
        config.fetchConfig();
        waitFor(() -> !config.manualAid.equals("stale"));
        assertEquals(cachedAid, config.manualAid);
    }

    @Test
    public void emptyConfigUrlThrows() {
        // The empty url is rejected synchronously with a RuntimeException from fetchConfig itself.
        SdkConfig.configUrl = "";
        try {
            AdConfig.getInstance(app).fetchConfig();
            fail("no exception");
        } catch (RuntimeException e) {
            assertEquals("config url empty", e.getMessage());
        }
    }

    /**
     * The EMPTY_AD extra chooses between finishing at once and building the ad; setup runs create,
     * start and resume.
     */
    private static ActivityController<PopAdActivity> popAd(boolean emptyAd) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopAdActivity.class);
        intent.putExtra("EMPTY_AD", emptyAd);
        return Robolectric.buildActivity(PopAdActivity.class, intent).setup();
    }

    private static ViewGroup adContainer(PopAdActivity activity) {
        // The activity's root view is the first child under the content frame. Inside it, the ad
        // view is child 0 and the close button is child 1.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void emptyAdFinishesAtOnce() {
        PopAdActivity activity = popAd(true).get();
        assertTrue(activity.isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);
    }

    @Test
    public void imageAdShowsTheServedImageAndOpensTheClickUrlOnTap() throws Exception {
        AdConfig config = fetch();
        PopAdActivity activity = popAd(false).get();
        assertTrue(AdDisplayState.getInstance(app).adShowing);
        final NetworkImageView image = (NetworkImageView) adContainer(activity).getChildAt(0);
        assertTrue(adContainer(activity).getChildAt(1) instanceof ImageButton);
        // The image type loads manualAid into a NetworkImageView through Volley.
        assertEquals(config.manualAid, image.getImageURL());
        // Waits for Volley to fetch and decode the served image on its worker threads.
        waitFor(() -> {
            Drawable drawable = image.getDrawable();
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null;
        });
        // The checked width is that of the served image, so a placeholder bitmap would fail here.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // A single tap must start the viewer, finish the activity and clear the shown flag.
        image.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(config.manualClickUrl, opened.getDataString());
        assertTrue(activity.isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);
    }

    @Test
    public void imageAdWithoutClickUrlClosesOnTap() throws Exception {
        AdConfig config = AdConfig.getInstance(app);
        // This config has no click url, so manualClickUrl stays empty.
        config.saveConfig(new JSONObject("{\"listads\": {\"manual\": {\"aid\": \"" + base + "/ad.png\"}}}"));
        config.parseCachedConfig();
        // checkActivities makes starting an intent that resolves to no activity throw, so a tap
        // that tried to open an empty url would fail the test.
        shadowOf(app).checkActivities(true);
        PopAdActivity activity = popAd(false).get();
        adContainer(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);
    }

    @Test
    public void closeButtonFinishes() throws Exception {
        fetch();
        PopAdActivity activity = popAd(false).get();
        // Child 1 is the close button.
        adContainer(activity).getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);
    }

    @Test
    public void otherTypesLoadTheAidInAWebView() throws Exception {
        AdConfig config = fetch();
        // Changing the in-memory field after the fetch is enough, because the activity reads
        // AdConfig's fields when it is built.
        config.manualType = "url";
        PopAdActivity activity = popAd(false).get();
        WebView webView = (WebView) adContainer(activity).getChildAt(0);
        assertEquals(config.manualAid, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backAndPauseFinishAndClearTheShownState() throws Exception {
        fetch();
        PopAdActivity activity = popAd(false).get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);

        // A second activity tests the pause path on its own, since the first one has already
        // finished.
        ActivityController<PopAdActivity> paused = popAd(false);
        assertTrue(AdDisplayState.getInstance(app).adShowing);
        paused.pause();
        assertTrue(paused.get().isFinishing());
        assertFalse(AdDisplayState.getInstance(app).adShowing);
    }
}
