/*
 * Robolectric tests of native interstitials on a 360×640 dp xhdpi screen: loading the
 * "Interstitial" placement, showing the ad in AcbNativeInterstitialActivity, and the config,
 * effect and close-button parsing behind it. loadAd drains the looper so the ad arrives, records
 * the original values of the shared vendor config once, and registers a listener that appends
 * "displayed" and "closed" to reports. Tests change that config in place, and restoreVendorConfig
 * puts the recorded values back after each test. show starts the ad, builds the started activity
 * and drains the looper again so layout and posted work run.
 */
package net.vallara.ads.interstitialads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.vallara.ads.R;
import net.vallara.ads.base.InterstitialVendorConfig;
import net.vallara.ads.interstitialads.NativeInterstitial.AcbNativeInterstitialActivity;
import net.vallara.ads.interstitialads.NativeInterstitial.NativeInterstitialAd;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.FlashButton;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.FlashButtonForEffect7;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.NativeInterstitialViewFactory.CloseButtonType;
import net.vallara.ads.interstitialads.NativeInterstitial.UI.NativeInterstitialViewFactory.EffectType;
import net.vallara.common.utils.ErrorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeInterstitialTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> reports = new ArrayList<>();
    // The placement's loaders share its vendor config; a test's changes to it are undone after the test.
    private InterstitialVendorConfig vendor;
    private Map<String, ?> vendorEntry;
    private String effectName;
    private String closeButtonType;

    /** The ad of the "Interstitial" placement of ads_config.json, loaded through the SDK's interstitial loader. */
    private NativeInterstitialAd loadAd() {
        final List<NativeInterstitialAd> ads = new ArrayList<>();
        new InterstitialAdLoader(app, "Interstitial").loadAds(new InterstitialAdLoader.LoadListener() {
            @Override
            public void onAdsLoaded(List<NativeInterstitialAd> list) {
                ads.addAll(list);
            }

            @Override
            public void onAdsFailed(ErrorInfo error) {
                // A failed load fails the test: assertNull on a non-null error throws
                // AssertionError.
                assertNull(error);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // This throws IndexOutOfBoundsException if the load delivered no ad.
        NativeInterstitialAd ad = ads.get(0);
        // Only the first load records the originals. A second loadAd in the same test returns an
        // ad sharing the same vendor config, which may already have been changed by then, so
        // recording again would lose the original values.
        if (vendor == null) {
            vendor = ad.getVendorConfig();
            vendorEntry = vendor.configMap;
            effectName = vendor.effectName;
            closeButtonType = vendor.closeButtonType;
        }
        ad.setInterstitialAdListener(new NativeInterstitialAd.InterstitialAdListener() {
            @Override
            public void onAdDisplayed() {
                reports.add("displayed");
            }

            @Override
            public void onAdClosed() {
                reports.add("closed");
            }
        });
        return ad;
    }

    @After
    public void restoreVendorConfig() {
        if (vendor != null) {
            vendor.configMap = vendorEntry;
            vendor.effectName = effectName;
            vendor.closeButtonType = closeButtonType;
        }
    }

    /** Shows the ad as the SDK does and opens the activity it starts, laid out. */
    private AcbNativeInterstitialActivity show(NativeInterstitialAd ad) {
        // show() starts the activity through the application, so the test takes the intent from
        // its queue and builds that exact activity.
        ad.show(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        AcbNativeInterstitialActivity screen = Robolectric.buildActivity(AcbNativeInterstitialActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    private static String text(AcbNativeInterstitialActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shownAdFillsItsEffectFlashesAndReportsDisplayedThenClosed() {
        AcbNativeInterstitialActivity screen = show(loadAd());
        assertEquals("Sample Notes", text(screen, R.id.title));
        assertEquals("Recommended for you", text(screen, R.id.custom_title));
        FlashButton action = (FlashButton) screen.findViewById(R.id.action);
        assertEquals("Install", action.getText().toString());
        // The flash button repeats 3 times, 1500 ms apart.
        assertEquals(3, action.repeatCount);
        assertEquals(1500, action.interval);
        assertEquals(Arrays.asList("displayed"), reports);
        // Once its 1 + 3 flashes are over, a later layout pass starts none again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        action.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(action.handler.hasCallbacks(action.flashRunnable));

        // The close button finishes the screen and reports closed after displayed.
        screen.findViewById(R.id.close_btn).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("displayed", "closed"), reports);
    }

    @Test
    public void configParsesSizeAndFlashButtonIntoEveryVendor() {
        Map<String, Object> placement = map("size", map("width", -1, "height", 0),
                "flashButton", map("enable", false, "animationCount", 2),
                "vendors", Arrays.asList(map("name", "A"), map("effectName", "effect_5"), map("name", "B")));
        List<?> vendors = InterstitialConfig.create("P", placement).slotConfig.vendorConfigs;
        assertEquals(2, vendors.size());
        InterstitialVendorConfig vendor = (InterstitialVendorConfig) vendors.get(1);
        // A width of -1 falls back to 320 here, while a height of 0 is kept.
        assertEquals(320, vendor.size.width);
        assertEquals(0, vendor.size.height);
        assertFalse(vendor.flashButtonConfig.enable);
        assertEquals(2, vendor.flashButtonConfig.animationCount);
        // animationInterval was not given and keeps its default of 1000 ms.
        assertEquals(1000, vendor.flashButtonConfig.animationInterval);
        // A placement without vendors gives null, as for express ads.
        assertNull(InterstitialConfig.create("P", new HashMap<String, Object>()));
    }

    @Test
    public void effectAndCloseTypeNamesFallBack() {
        // Names match regardless of case ("Effect_6"), and an unknown name such as "effect_9"
        // falls back to EFFECT_4.
        assertEquals(EffectType.EFFECT_6, EffectType.fromName("Effect_6"));
        assertEquals(EffectType.EFFECT_4, EffectType.fromName("effect_9"));
        // An explicit type name wins. An empty one falls back by vendor name: "FacebookNative"
        // gets TYPE_1 and "StandInNative" gets TYPE_0.
        assertEquals(CloseButtonType.TYPE_3, CloseButtonType.fromName("TYPE_3", "StandInNative"));
        assertEquals(CloseButtonType.TYPE_1, CloseButtonType.fromName("", "FacebookNative"));
        assertEquals(CloseButtonType.TYPE_0, CloseButtonType.fromName("", "StandInNative"));
    }

    @Test
    public void clickableViewsFollowConfigAndAnAdTapCloses() {
        NativeInterstitialAd ad = loadAd();
        // The entry is copied before it is changed, so the loaded map is left unmodified;
        // restoreVendorConfig puts the original reference back in any case.
        Map<String, Object> entry = new HashMap<String, Object>(ad.getVendorConfig().configMap);
        // image false leaves primary_view without a click listener, and body false does the same
        // for the subtitle view; views that are not named, such as icon and title, stay clickable.
        entry.put("clickableViews", map("image", false, "body", false));
        ad.getVendorConfig().configMap = entry;
        AcbNativeInterstitialActivity screen = show(ad);
        assertFalse(screen.findViewById(R.id.primary_view).hasOnClickListeners());
        assertFalse(screen.findViewById(R.id.subtitle).hasOnClickListeners());
        assertTrue(screen.findViewById(R.id.icon).hasOnClickListeners());
        // A tap on any clickable ad view closes the screen and reports closed after displayed.
        screen.findViewById(R.id.title).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Arrays.asList("displayed", "closed"), reports);

        ad = loadAd();
        // "all" true outweighs the per-view image false, so primary_view is still clickable; this
        // map replaces the entry as a whole.
        ad.getVendorConfig().configMap = map("clickableViews", map("all", true, "image", false));
        assertTrue(show(ad).findViewById(R.id.primary_view).hasOnClickListeners());
    }

    @Test
    public void percentEffectPutsContainerBelowItsHeader() {
        NativeInterstitialAd ad = loadAd();
        // effect_7 puts the container below a header that takes 11% of the frame height. The
        // container is checked to within 1 px to start at 0.11 × the frame height and to end at
        // the frame's bottom.
        ad.getVendorConfig().effectName = "effect_7";
        // A close type of "none" is expected to leave the close button INVISIBLE, not GONE.
        ad.getVendorConfig().closeButtonType = "none";
        AcbNativeInterstitialActivity screen = show(ad);
        View container = (View) screen.findViewById(R.id.primary_view).getParent().getParent();
        View frame = (View) container.getParent();
        assertEquals(0.11f * frame.getHeight(), container.getTop(), 1);
        assertEquals(frame.getHeight(), container.getBottom(), 1);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.close_btn).getVisibility());
        assertEquals("Install", text(screen, R.id.action_text));
        assertTrue(((FlashButtonForEffect7) screen.findViewById(R.id.action)).animationStarted);
    }

    @Test
    @Config(qualifiers = "+land")
    public void landscapeAlwaysUsesTheLandEffectFillingTheFrame() {
        // In landscape the container fills the whole frame in both directions, and a reviews line
        // is shown.
        AcbNativeInterstitialActivity screen = show(loadAd());
        View container = (View) screen.findViewById(R.id.primary_view).getParent().getParent();
        View frame = (View) container.getParent();
        assertTrue(frame.getWidth() > frame.getHeight());
        assertEquals(frame.getWidth(), container.getWidth());
        assertEquals(frame.getHeight(), container.getHeight());
        assertTrue(screen.findViewById(R.id.reviews).isShown());
        // The review text is a 4 followed by three digits, such as "4123 Reviews".
        assertTrue(text(screen, R.id.reviews).matches("4\\d{3} Reviews"));
    }
}
