/*
 * Exercises the ZG ad platform under Robolectric: app start-up wiring, fetching an embedded ad
 * through EmbededAdPresenter, ordering candidate records by the priority server's answer, and
 * loading function config. setUp points NgPriorityClient at a fresh PriorityServer stub before
 * each test, and tearDown stops it, so each test sees only its own reports and tracks. Records are
 * seeded through TestSupport into the ZG database. fetch() then runs the presenter and blocks
 * until the listener has heard one event. Assertions read the returned ZGRecordItem, the rendered
 * container and the stub's logs.
 */
package com.eldedor.android.mediation.impl.zg;

import static com.game.matrix_crazygame.TestSupport.drainWorker;
import static com.game.matrix_crazygame.TestSupport.insertInstallRecord;
import static com.game.matrix_crazygame.TestSupport.insertOpenRecord;
import static com.game.matrix_crazygame.TestSupport.installPackage;
import static com.game.matrix_crazygame.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.daltedex.dialer.base.advertisement.util.AdUtils;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.commercial.ads.listener.IAdListener;
import com.daltedex.module_pixelpaint.commercial.ads.presenter.EmbededAdPresenter;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdContainer;
import com.daltedex.module_pixelpaint.commercial.ads.view.AdCustomMaterialView;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.impl.IMaterialLoaderType;
import com.eldedor.android.mediation.impl.zg.monitor.AppConversionCollection;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.eldedor.android.mediation.impl.zg.ngpriority.NgPriorityClient;
import com.eldedor.android.mediation.impl.zg.ngpriority.NgTrackResult;
import com.game.matrix_crazygame.GameApplication;
import com.game.matrix_crazygame.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.PriorityServer;

@RunWith(RobolectricTestRunner.class)
public class ZGPlatformTest {
    private PriorityServer server;
    private Application app;

    /**
     * Listener that records each callback as a word in call order and keeps the material passed to
     * onFetchAdSuccess, so a test can compare the whole sequence, for example success followed by
     * click.
     */
    private static class Result implements IAdListener {
        final List<String> events = new ArrayList<>();
        IMaterial material;

        @Override
        public void onFetchAdSuccess(IMaterial material) {
            this.material = material;
            events.add("success");
        }

        @Override
        public void onFetchAdFailed() {
            events.add("failed");
        }

        @Override
        public void onAdDisable() {
            events.add("disable");
        }

        @Override
        public void onAdClick() {
            events.add("click");
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSupport.syncClock();
        // A new server per test, with the priority URL preference rewritten to its ng/priority
        // path, sends every NgPriorityClient request in the test to this stub.
        server = new PriorityServer(0);
        server.start();
        PrefUtil.setKey(NgPriorityClient.KEY_URL, server.url() + "ng/priority");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Shows an embedded ad with presenter argument 1 and waits until any callback has arrived. The
     * result may hold success, failed or disable, so callers check events before reading material.
     * customView may be null, as several tests pass it.
     */
    private Result fetch(AdCustomMaterialView customView, AdContainer container) {
        Result result = new Result();
        new EmbededAdPresenter(1).showEmbededAd(container, customView, result);
        waitUntil(() -> !result.events.isEmpty());
        return result;
    }

    @Test
    public void appStartInitialisesPlatformAndMonitors() {
        // Application start must have set ZGSDK.mContext to the app; draining the worker lets
        // start-up background tasks finish before the logs are read.
        assertTrue(app instanceof GameApplication);
        assertEquals(app, ZGSDK.mContext);
        drainWorker();
        // the expired-record cleaner's hidden SQL ends in its logged error
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR));
        // The log count is taken after start-up, so the later size check proves that the install
        // broadcast produced new log lines.
        int logged = ShadowLog.getLogs().size();

        String pkg = "com.example.installed";
        // The package is added to the shadow package manager before ACTION_PACKAGE_ADDED is sent.
        // Idling the main looper delivers the broadcast and draining the worker finishes the
        // recording, after which the conversion entry installed:0:<package>:: must be present.
        installPackage(pkg);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        drainWorker();
        assertTrue(AppConversionCollection.getInstance().getConversions().contains("installed:0:" + pkg + "::"));
        assertTrue(ShadowLog.getLogs().size() > logged);
    }

    @Test
    public void installAdThenOpenAdAreFetchedRenderedAndClicked() throws Exception {
        // An install record for an uninstalled game (id 7) and an open record for a reader (id
        // 118) are seeded, and the first fetch must pick the install one.
        insertInstallRecord("com.example.game", "Game", 7);
        insertOpenRecord("com.example.reader", "Reader", 118);
        AdContainer container = new AdContainer(app);
        Result result = fetch(new AdCustomMaterialView(R.layout.ad_bbase_holder_fetch_reward_failed_dialog), container);

        assertEquals(Arrays.asList("success"), result.events);
        ZGRecordItem item = (ZGRecordItem) result.material;
        assertEquals("Game", item.getTitle());
        assertEquals("http://localhost/icon/com.example.game.png", item.getIconUrl());
        assertEquals("com.example.game", item.getOpenData().getString("package_name"));
        assertTrue(item.getOpenData().getBoolean("install"));
        assertEquals(7, item.getZGSSPId());
        // Exactly one priority report must reach the stub, and it must mention the reader package
        // as well as the chosen game.
        assertEquals(1, server.reports.size());
        assertTrue(server.reports.get(0).contains("com.example.reader"));
        assertEquals("Game", ((TextView) container.findViewById(R.id.title)).getText().toString());

        // Clicking the rendered child appends click after success and starts an activity whose
        // intent type is APK_TYPE. It also sends the click track to the stub asynchronously, hence
        // the wait.
        View rendered = container.getChildAt(0);
        rendered.performClick();
        assertEquals(Arrays.asList("success", "click"), result.events);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ZGRecordItem.APK_TYPE, started.getType());
        waitUntil(() -> server.tracks.contains("/track/click?pkg=com.example.game"));

        // once the game is installed, only the reader is left: an open ad
        installPackage("com.example.game");
        // With a null custom view the fetch still delivers material; the open item carries install
        // false and its own id, 118.
        Result open = fetch(null, new AdContainer(app));
        ZGRecordItem openItem = (ZGRecordItem) open.material;
        assertEquals("Reader", openItem.getTitle());
        assertFalse(openItem.getOpenData().getBoolean("install"));
        assertEquals(118, openItem.getZGSSPId());
    }

    @Test
    public void noRecordFailsAndAdsOffDisable() {
        // With no records the fetch reports failed alone. With KEY_AD_OPEN set to false, disable
        // is asserted with no wait, so that path calls the listener before showEmbededAd returns.
        assertEquals(Arrays.asList("failed"), fetch(null, new AdContainer(app)).events);
        PrefUtil.setKey(AdUtils.KEY_AD_OPEN, false);
        Result result = new Result();
        new EmbededAdPresenter(1).showEmbededAd(new AdContainer(app), null, result);
        assertEquals(Arrays.asList("disable"), result.events);
    }

    @Test
    public void priorityAnswerOrdersRecordsAndUnreadableAnswerKeepsOrder() throws Exception {
        insertInstallRecord("com.example.older", "Older", 7);
        // The insert returns a row id, which must be positive for the second record to have been
        // stored.
        long newer = insertInstallRecord("com.example.newer", "Newer", 7);
        assertTrue(newer > 0);
        // the server puts the package the user was guided to last first
        ZGSDK.INSTANCE.getDbHelper().getWritableDatabase().execSQL(
                "UPDATE zg_record SET last_install_guide_time = ?, download_time = ? WHERE package_name = ?",
                new Object[]{System.currentTimeMillis() - 120_000L, System.currentTimeMillis() - 7_200_000L, "com.example.older"});
        // Older was guided 120_000 ms (two minutes) ago and downloaded 7_200_000 ms (two hours)
        // ago, and with the stub's answer it comes out first.
        assertEquals("Older", ((ZGRecordItem) fetch(null, new AdContainer(app)).material).getTitle());

        // Pointing the client at a path with no usable answer leaves the default order, in which
        // the later-inserted Newer record is chosen.
        PrefUtil.setKey(NgPriorityClient.KEY_URL, server.url() + "unknown");
        assertEquals("Newer", ((ZGRecordItem) fetch(null, new AdContainer(app)).material).getTitle());
    }

    @Test
    public void onPriorityResultMovesNamedPackageFirstWithItsTracks() {
        ZGRecord a = new ZGRecord();
        a.setPackageName("a");
        ZGRecord b = new ZGRecord();
        b.setPackageName("b");
        // OnPriorityResult is invoked directly on a selector over a then b, without any server, to
        // check how one result reorders the list.
        RecordSelector selector = new RecordSelector(app, new ArrayList<>(Arrays.asList(a, b)), 3, new ZGAdLoader(new ZGPlatform(), ZGAdLoader.CONFIG_ID));
        // A result whose first argument is 0 leaves a first even though it names b; with 1, b
        // moves to the front and takes the two lists as its ed and click tracks.
        new OnPriorityResult(selector).invoke(new NgTrackResult(0, "b", null, null));
        assertEquals(a, selector.getRecords().get(0));
        new OnPriorityResult(selector).invoke(new NgTrackResult(1, "b", Arrays.asList("ed"), Arrays.asList("click")));
        assertEquals(b, selector.getRecords().get(0));
        assertEquals(Arrays.asList("click"), b.getClickTracks());
        assertEquals(Arrays.asList("ed"), b.getEdTracks());
    }

    @Test
    public void functionConfigLoadsFromShippedConfigAndPendsWithout() {
        // refreshOnce succeeds for the config id shipped with the app and fails for 9999, for
        // which no config loads.
        FunctionConfigHolder shipped = new FunctionConfigHolder(ZGAdLoader.CONFIG_ID);
        assertTrue(shipped.refreshOnce());
        assertFalse(new FunctionConfigHolder(9999).refreshOnce());

        // A loader on the id 9999 still answers load: after the worker drains, the listener gets
        // an empty list, the loader stays pending, and its config holder is non-null.
        ZGAdLoader loader = new ZGAdLoader(new ZGPlatform(), 9999);
        List<Object> delivered = new ArrayList<>();
        IMaterialLoaderType.LoadListener listener = delivered::add;
        loader.load(app, 1, listener);
        drainWorker();
        waitUntil(() -> !delivered.isEmpty());
        assertTrue(loader.getPending());
        assertTrue(((List<?>) delivered.get(0)).isEmpty());
        assertNotNull(ZGAdLoader.getConfigHolder(loader));
    }
}
