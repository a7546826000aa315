/*
 * Robolectric tests of how native ad loading ends when no ad is delivered. ends collects the
 * NativeAdLoader's failure errors and, in the first test, the BaseAdLoader's finish error too, so
 * the order of its entries shows which loader reported first once the looper is drained.
 * TestLoader lets a test give a BaseAdLoader an AdController built from an in-memory placement
 * map.
 */
package net.vallara.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.vallara.ads.b.NativeAdLoader;
import net.vallara.ads.base.AdBaseInitializer;
import net.vallara.ads.base.BaseAd;
import net.vallara.ads.base.NativeAd;
import net.vallara.ads.core.AdController;
import net.vallara.ads.core.BaseAdLoader;
import net.vallara.ads.core.PlacementConfig;
import net.vallara.common.utils.ErrorInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private Application app;
    private final List<NativeAd> ads = new ArrayList<>();
    private final List<ErrorInfo> ends = new ArrayList<>();
    private final NativeAdLoader.LoadListener listener = new NativeAdLoader.LoadListener() {
        @Override
        public void onAdsLoaded(List<NativeAd> list) {
            ads.addAll(list);
        }

        @Override
        public void onAdsFailed(ErrorInfo error) {
            ends.add(error);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdBaseInitializer.init(app);
    }

    @Test
    public void noAdConfiguredEndsWithError() {
        // An unknown placement name is expected to end with CODE_NO_CONFIG, the first entry of
        // ends.
        new NativeAdLoader(app, "NoSuchPlacement").loadAds(listener);
        // a vendor entry without ads: the network answers "no fill"
        Map<String, ?> placement = Collections.singletonMap("vendors",
                Collections.singletonList(Collections.singletonMap("name", "StandInNative")));
        // This load must never deliver ads; the listener throws AssertionError if it does, and its
        // only entry in ends should be NO_FILL.
        new TestLoader(app, new AdController(app, new PlacementConfig("Test", placement))).load(new BaseAdLoader.Listener() {
            @Override
            public void onAdsReceived(List<BaseAd> list) {
                throw new AssertionError("no ad expected");
            }

            @Override
            public void onLoadFinished(ErrorInfo error) {
                ends.add(error);
            }
        });
        // Neither load reports anything until the main looper is drained, after which the
        // NativeAdLoader error comes before the TestLoader's.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isEmpty());
        assertEquals(2, ends.size());
        assertEquals(ErrorInfo.CODE_NO_CONFIG, ends.get(0).code);
        assertEquals(ErrorInfo.CODE_NO_FILL, ends.get(1).code);
    }

    @Test
    public void canceledLoaderReportsNothing() {
        NativeAdLoader loader = new NativeAdLoader(app, "PromoteCard");
        loader.loadAds(listener);
        // cancel() is called before the looper runs, so the load has not reported yet; after the
        // drain neither listener method may have run, leaving both lists empty.
        loader.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ads.isEmpty() && ends.isEmpty());
    }

    static final class TestLoader extends BaseAdLoader {
        TestLoader(Application app, AdController controller) {
            super(app, "Test");
            // The inherited field is set after super(...) returns, and getAdController returns it,
            // so the loader works with the controller the test built.
            adController = controller;
        }

        @Override
        protected AdController getAdController() {
            return adController;
        }
    }
}
