/*
 * Robolectric tests of express ads: ExpressAdsManager start-up and the theme cache, ExpressAdView
 * showing, switching and releasing ads from a placement's pool, PreemptionRunnable swapping in a
 * better-ranked ad, and ExpressAdConfig parsing with its defaults. showView puts an auto-switching
 * view into a started activity, then passes two seconds of main-looper time so the first ad is
 * loaded and shown. shown and clicked count the view listener's callbacks over a whole test. JUnit
 * makes a new instance for each test, so both counts start at 0.
 */
package net.vallara.ads.expressads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.vallara.ads.R;
import net.vallara.ads.base.ExpressAd;
import net.vallara.ads.base.ExpressVendorConfig;
import net.vallara.ads.base.config.AdConfig;
import net.vallara.ads.expressads.theme.NativeAdThemeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdsTest {
    private Application app;
    private final int[] shown = {0};
    private final int[] clicked = {0};

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ExpressAdsManager.getInstance().init(app);
        // a config reload also starts fresh ad pools
        AdConfig.load(app);
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate; an odd number of arguments throws
        // ArrayIndexOutOfBoundsException at keyValues[i + 1], and a key that is not a String
        // throws ClassCastException.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static void idle(int seconds) {
        // idleFor moves the main looper's clock forward and runs every task due in that time, so
        // refresh intervals and delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ExpressAdView showView(String placement) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpressAdView view = new ExpressAdView(activity, placement);
        view.setAutoSwitchAd(true);
        view.setExpressAdViewListener(new ExpressAdView.ExpressAdViewListener() {
            @Override
            public void onAdShown() {
                shown[0]++;
            }

            @Override
            public void onAdClicked() {
                clicked[0]++;
            }
        });
        activity.setContentView(view);
        idle(2);
        return view;
    }

    private static String title(ExpressAdView view) {
        return ((TextView) view.findViewById(R.id.ad_title)).getText().toString();
    }

    @Test
    public void initSetsUpThemeCacheAndConfigChangeClearsThemesWithoutUrl() throws Exception {
        NativeAdThemeManager themes = NativeAdThemeManager.getInstance();
        assertTrue(NativeAdThemeManager.initialized);
        // The theme directory and a stored "Cable.json" are created by hand and registered in
        // themePathMap, so the placement looks as if its theme had been saved earlier.
        themes.themeDir.mkdirs();
        File stored = new File(themes.themeDir, "Cable.json");
        assertTrue(stored.createNewFile());
        themes.themePathMap.put("Cable", stored.getAbsolutePath());

        AdConfig.load(app);
        // The config change is handled on the theme manager's own handler looper, so that looper,
        // not the main one, is drained before the checks.
        shadowOf(themes.handler.getLooper()).idle();
        // Both placements end up with an empty theme url, and for "Cable" that means its stored
        // path mapping and its file are removed.
        assertEquals("", themes.themeInfos.get("Cable").url);
        assertEquals("", themes.themeInfos.get("Fuse").url);
        assertFalse(themes.themePathMap.has("Cable"));
        assertFalse(stored.exists());
    }

    @Test
    public void adViewShowsFirstAdReportsShownAndClickThenSwitchesAfterInterval() {
        ExpressAdView view = showView("Cable");
        assertEquals("Sample Music", title(view));
        assertEquals(1, shown[0]);
        view.findViewById(R.id.ad_call_to_action).performClick();
        assertEquals(1, clicked[0]);

        // Eleven more seconds is enough for exactly one switch: the old ad view is replaced rather
        // than added beside it, which leaves one child, showing the second ad, and a second shown
        // callback.
        idle(11);
        assertEquals(1, view.getChildCount());
        assertEquals("Sample Radio", title(view));
        assertEquals(2, shown[0]);
        // release() removes the shown ad view, leaving the view with no children.
        view.release();
        assertEquals(0, view.getChildCount());

        // An unknown placement never gets an ad: even past an interval the view stays empty, and
        // the counts from the first view stay at 2 and 1, so the released view reported nothing
        // more.
        ExpressAdView empty = showView("NoSuchPlacement");
        idle(11);
        assertEquals(0, empty.getChildCount());
        assertEquals(2, shown[0]);
        assertEquals(1, clicked[0]);
    }

    @Test
    public void preemptionShowsBetterAdOrPutsItBack() {
        ExpressAdView view = showView("Cable");
        // currentAdHolder holds the ad on display; the runnable compares its priority with that of
        // the ad waiting in the pool.
        ExpressAd first = view.currentAdHolder.ad;
        // the waiting ad (priority 1) ranks behind the shown one (0): it goes back to the pool
        new PreemptionRunnable(view).run();
        assertEquals(first, view.currentAdHolder.ad);

        // A shown priority of 2 now ranks behind the waiting ad's 1, so the next run swaps the
        // waiting ad in. idle(1) lets the swap reach the view, and an empty fetch(1) shows that
        // the pool gave that ad up and did not get it back.
        first.priority = 2;
        new PreemptionRunnable(view).run();
        idle(1);
        assertEquals("Sample Radio", title(view));
        assertTrue(ExpressAdsManager.getInstance().getAdController(app, "Cable").fetch(1).isEmpty());
    }

    @Test
    public void configDefaultsAndSizeFlashPreemptionRules() {
        // A placement map without a vendors list gives null and no config.
        assertNull(ExpressAdConfig.create("P", new HashMap<String, Object>()));
        Object vendors = Arrays.asList(map("name", "V"));
        ExpressAdConfig defaults = ExpressAdConfig.create("P", map("vendors", vendors));
        assertFalse(defaults.autoRefresh.enabled);
        assertEquals(10, defaults.autoRefresh.interval);
        assertEquals("SwitchStyle1", defaults.switchStyle);
        assertFalse(defaults.compressImage);
        // With no customUiRemoteUrl the URL is the empty string.
        assertEquals("", defaults.customUi.uiConfig.getUrl(app));
        assertFalse(((ExpressAdConfig.AdSlotConfig) defaults.slotConfig).preemption.enabled);
        ExpressVendorConfig vendor = (ExpressVendorConfig) defaults.slotConfig.vendorConfigs.get(0);
        assertEquals(300, vendor.size.width);
        assertEquals(250, vendor.size.height);
        assertTrue(vendor.flashButton.enabled);
        assertFalse(vendor.flashButton.needBubble);
        assertEquals(-1, vendor.flashButton.animationCount);
        assertEquals(1000, vendor.flashButton.animationInterval);

        ExpressAdConfig set = ExpressAdConfig.create("P", map("vendors", vendors,
                "size", map("width", -1, "height", 0),
                "flashButton", map("enable", false, "animationCount", 3),
                "showPreemption", map("enable", true),
                "customUiRemoteUrl", map("small", "s", "normal", "n", "large", "l")));
        vendor = (ExpressVendorConfig) set.slotConfig.vendorConfigs.get(0);
        // A width of -1 is not kept and falls back to the default 300, while a height of 0 is kept
        // as given.
        assertEquals(300, vendor.size.width);
        assertEquals(0, vendor.size.height);
        assertFalse(vendor.flashButton.enabled);
        // Only the flashButton keys given override the defaults: enable false and animationCount 3
        // are taken.
        assertEquals(3, vendor.flashButton.animationCount);
        assertTrue(((ExpressAdConfig.AdSlotConfig) set.slotConfig).preemption.enabled);
        // getUrl picks among the small, normal and large URLs by the app's screen; the test's
        // default configuration yields the normal entry, "n".
        assertEquals("n", set.customUi.uiConfig.getUrl(app));
    }
}
